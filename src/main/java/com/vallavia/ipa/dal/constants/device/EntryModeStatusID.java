/*
 * Error codes that Terminal.setError stores by name. FirmwarePackageError is the only one.
 */
package com.vallavia.ipa.dal.constants.device;

/** Errors found on a terminal */
public enum EntryModeStatusID {
	FirmwarePackageError
}
