/*
 * Finds the terminal by sending the information request to each serial port in turn and keeps the
 * first port that answers. Later requests reuse that port through getConnectedPort. Each exchange
 * opens the port, writes one frame, reads the answer byte by byte, checks it and closes the port,
 * so the port is open only during a call. connectedPort is static state: getConnectedDevice sets
 * it and IngenicoTerminal's constructor reads it, so getConnectedDevice must run first.
 */
package com.vallavia.ipa.dal.commport.ports;

import com.fazecast.jSerialComm.SerialPort;
import com.vallavia.ipa.dal.commport.exceptions.PortConnectionException;
import com.vallavia.ipa.dal.constants.device.TerminalModel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * Finds the terminal on the communication ports and exchanges
 * framed messages with it (115200 8N1): STX, text, ETX, LRC,
 * the LRC being the XOR of every byte after STX up to ETX
 * </pre>
 */
public class PortCommunicator {

	private static final Logger LOGGER = LoggerFactory.getLogger(PortCommunicator.class);

	/**
	 * A valid answer text starts with TERMINAL_INFO_ANSWER, and the fields after that prefix are
	 * split on FIELD_SEPARATOR.
	 */
	private static final String TERMINAL_INFO_REQUEST = "08.0";
	private static final String TERMINAL_INFO_ANSWER = "08.";
	private static final String FIELD_SEPARATOR = "\u001c";
	private static final byte STX = 0x02;
	private static final byte ETX = 0x03;
	/**
	 * In semi-blocking mode each one-byte read waits up to this long for data, so a silent port
	 * costs about 2 s per try.
	 */
	private static final int TIMEOUT_MS = 2000;

	/** The port of the terminal found by getConnectedDevice() */
	private static SerialPort connectedPort;

	/**
	 * Sends the terminal information request on each port; the first port that answers is kept
	 * 
	 * @return the model named by the terminal, null when no port answers
	 * @throws PortConnectionException
	 *             no port at all, or a model that is not a TerminalModel
	 */
	public static TerminalModel getConnectedDevice() throws PortConnectionException {
		SerialPort[] ports = SerialPort.getCommPorts();
		if (ports.length == 0) {
			throw new PortConnectionException("No communication port found");
		}
		for (SerialPort port : ports) {
			String[] fields;
			try {
				// A port that can't be opened is logged and skipped; a null result (no answer or a
				// bad frame) also moves on to the next port.
				fields = requestTerminalInformation(port);
			} catch (IOException e) {
				LOGGER.warn(e.getMessage());
				continue;
			}
			if (fields != null) {
				// Kept before the model is checked, so the port stays set even when the
				// unknown-model exception follows.
				connectedPort = port;
				try {
					// valueOf needs the exact constant name: "08.iPP320␜…" gives fields[0]
					// "iPP320" and TerminalModel.iPP320.
					return TerminalModel.valueOf(fields[0]);
				} catch (IllegalArgumentException e) {
					throw new PortConnectionException("Unknown terminal model " + fields[0] + " on " + port.getSystemPortPath());
				}
			}
		}
		return null;
	}

	/** The port that getConnectedDevice() found the terminal on, null before */
	public static SerialPort getConnectedPort() {
		return connectedPort;
	}

	/**
	 * Opens the port, sends the terminal information request, reads the answer and closes the port
	 * 
	 * @return the fields of the answer, null when none came within the timeout or its frame is invalid
	 * @throws IOException
	 *             the port can not be opened or written
	 */
	public static String[] requestTerminalInformation(SerialPort port) throws IOException {
		port.setComPortParameters(115200, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, TIMEOUT_MS, 0);
		if (!port.openPort()) {
			throw new IOException("Can not open port " + port.getSystemPortPath());
		}
		try {
			byte[] text = TERMINAL_INFO_REQUEST.getBytes(StandardCharsets.US_ASCII);
			// For "08.0" (4 bytes) the frame is 7 bytes: STX, the four text bytes, ETX, LRC.
			byte[] request = new byte[text.length + 3];
			request[0] = STX;
			System.arraycopy(text, 0, request, 1, text.length);
			request[text.length + 1] = ETX;
			// The XOR runs over indices 1 to 5, which are the text and ETX; the slot at index 6 is
			// still zero and is not included.
			request[text.length + 2] = lrc(request, text.length + 2);
			if (port.writeBytes(request, request.length) != request.length) {
				throw new IOException("Can not write to port " + port.getSystemPortPath());
			}
			// An answer longer than 1024 bytes is cut short and then fails the frame checks below.
			byte[] answer = new byte[1024];
			int length = 0;
			// One byte at a time until the LRC after ETX, or a first byte that is not STX (NAK)
			while (length < answer.length && port.readBytes(answer, 1, length) == 1) {
				length++;
				// && binds tighter than ||. The length > 2 guard keeps index 0 out of the ETX
				// test, and the loop stops once the byte before the latest one is ETX, that is,
				// once the LRC has been read.
				if (answer[0] != STX || length > 2 && answer[length - 2] == ETX) {
					break;
				}
			}
			// A one-byte NAK gives length 1, and a timeout before the LRC leaves the frame
			// incomplete; either way the result is null.
			if (length < 3 || answer[0] != STX || answer[length - 2] != ETX || answer[length - 1] != lrc(answer, length - 1)) {
				return null;
			}
			// The text runs from index 1 and is length - 3 bytes long, which skips STX, ETX and
			// the LRC.
			String reply = new String(answer, 1, length - 3, StandardCharsets.US_ASCII);
			return reply.startsWith(TERMINAL_INFO_ANSWER) ? reply.substring(TERMINAL_INFO_ANSWER.length()).split(FIELD_SEPARATOR) : null;
		} finally {
			// Closing in finally frees the port even when the write fails.
			port.closePort();
		}
	}

	/** XOR of the frame's bytes after STX, up to the given end */
	private static byte lrc(byte[] frame, int end) {
		byte lrc = 0;
		// i starts at 1 to skip STX, and end is exclusive.
		for (int i = 1; i < end; i++) {
			lrc ^= frame[i];
		}
		return lrc;
	}
}
