/*
 * Checked exception that ClientConfigurationUtil throws when the client file can't be read or
 * holds an unknown platform.
 */
package com.vallavia.ipa.dal.configuration.types;

/**
 * <pre>
 * Thrown when a configuration file is missing or holds an invalid value
 * </pre>
 */
public class ConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigurationException(String message) {
		super(message);
	}
}
