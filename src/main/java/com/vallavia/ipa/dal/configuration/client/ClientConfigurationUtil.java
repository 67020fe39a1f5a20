/*
 * Loads config/client.properties under the jDAL home on each call and turns its processingPlatform
 * key into a ClientConfiguration.
 */
package com.vallavia.ipa.dal.configuration.client;

import com.vallavia.ipa.dal.configuration.app.AppConfiguration;
import com.vallavia.ipa.dal.configuration.types.ConfigurationException;
import com.vallavia.ipa.dal.constants.global.ProcessorPlatforms;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Reads the client configuration, config/client.properties under the jDAL home */
public class ClientConfigurationUtil {

	/**
	 * @throws ConfigurationException
	 *             the file is missing or its processingPlatform is unknown
	 */
	public static ClientConfiguration getConfiguration() throws ConfigurationException {
		File file = new File(AppConfiguration.getJdalHome(), "config/client.properties");
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
			// An absent key becomes "", which valueOf rejects. Names are case-sensitive ("FDRC",
			// not "fdrc"), so a missing or misspelt value ends in ConfigurationException.
			return new ClientConfiguration(ProcessorPlatforms.valueOf(properties.getProperty("processingPlatform", "")));
		} catch (IOException | IllegalArgumentException e) {
			throw new ConfigurationException("Invalid client configuration " + file + ": " + e.getMessage());
		}
	}
}
