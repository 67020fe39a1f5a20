package com.vallavia.ipa.dal.device.interfaces;

import com.vallavia.ipa.dal.exceptions.IngenicoDeviceException;
import com.vallavia.ipa.dal.exceptions.TerminalInfoException;
import com.vallavia.ipa.dal.listeners.DeviceEventListener;
import com.vallavia.ipa.dal.model.health.Terminal;

/**
 * <pre>
 * Asks a terminal for its information and reports the progress
 * to the event listener set
 * </pre>
 */
public interface TerminalInfoProcessor {

	/** Sets the listener of the events fired by the request, null for none */
	void setEventListener(DeviceEventListener listener);

	/** Sends the terminal information request; its events reach the listener before it returns */
	void requestTerminalInformation() throws TerminalInfoException, IngenicoDeviceException;

	/** The information read by the last request, null until then */
	Terminal getTerminalInfo();

	/** Releases the terminal's port */
	void releaseDevice();
}
