/*
 * Works on the port that PortCommunicator.getConnectedDevice kept. The constructor captures that
 * port, so getConnectedDevice must run before it. requestTerminalInformation fires READY, asks the
 * terminal, turns the four answer fields into a Terminal and fires DONE; each failure fires its
 * own state and then throws. fireEvent delivers events synchronously and drops them when no
 * listener is set.
 */
package com.vallavia.ipa.dal.terminal;

import com.fazecast.jSerialComm.SerialPort;
import com.vallavia.ipa.dal.commport.ports.PortCommunicator;
import com.vallavia.ipa.dal.constants.device.TerminalEvent;
import com.vallavia.ipa.dal.constants.device.TerminalModel;
import com.vallavia.ipa.dal.constants.device.TerminalState;
import com.vallavia.ipa.dal.device.interfaces.TerminalInfoProcessor;
import com.vallavia.ipa.dal.exceptions.IngenicoDeviceException;
import com.vallavia.ipa.dal.exceptions.TerminalInfoException;
import com.vallavia.ipa.dal.listeners.DeviceEventListener;
import com.vallavia.ipa.dal.model.LocalActionEvent;
import com.vallavia.ipa.dal.model.health.Terminal;

import java.io.IOException;

/**
 * <pre>
 * Asks the Ingenico terminal found by PortCommunicator for its information;
 * the events go to the listener set, on the caller's thread
 * </pre>
 */
public class IngenicoTerminal implements TerminalInfoProcessor {

	private final TerminalModel terminalModel;
	private SerialPort port;
	private DeviceEventListener eventListener;
	private Terminal terminalInfo;

	/**
	 * @param terminalModel
	 *            the model found on the port PortCommunicator kept, null for none
	 */
	public IngenicoTerminal(TerminalModel terminalModel) {
		this.terminalModel = terminalModel;
		// Captured once: a later getConnectedDevice does not update this instance, and
		// releaseDevice clears only this copy, not PortCommunicator's.
		port = PortCommunicator.getConnectedPort();
	}

	@Override
	public void setEventListener(DeviceEventListener listener) {
		eventListener = listener;
	}

	@Override
	public void requestTerminalInformation() throws TerminalInfoException, IngenicoDeviceException {
		// No READY comes before DEVICE_NOT_CONNECTED, so the listener sees just that one state
		// here.
		if (terminalModel == null || port == null) {
			fireEvent(TerminalState.DEVICE_NOT_CONNECTED);
			throw new IngenicoDeviceException("No terminal connected");
		}
		fireEvent(TerminalState.READY);
		String[] fields;
		try {
			// The call opens and closes the port itself, so the port is closed again when it
			// returns.
			fields = PortCommunicator.requestTerminalInformation(port);
		} catch (IOException e) {
			fireEvent(TerminalState.ERROR);
			throw new IngenicoDeviceException(e.getMessage());
		}
		// The fields are model, manufacturer, serial and firmware; an answer with no firmware has
		// three fields and fails here. fields[0] is not compared with terminalModel, and the
		// stored model is the one given to the constructor.
		if (fields == null || fields.length != 4) {
			fireEvent(TerminalState.HEALTH_STATUS_ERROR);
			throw new TerminalInfoException("Invalid terminal information from " + terminalModel);
		}
		Terminal terminal = new Terminal();
		terminal.setTerminalModel(terminalModel);
		terminal.setManufacturerID(fields[1]);
		terminal.setSerialNumber(fields[2]);
		terminal.setFirmwareVersion(fields[3]);
		terminal.setConnected(true);
		// terminalInfo is replaced only on success, so after a failed request getTerminalInfo
		// still returns the earlier result, or null.
		terminalInfo = terminal;
		fireEvent(TerminalState.DONE);
	}

	@Override
	public Terminal getTerminalInfo() {
		return terminalInfo;
	}

	@Override
	public void releaseDevice() {
		// requestTerminalInformation already closes the port after each exchange, so it is
		// normally closed here already; the isOpen check skips a second close.
		if (port != null && port.isOpen()) {
			port.closePort();
		}
		// Once this is cleared, any later request on this instance fails with
		// DEVICE_NOT_CONNECTED.
		port = null;
	}

	private void fireEvent(TerminalState state) {
		if (eventListener != null) {
			eventListener.handleEvent(new LocalActionEvent(TerminalEvent.TERMINAL_INFO, state));
		}
	}
}
