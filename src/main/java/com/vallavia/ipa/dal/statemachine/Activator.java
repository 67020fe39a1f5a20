/*
 * Entry point for the state machine. It starts logging and exits with status 0 if SMUtils reports
 * the Ingenico JRE running. It then asks PortCommunicator for the connected terminal model,
 * exiting if none is found, and hands that model to a StateMachineBridge, whose constructor sends
 * the terminal-information request.
 */
package com.vallavia.ipa.dal.statemachine;

import com.vallavia.ipa.dal.commport.exceptions.PortConnectionException;
import com.vallavia.ipa.dal.commport.ports.PortCommunicator;
import com.vallavia.ipa.dal.configuration.app.AppConfiguration;
import com.vallavia.ipa.dal.constants.device.TerminalModel;
import com.vallavia.ipa.dal.logger.LoggerConfig;
import com.vallavia.ipa.dal.logger.Utils;
import com.vallavia.ipa.dal.statemachine.utils.SMUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Activator {

	private static final Logger LOGGER = LoggerFactory.getLogger(Activator.class);

	/**
	 * State Machine main entry point
	 * 
	 * @param args
	 * @throws Exception
	 */
	@SuppressWarnings("PMD.UnusedLocalVariable")
	public static void main(String[] args) throws Exception {
		LOGGER.info("VallaVia State Machine is running.");

		// The log folder is created before the logger is started from its XML configuration file.
		Utils.createTcipaLogFolder();
		LoggerConfig.startLogger("C:\\VallaVia\\jDAL\\config\\log4j_stateMachine.xml");
		Utils.logHeader("VallaVia State Machine v. ");

		if (SMUtils.ingenicoJreIsRunning()) {
			LOGGER.info("TCIPA JRE is running! Can not proceed with firmware upload");
			System.exit(0);
		}

		TerminalModel terminalModel = null;

		try {
			terminalModel = PortCommunicator.getConnectedDevice();
			if (terminalModel == null) {
				LOGGER.info(AppConfiguration.getLanguage().getString("ERROR_IN_CONNECTION"));
				System.exit(0);
			}
		} catch (PortConnectionException e) {
			// A port failure is only logged, so execution continues and the bridge is built with a
			// null model.
			LOGGER.error(e.getMessage());
		}

		StateMachineBridge bridge = new StateMachineBridge(terminalModel);

		bridge.getTerminalInfo();
	}

}
