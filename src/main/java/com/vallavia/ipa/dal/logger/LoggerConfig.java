/*
 * Sets up log4j from an XML file. When the file is absent it falls back to log4j's basic console
 * setup and logs a warning through it.
 */
package com.vallavia.ipa.dal.logger;

import java.io.File;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/** Configures log4j */
public class LoggerConfig {

	/**
	 * Loads the XML configuration at the path given; without it, logs to the console
	 * 
	 * @param xmlPath
	 *            the log4j XML configuration file
	 */
	public static void startLogger(String xmlPath) {
		if (new File(xmlPath).exists()) {
			// A file that exists but is malformed still goes here; the console fallback applies
			// only when the file is missing.
			DOMConfigurator.configure(xmlPath);
		} else {
			BasicConfigurator.configure();
			Logger.getLogger(LoggerConfig.class).warn("No logger configuration at " + xmlPath + ", logging to the console");
		}
	}
}
