/*
 * Callback that IngenicoTerminal calls synchronously, once for each state it fires.
 */
package com.vallavia.ipa.dal.listeners;

import com.vallavia.ipa.dal.model.LocalActionEvent;

/** Receives the events fired by a terminal processor */
public interface DeviceEventListener {

	void handleEvent(LocalActionEvent deviceEvent);
}
