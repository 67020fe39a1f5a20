/*
 * Scans every visible process and reports whether any command path ends with JRE_NAME. A process
 * whose command is unavailable counts as no match.
 */
package com.vallavia.ipa.dal.statemachine.utils;

import com.vallavia.ipa.dal.statemachine.observers.StateMachineConstants;

/** State machine utilities */
public class SMUtils {

	/** True while a process whose executable is the TCIPA jDAL runtime runs */
	public static boolean ingenicoJreIsRunning() {
		return ProcessHandle.allProcesses()
				.anyMatch(process -> process.info().command().map(command -> command.endsWith(StateMachineConstants.JRE_NAME)).orElse(false));
	}
}
