/*
 * Builds image paths from the jDAL home on every call, so a changed jdal.home takes effect at
 * once. The files' existence is not checked.
 */
package com.vallavia.ipa.dal.constants.gui;

import com.vallavia.ipa.dal.configuration.app.AppConfiguration;

import java.io.File;

/** Locations of the images shown by the GUI, under the jDAL home */
public class CommonGui {

	public static String getJdalIcon() {
		return new File(AppConfiguration.getJdalHome(), "images/jdal.png").getPath();
	}

	public static String getTcIPALogo() {
		return new File(AppConfiguration.getJdalHome(), "images/tcipa_logo.png").getPath();
	}
}
