/*
 * IngenicoTerminal fires READY before a request, then DONE or one of the failure states.
 */
package com.vallavia.ipa.dal.constants.device;

/** States reported with a terminal event */
public enum TerminalState {
	READY, DONE, ERROR, HEALTH_STATUS_ERROR, DEVICE_NOT_CONNECTED
}
