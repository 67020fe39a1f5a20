/*
 * Immutable pair of event kind and state handed to DeviceEventListener. Public final fields stand
 * in for getters, so listeners read event.state.
 */
package com.vallavia.ipa.dal.model;

import com.vallavia.ipa.dal.constants.device.TerminalEvent;
import com.vallavia.ipa.dal.constants.device.TerminalState;

/** An event fired by a terminal processor, with the state it reports */
public class LocalActionEvent {

	public final TerminalEvent event;
	public final TerminalState state;

	public LocalActionEvent(TerminalEvent event, TerminalState state) {
		this.event = event;
		this.state = state;
	}
}
