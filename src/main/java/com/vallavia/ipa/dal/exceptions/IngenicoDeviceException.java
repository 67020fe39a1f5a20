/*
 * Checked exception that IngenicoTerminal throws when no model or port is known, or when opening
 * or writing the port fails.
 */
package com.vallavia.ipa.dal.exceptions;

/**
 * <pre>
 * Thrown when the Ingenico device is not connected or its port fails
 * </pre>
 */
public class IngenicoDeviceException extends Exception {

	private static final long serialVersionUID = 1L;

	public IngenicoDeviceException(String message) {
		super(message);
	}
}
