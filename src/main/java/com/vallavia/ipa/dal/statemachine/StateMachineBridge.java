package com.vallavia.ipa.dal.statemachine;

import com.vallavia.ipa.dal.configuration.app.AppConfiguration;
import com.vallavia.ipa.dal.configuration.types.ConfigurationException;
import com.vallavia.ipa.dal.constants.device.TerminalEvent;
import com.vallavia.ipa.dal.constants.device.TerminalModel;
import com.vallavia.ipa.dal.device.interfaces.TerminalInfoProcessor;
import com.vallavia.ipa.dal.exceptions.IngenicoDeviceException;
import com.vallavia.ipa.dal.exceptions.TerminalInfoException;
import com.vallavia.ipa.dal.listeners.DeviceEventListener;
import com.vallavia.ipa.dal.model.LocalActionEvent;
import com.vallavia.ipa.dal.model.health.Terminal;
import com.vallavia.ipa.dal.statemachine.gui.StateMachineGui;
import com.vallavia.ipa.dal.terminal.IngenicoTerminal;

import org.apache.log4j.Logger;

/**
 * <pre>
 * Handles the communication with the logical units for the state machine 
 * (i.e. IngenicoTerminal)
 * 
 * This logic will be executed parallel to the state machine GUI
 * 
 * </pre>
 * 
 */
public class StateMachineBridge {

	private static final transient Logger logger = Logger.getLogger(StateMachineBridge.class);

	/** Executable terminal method - health/status requests */
	private TerminalInfoProcessor terminalProcessor;
	private TerminalModel terminalModel;
	private Terminal terminalInfo;
	private StateMachineGui gui;

	/**
	 * <pre>
	 * StateMachineBridge Constructor
	 * 
	 * Constructs the handler for the jDal requests - UI independent
	 * 
	 * </pre>
	 * 
	 * @param terminalName
	 * @throws ConfigurationException
	 */
	public StateMachineBridge(TerminalModel terminalName) throws ConfigurationException {
		logger.debug("-> Constructor");
		terminalModel = terminalName;
		gui = new StateMachineGui();
		initialize();
	}

	/**
	 * Stays null until a TERMINAL_INFO DONE event has arrived.
	 */
	public Terminal getTerminalInfo() {
		return terminalInfo;
	}

	/**
	 * <pre>
	 * Initialize the state machine 
	 * to wait for device to process request
	 * </pre>
	 */
	private void initialize() {

		logger.debug("-> initializetHealth() connected device: " + terminalModel);
		// The listener must be registered before the request so that state changes from the
		// request reach it.
		try {
			// Create jDal method handler
			terminalProcessor = new IngenicoTerminal(terminalModel);

			// Event listener receives state change notification from jDal
			terminalProcessor.setEventListener(new InitDeviceListener());

			// Health status request MSR string response
			terminalProcessor.requestTerminalInformation();

		} catch (TerminalInfoException ex) {
			logger.error(ex.getMessage());
		} catch (IngenicoDeviceException ex) {
			logger.error(ex.getMessage());
		} finally {
			// Runs on both the success and the exception path, so the listener is cleared and the
			// device released either way.
			releaseMSR();
		}
	}

	/**
	 * <pre>
	 * Display UI alerting user the init device 
	 * sequence is being processed
	 * </pre>
	 */
	// TODO: Change this to UI
	private void showInitGui() {
		if (terminalModel == null) {
			return;
		}
		String initializingMessage = String.format(AppConfiguration.getLanguage().getString("INITIALIZING"), terminalModel.name());
	}

	/**
	 * <pre>
	 * Acts as an event listener 
	 * to receive event/state change
	 * notification from jDAL
	 * 
	 * </pre>
	 */
	private class InitDeviceListener implements DeviceEventListener {
		/** Handle the event fired from JRE */
		@Override
		public void handleEvent(LocalActionEvent deviceEvent) {
			logger.trace("-> handleEvent() " + deviceEvent.state);
			// Events other than TERMINAL_INFO are ignored.
			if (deviceEvent.event == TerminalEvent.TERMINAL_INFO) {
				switch (deviceEvent.state) {

					case READY:
						logger.debug("Device ready: Start transaction processing");

						break;
					case DONE:
						/** return the health status object */
						logger.info("Received event: DONE");
						// This is the only place terminalInfo is assigned.
						terminalInfo = terminalProcessor.getTerminalInfo();
						logger.debug(terminalInfo.toString());
						gui.showGridLayout(terminalInfo);
						break;

					case ERROR:
						logger.error("Error encountered initializing device " + terminalModel + "  Event code: " + deviceEvent.state.toString());
						break;

					case HEALTH_STATUS_ERROR:
						logger.fatal("Error encountered requesting Health Status: " + terminalModel);
						break;

					case DEVICE_NOT_CONNECTED:
						// No reconnect happens here; this only waits.
						badConnection();
						break;

					default:
						break;

				} // case

			} // if-LocalActionEvent

		} // handleEvent
	}

	/************************************************************
	 * 
	 * Local utilities
	 * 
	 ************************************************************/

	/** Releases the current device */
	private void releaseMSR() {
		// After the first call, terminalProcessor is null, so further calls do nothing.
		if (terminalProcessor != null) {
			terminalProcessor.setEventListener(null);
			terminalProcessor.releaseDevice();
			terminalProcessor = null;
		}
	}// close releaseMSR()

	/** Pause a short time */
	private void badConnection() {
		try {
			// Fixed 5000 ms pause. An interrupt ends it early and is otherwise ignored.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}
	}
}
