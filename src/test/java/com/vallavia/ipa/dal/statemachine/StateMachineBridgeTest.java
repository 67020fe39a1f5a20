/*
 * Drives StateMachineBridge and IngenicoTerminal against a terminal process whose port appears as
 * /dev/ttyACM0, then checks what reaches the window and the listener. Each test starts the process
 * through connect or start. stop runs after every test: it kills the process and waits for the
 * port file to vanish, so the next test starts clean. windowRows reads the first visible frame's
 * label grid and disposes of it, so each bridge built needs exactly one windowRows call.
 */
package com.vallavia.ipa.dal.statemachine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fazecast.jSerialComm.SerialPort;
import com.vallavia.ipa.dal.commport.exceptions.PortConnectionException;
import com.vallavia.ipa.dal.commport.ports.PortCommunicator;
import com.vallavia.ipa.dal.constants.device.TerminalModel;
import com.vallavia.ipa.dal.constants.device.TerminalState;
import com.vallavia.ipa.dal.exceptions.IngenicoDeviceException;
import com.vallavia.ipa.dal.exceptions.TerminalInfoException;
import com.vallavia.ipa.dal.model.health.Terminal;
import com.vallavia.ipa.dal.terminal.IngenicoTerminal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the state machine on the stand-in terminal of stubs/, as Activator does */
class StateMachineBridgeTest {

	/**
	 * start and stop poll for this path, and the LRC case opens it directly.
	 */
	private static final File PORT = new File("/dev/ttyACM0");

	@TempDir
	Path home;

	/**
	 * The running process, or null; stop kills it.
	 */
	private Process terminal;

	@Test
	void terminalInformationIsShown() throws Exception {
		// connect returns the model from getConnectedDevice, which also keeps the port for the
		// bridge. The arguments give model, serial and firmware, as the expected toString shows.
		StateMachineBridge bridge = new StateMachineBridge(connect("stubs/terminal.sh", "iPP320", "80012345", "13.1.2.5"));

		// The manufacturer value comes from the terminal process's fixed second field, not from
		// the arguments.
		assertEquals("Terminal [terminalModel=iPP320, manufacturerID=INGENICO, serialNumber=80012345, firmwareVersion=13.1.2.5, connected=true, error=null, issues=null]",
				bridge.getTerminalInfo().toString());
		Map<String, String> rows = windowRows();
		assertEquals("FDRC", rows.get("Processing Platform"));
		assertEquals("iPP320", rows.get("TerminalModel"));
		assertEquals("true", rows.get("Connected"));
		// Terminal's seven getters plus Processing Platform make the 8 rows.
		assertEquals(8, rows.size());
	}

	@Test
	void firmwareIsCheckedAgainstPlatform() throws Exception {
		TerminalModel model = connect("stubs/terminal.sh", "iSC250", "80099999", "13.1.4.1");
		// Each case holds the platform to write, the expected Error row and the expected Issues
		// row. "null" is the text shown for an unset value.
		String[][] cases = { { "FDRC", "FirmwarePackageError", "null" }, { "Vital", "null", "null" },
				{ "TSYS", "null", "Found incorrect plataform, deafault to FDRC" } };
		// jdal.home points at the temporary folder, so ClientConfigurationUtil reads the file
		// written below. AppConfiguration reads the property on each call, so the change takes
		// effect at once.
		String jdalHome = System.setProperty("jdal.home", home.toString());
		try {
			Files.createDirectory(home.resolve("config"));
			for (String[] platform : cases) {
				Files.writeString(home.resolve("config/client.properties"), "processingPlatform=" + platform[0]);
				// Each bridge reuses the model and the port PortCommunicator still keeps; only its
				// window is inspected.
				new StateMachineBridge(model);
				Map<String, String> rows = windowRows();
				assertEquals(platform[0], rows.get("Processing Platform"));
				assertEquals("80099999", rows.get("SerialNumber"));
				assertEquals(platform[1], rows.get("Error"));
				assertEquals(platform[2], rows.get("Issues"));
			}
			Files.delete(home.resolve("config/client.properties"));
			new StateMachineBridge(model);
			// With the file deleted, ClientConfigurationUtil throws, and the window is expected to
			// show a Fatal Error row.
			assertEquals("Missing client config", windowRows().get("Fatal Error"));
		} finally {
			System.setProperty("jdal.home", jdalHome);
		}
	}

