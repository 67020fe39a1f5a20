/*
 * The models getConnectedDevice accepts. The name the terminal reports must match a constant
 * exactly.
 */
package com.vallavia.ipa.dal.constants.device;

/** Ingenico terminal models, named as the terminal names itself */
public enum TerminalModel {
	iPP320, iPP350, iSC250, iSC480
}
