/*
 * Checked exception that getConnectedDevice throws when the system lists no serial port at all, or
 * when the terminal names a model that is not a TerminalModel.
 */
package com.vallavia.ipa.dal.commport.exceptions;

/**
 * <pre>
 * Thrown when there is no port to search or the terminal found is of an unknown model
 * </pre>
 */
public class PortConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public PortConnectionException(String message) {
		super(message);
	}
}