	@Test
	void faultsAreReported() throws Exception {
		// iCT250 is not a TerminalModel constant, so the first try throws rather than retrying.
		// connect has already stored the process, so stop can kill it.
		assertThrows(PortConnectionException.class, () -> connect("stubs/terminal.sh", "iCT250", "80012345", "13.1.2.5"));
		stop();

		List<TerminalState> states = new ArrayList<>();
		// Without a firmware argument the answer has three fields (iPP320, INGENICO, 80012345), so
		// the request ends with HEALTH_STATUS_ERROR.
		IngenicoTerminal ingenico = new IngenicoTerminal(connect("stubs/terminal.sh", "iPP320", "80012345"));
		ingenico.setEventListener(event -> states.add(event.state));
		assertThrows(TerminalInfoException.class, ingenico::requestTerminalInformation);
		ingenico.releaseDevice();
		stop();
		// The port kept is gone with the stand-in
		ingenico = new IngenicoTerminal(TerminalModel.iPP320);
		ingenico.setEventListener(event -> states.add(event.state));
		// openPort fails on the vanished port, so this request fires READY and then ERROR.
		assertThrows(IngenicoDeviceException.class, ingenico::requestTerminalInformation);
		ingenico = new IngenicoTerminal(null);
		ingenico.setEventListener(event -> states.add(event.state));
		// A null model fails before READY is fired.
		assertThrows(IngenicoDeviceException.class, ingenico::requestTerminalInformation);
		// The five states come from the three requests: READY then HEALTH_STATUS_ERROR, READY then
		// ERROR, and DEVICE_NOT_CONNECTED alone.
		assertEquals(List.of(TerminalState.READY, TerminalState.HEALTH_STATUS_ERROR, TerminalState.READY, TerminalState.ERROR,
				TerminalState.DEVICE_NOT_CONNECTED), states);

		// The expected null means some port is listed but none answers; getConnectedDevice throws
		// only when the system lists no ports at all.
		assertNull(PortCommunicator.getConnectedDevice());

		// A port that answers with a wrong LRC
		ProcessBuilder wrongLrc = new ProcessBuilder("socat", "PTY,link=" + PORT + ",raw,echo=0", "SYSTEM:head -c 7 >/dev/null; printf $ANSWER; sleep 9");
		// printf turns these octal escapes into bytes. The frame is well formed up to ETX, so only
		// the final LRC check rejects it.
		wrongLrc.environment().put("ANSWER", "\\00208.iPP320\\034INGENICO\\0341\\0341\\003\\000");
		start(wrongLrc);
		// getCommPort opens the path directly, so connectedPort is not touched.
		assertNull(PortCommunicator.requestTerminalInformation(SerialPort.getCommPort(PORT.getPath())));
	}

	/** Starts the given port and asks it for the terminal until the terminal has started */
	private TerminalModel connect(String... command) throws Exception {
		start(new ProcessBuilder(command));
		TerminalModel model = null;
		// Up to 10 tries, since the process may not answer at first and each silent port costs a 2
		// s timeout. A PortConnectionException ends the loop at once.
		for (int i = 0; i < 10 && model == null; i++) {
			model = PortCommunicator.getConnectedDevice();
		}
		return model;
	}

	private void start(ProcessBuilder command) throws Exception {
		// inheritIO sends the process's output to the test console.
		terminal = command.inheritIO().start();
		// Waits at most 100 × 50 ms = 5 s for the port file and carries on even if it never
		// appears.
		for (int i = 0; i < 100 && !PORT.exists(); i++) {
			Thread.sleep(50);
		}
	}

	@AfterEach
	void stop() throws Exception {
		if (terminal != null) {
			terminal.destroy();
			// waitFor makes sure the process has ended before the port check below.
			terminal.waitFor();
			terminal = null;
		}
		// Polls up to 5 s until the port file is gone, so the next test can't find the previous
		// port.
		for (int i = 0; i < 100 && PORT.exists(); i++) {
			Thread.sleep(50);
		}
	}

	/** The name/value rows of the window shown, which is then closed */
	private static Map<String, String> windowRows() {
		// get() throws when no window is visible, which fails the test.
		Frame window = Arrays.stream(Frame.getFrames()).filter(Frame::isVisible).findFirst().get();
		Component[] labels = grid(window).getComponents();
		Map<String, String> rows = new HashMap<>();
		// Labels alternate name and value; an odd count would overrun the array.
		for (int i = 0; i < labels.length; i += 2) {
			rows.put(((JLabel) labels[i]).getText(), ((JLabel) labels[i + 1]).getText());
		}
		// dispose hides the window, so the next call finds the next bridge's window.
		window.dispose();
		return rows;
	}

	private static Container grid(Container container) {
		for (Component component : container.getComponents()) {
			// Children are searched depth-first before the container itself, so the innermost
			// GridLayout on the first branch wins over an outer one.
			Container found = component instanceof Container ? grid((Container) component) : null;
			if (found != null) {
				return found;
			}
		}
		return container.getLayout() instanceof GridLayout ? container : null;
	}
}
