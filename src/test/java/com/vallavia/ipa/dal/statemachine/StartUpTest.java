/*
 * Checks start-up helpers against the real machine. It covers runtime detection with a live
 * process, the logs folder under a temporary jDAL home, and both branches of LoggerConfig. The
 * process test needs a Unix /bin/sleep.
 */
package com.vallavia.ipa.dal.statemachine;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallavia.ipa.dal.logger.LoggerConfig;
import com.vallavia.ipa.dal.logger.Utils;
import com.vallavia.ipa.dal.statemachine.utils.SMUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartUpTest {

	@TempDir
	Path dir;

	@Test
	void jreCheckSeesTcipaJdalProcess() throws Exception {
		// This fails if a matching process is already running on the machine.
		assertFalse(SMUtils.ingenicoJreIsRunning());
		// SMUtils matches only the end of the command path, so a copy of sleep with this file name
		// is enough. COPY_ATTRIBUTES keeps the copy executable.
		Path jre = Files.copy(Path.of("/bin/sleep"), dir.resolve("TCIPAjDAL.exe"), StandardCopyOption.COPY_ATTRIBUTES);
		Process process = new ProcessBuilder(jre.toString(), "30").start();
		try {
			assertTrue(SMUtils.ingenicoJreIsRunning());
		} finally {
			process.destroy();
			// waitFor makes sure the process has exited before the final check, so that check no
			// longer sees it.
			process.waitFor();
		}
		assertFalse(SMUtils.ingenicoJreIsRunning());
	}

	@Test
	void loggerUsesXmlFileElseConsole() throws Exception {
		// setProperty returns the old value, which the finally block restores for the tests that
		// follow.
		String home = System.setProperty("jdal.home", dir.toString());
		try {
			Utils.createTcipaLogFolder();
		} finally {
			System.setProperty("jdal.home", home);
		}
		assertTrue(Files.isDirectory(dir.resolve("logs")));

		Path xml = dir.resolve("log4j.xml");
		Files.writeString(xml, "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">"
				+ "<appender name=\"xmlConsole\" class=\"org.apache.log4j.ConsoleAppender\"><layout class=\"org.apache.log4j.SimpleLayout\"/></appender>"
				+ "<root><appender-ref ref=\"xmlConsole\"/></root></log4j:configuration>");
		// The reset removes earlier appenders, so the assertion sees only what startLogger added.
		LogManager.resetConfiguration();
		LoggerConfig.startLogger(xml.toString());
		assertNotNull(Logger.getRootLogger().getAppender("xmlConsole"));

		LogManager.resetConfiguration();
		LoggerConfig.startLogger(dir.resolve("missing.xml").toString());
		// BasicConfigurator adds a ConsoleAppender to the root logger; after the reset it is the
		// only appender.
		assertTrue(Logger.getRootLogger().getAllAppenders().nextElement() instanceof ConsoleAppender);
	}
}
