/*
 * Gives the language bundle and the jDAL home folder. Other classes build their file paths from
 * getJdalHome, which uses a fixed default path when jdal.home is unset.
 */
package com.vallavia.ipa.dal.configuration.app;

import java.util.ResourceBundle;

/**
 * <pre>
 * Application settings: the language texts and the jDAL home,
 * set by the system property jdal.home
 * </pre>
 */
public class AppConfiguration {

	/** The language texts */
	public static ResourceBundle getLanguage() {
		return ResourceBundle.getBundle("language");
	}

	/** The jDAL home folder, read on each call */
	public static String getJdalHome() {
		return System.getProperty("jdal.home", "C:\\VallaVia\\jDAL");
	}
}
