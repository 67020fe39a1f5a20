/*
 * Thrown by IngenicoTerminal when the answer is missing, has a bad frame, or lacks exactly four
 * fields.
 */
package com.vallavia.ipa.dal.exceptions;

/**
 * <pre>
 * Thrown when the terminal answers the information request with invalid data
 * </pre>
 */
public class TerminalInfoException extends Exception {

	private static final long serialVersionUID = 1L;

	public TerminalInfoException(String message) {
		super(message);
	}
}
