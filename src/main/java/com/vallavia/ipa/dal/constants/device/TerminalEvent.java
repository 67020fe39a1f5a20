/*
 * The single event kind that IngenicoTerminal puts on every LocalActionEvent it fires.
 */
package com.vallavia.ipa.dal.constants.device;

/** Events fired by a terminal processor */
public enum TerminalEvent {
	TERMINAL_INFO
}
