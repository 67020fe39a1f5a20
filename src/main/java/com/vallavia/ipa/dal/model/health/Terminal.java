/*
 * Mutable record that IngenicoTerminal fills from the terminal's answer fields. The error is kept
 * as the enum's name so it reads as text, and issues accumulate into one string. toString lists
 * every field, and StateMachineBridgeTest compares it verbatim.
 */
package com.vallavia.ipa.dal.model.health;

import com.vallavia.ipa.dal.constants.device.EntryModeStatusID;
import com.vallavia.ipa.dal.constants.device.TerminalModel;

/**
 * <pre>
 * Information read from a terminal; every public getter
 * is shown as a row of the state machine window
 * </pre>
 */
public class Terminal {

	private TerminalModel terminalModel;
	private String manufacturerID;
	private String serialNumber;
	private String firmwareVersion;
	/**
	 * Stays false unless it is set; IngenicoTerminal sets it to true only after a complete
	 * four-field answer.
	 */
	private boolean connected;
	private String error;
	private String issues;

	public TerminalModel getTerminalModel() {
		return terminalModel;
	}

	public void setTerminalModel(TerminalModel terminalModel) {
		this.terminalModel = terminalModel;
	}

	public String getManufacturerID() {
		return manufacturerID;
	}

	public void setManufacturerID(String manufacturerID) {
		this.manufacturerID = manufacturerID;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	/** The name of the error set, null for none */
	public String getError() {
		return error;
	}

	public void setError(EntryModeStatusID error) {
		// Stores the name, for example "FirmwarePackageError", so getError returns a String even
		// though the setter takes the enum.
		this.error = error.name();
	}

	/** The issue notes added, joined by "; ", null for none */
	public String getIssues() {
		return issues;
	}

	public void addIssues(String issue) {
		// Adding "a" and then "b" gives "a" and then "a; b"; each note is appended to the end.
		issues = issues == null ? issue : issues + "; " + issue;
	}

	@Override
	public String toString() {
		// StateMachineBridgeTest matches this exact wording and field order, so any change here
		// breaks that test.
		return "Terminal [terminalModel=" + terminalModel + ", manufacturerID=" + manufacturerID + ", serialNumber=" + serialNumber
				+ ", firmwareVersion=" + firmwareVersion + ", connected=" + connected + ", error=" + error + ", issues=" + issues + "]";
	}
}
