/*
 * Prepares the logs folder under the jDAL home and writes a three-line banner. Both read their
 * settings on each call, so jdal.home must be set before createTcipaLogFolder runs.
 */
package com.vallavia.ipa.dal.logger;

import com.vallavia.ipa.dal.configuration.app.AppConfiguration;
import com.vallavia.ipa.dal.statemachine.observers.StateMachineConstants;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Log folder and log header */
public class Utils {

	private static final Logger LOGGER = LoggerFactory.getLogger(Utils.class);
	private static final String RULE = "==================================================";

	/** Creates the folder logs under the jDAL home */
	public static void createTcipaLogFolder() {
		// mkdirs also creates a missing jDAL home and leaves an existing logs folder as it is.
		new File(AppConfiguration.getJdalHome(), "logs").mkdirs();
	}

	/** Logs the title followed by the version, between two rules */
	public static void logHeader(String title) {
		LOGGER.info(RULE);
		// Title and version are joined with no separator between them, so the title needs its own
		// trailing space.
		LOGGER.info(title + StateMachineConstants.VERSION);
		LOGGER.info(RULE);
	}
}
