/*
 * Builds a hidden, fixed-size Swing window when constructed, then fills and shows it once
 * showGridLayout receives a Terminal. The window's content is a two-column grid of label and value
 * cells: the configured processing platform comes first, then one row for each public getter of
 * the class named by StateMachineConstants.TERMINAL_CLASS, called reflectively on the given
 * Terminal. showGridLayout stores the Terminal in a field before validatePlatform reads and marks
 * it, so that order must be kept. Closing the window ends the whole process.
 */
package com.vallavia.ipa.dal.statemachine.gui;

import com.vallavia.ipa.dal.configuration.client.ClientConfigurationUtil;
import com.vallavia.ipa.dal.configuration.types.ConfigurationException;
import com.vallavia.ipa.dal.constants.device.EntryModeStatusID;
import com.vallavia.ipa.dal.constants.device.TerminalModel;
import com.vallavia.ipa.dal.constants.global.ProcessorPlatforms;
import com.vallavia.ipa.dal.constants.gui.CommonGui;
import com.vallavia.ipa.dal.model.health.Terminal;
import com.vallavia.ipa.dal.statemachine.observers.StateMachineConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * Wrapper for the actual GUI
 * </pre>
 * 
 */

// TODO: Implement Log4j here
public class StateMachineGui {

	private static final Logger LOGGER = LoggerFactory.getLogger(StateMachineGui.class);

	private static final int WIDTH = 350;
	private static final int HEADER_HEIGHT = 100;
	private static final int FOOTER_HEIGHT = 16;
	private static final String FONT_NAME = "Sans";

	private JLabel headerLabel;
	private JLabel statusLabel;
	private JPanel controlPanel;
	private JFrame mainFrame;
	private JLabel footerLabel;
	private Terminal terminal;

	/**
	 * <pre>
	 * StateMachineGui Constructor
	 * </pre>
	 */
	public StateMachineGui() {
		prepareGUI();
	}

	/**
	 * <pre>
	 * Creates GUI instance and prepares the state machine formatting
	 * </pre>
	 */
	private void prepareGUI() {
		// TODO: Show error when Jar?
		mainFrame = new JFrame("VallaVia State Machine v. " + StateMachineConstants.VERSION);
		mainFrame.setSize(500, 500);
		mainFrame.setResizable(false);
		mainFrame.getContentPane().setBackground(Color.orange);
		mainFrame.setLayout(new BorderLayout());
		// Exiting here also stops any other work running in the same JVM.
		mainFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent windowEvent) {
				System.exit(0);
			}
		});

		String iconLocation = CommonGui.getJdalIcon();
		File icon = new File(iconLocation);
		ImageIcon image = null;
		// The frame icon is set only when the file exists, otherwise Swing's default icon stays.
		if (icon.exists()) {
			image = new ImageIcon(iconLocation);
			mainFrame.setIconImage(image.getImage());
		}

		// Displays the TC Logo
		headerLabel = new JLabel("", SwingConstants.CENTER);
		headerLabel.setSize(WIDTH, 40);
		headerLabel.setPreferredSize(new Dimension(WIDTH, HEADER_HEIGHT));
		String logoLocation = CommonGui.getTcIPALogo();

		ImageIcon iconLogo = null;

		// Without a logo file the header falls back to plain text.
		if (new File(logoLocation).exists()) {
			iconLogo = new ImageIcon(logoLocation);
			headerLabel.setIcon(iconLogo);
		} else {
			headerLabel.setText("VallaVia");
		}

		statusLabel = new JLabel("", SwingConstants.CENTER);
		statusLabel.setSize(WIDTH, 50);

		controlPanel = new JPanel();
		controlPanel.setLayout(new BorderLayout());
		controlPanel.setBackground(Color.orange);

		footerLabel = new JLabel(
				"<html><div style=\"width:375px; font: italic bold 8px;" + "text-align: center;vertical-align: middle;line-height: 90px;"
						+ "padding-bottom: 5px;\">" + "* THIS IS AN INTERNAL TOOL PROPERTY OF VALLAVIA TCIPA.  * " + "</div></html>;");
		footerLabel.setHorizontalAlignment(SwingConstants.LEFT);
		footerLabel.setForeground(Color.black);
		footerLabel.setSize(new Dimension(mainFrame.getWidth(), FOOTER_HEIGHT));
		mainFrame.add(headerLabel, BorderLayout.PAGE_START);
		mainFrame.add(controlPanel, BorderLayout.CENTER);
		mainFrame.add(footerLabel, BorderLayout.PAGE_END);
		mainFrame.setVisible(false);
	}

	/** Get the vertical scroll bar */
	private JScrollBar getVScrollBar() {
		// With a value of 30, a visible extent of 30 and a range of 0 to 380, the scroll value can
		// move from 0 up to 380 - 30 = 350.
		int value = 30;
		int visible = 30;
		int min = 0;
		int max = 380;
		JScrollBar vbar = new JScrollBar(JScrollBar.VERTICAL, value, visible, min, max);
		vbar.addAdjustmentListener(new MyAdjustmentListener());
		return vbar;
	}

	/**
	 * Displays the Terminal information and error messages
	 * 
	 * @param terminalInfo
	 *            - Terminal Object
	 */
	public void showGridLayout(Terminal terminalInfo) {

		// Kept in a field so validatePlatform can read the firmware version and record errors on
		// the same object.
		terminal = terminalInfo;

		headerLabel.setText("State Machine");
		JPanel panel = new JPanel();
		panel.setBackground(Color.orange);
		panel.setAutoscrolls(true);
		// Zero rows with two columns lets the grid grow one row per pair of added labels, so every
		// label must be followed by exactly one value cell.
		GridLayout layout = new GridLayout(0, 2);
		layout.setHgap(35);
		layout.setVgap(8);
		panel.setLayout(layout);

		getVScrollBar();
		Class cls = null;
		try {
			// A missing terminal class ends the process with status 0.
			cls = Class.forName(StateMachineConstants.TERMINAL_CLASS);
		} catch (ClassNotFoundException e) {
			LOGGER.error("INTERNAL ERROR: {}", e.getMessage());
			System.exit(0);
		}
		try {
			// The created instance is not kept, and a failure to instantiate ends the process.
			cls.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
			System.exit(0);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			System.exit(0);
		}

		// getMethods returns public methods, inherited ones included, in no guaranteed order, so
		// the order of the getter rows can vary.
		Method[] methods = cls.getMethods();

		panel.add(new JLabel("Processing Platform"));
		try {
			ProcessorPlatforms platform = ClientConfigurationUtil.getConfiguration().getProcessingPlatform();
			panel.add(new JLabel(platform.name()));
			// Runs before the getter loop, so any error or issue it sets on the Terminal is
			// already there when the getters are read.
			validatePlatform(platform);
		} catch (ConfigurationException e) {
			// The Processing Platform row gets its value cell, so the rows below stay in pairs
			panel.add(new JLabel("null"));
			panel.add(new JLabel("Fatal Error"));
			panel.add(new JLabel("Missing client config"));
		}

		// Each accepted getter adds a label and a value; for example getFirmwareVersion becomes
		// the row "FirmwareVersion" with the string that the method returns.
		for (Method m : methods) {
			String label = isGetter(m.getName());
			if (label != null) {
				String value = invokeTerminalMethod(m, terminalInfo);
				panel.add(new JLabel(label));
				panel.add(new JLabel(value));
			}
		}

		controlPanel.add(panel, BorderLayout.CENTER);

		// Wrapping panel in a scroll pane re-parents it, and adding the pane to the same CENTER
		// slot replaces the earlier entry, so the grid is shown inside the scroll pane.
		controlPanel.add(new JScrollPane(panel), BorderLayout.CENTER);
		// The window first becomes visible here, after the grid is filled.
		mainFrame.setVisible(true);

	}

	/** Flags a firmware version that does not match the configured platform */
	private void validatePlatform(ProcessorPlatforms platform) {
		switch (platform) {
			case Vital:
				if (!terminal.getFirmwareVersion().startsWith("13.1.4")) {
					terminal.setError(EntryModeStatusID.FirmwarePackageError);
				}
				break;
			case FDRC:
				if (!terminal.getFirmwareVersion().startsWith("13.1.2")) {
					terminal.setError(EntryModeStatusID.FirmwarePackageError);
				}
				break;
			default:
				terminal.addIssues("Found incorrect plataform, deafault to FDRC");
				break;
		}
	}

	/**
	 * Invokes a getter on the Terminal POJO
	 * 
	 * @param method
	 * @param terminalInfo
	 * @return Return the value converted to string
	 */
	private String invokeTerminalMethod(Method method, Terminal terminalInfo) {
		LOGGER.debug("-> invokeTerminalMethod()");
		// Var to Hold return value from invocation target
		Object o = null;
		String value = null;
		try {
			// The getter is called with no arguments, so a method that needs parameters fails and
			// this method returns null.
			o = method.invoke(terminalInfo);
			if (o == null) {
				return "null";
			}
			// Strings are used as they are, Booleans and Integers through toString and
			// TerminalModel through its enum name; any other type shows as "n/a".
			if (o instanceof String) {
				value = (String) o;
			} else if (o instanceof Boolean) {
				value = o.toString();
			} else if (o instanceof Integer) {
				value = o.toString();
			} else if (o instanceof TerminalModel) {
				value = ((TerminalModel) o).name();
			} else {
				value = "n/a";
			}
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Determines if text value is a java getter
	 * 
	 * @param methodName
	 *            (i.e getManufacturerID)
	 * @return
	 */
	private String isGetter(String methodName) {
		// Any name containing "Class" is skipped, which drops getClass and also any other getter
		// whose name contains that word.
		if (methodName.contains("Class")) {
			return null;
		}
		// The prefix is cut off to make the row label, so isConnected becomes "Connected".
		if (methodName.startsWith("get")) {
			return methodName.substring(3);
		}
		if (methodName.startsWith("is")) {
			return methodName.substring(2);
		}
		return null;
	}

	class MyAdjustmentListener implements AdjustmentListener {
		@Override
		public void adjustmentValueChanged(AdjustmentEvent e) {
			// Repaints the control panel each time the scroll bar value changes.
			controlPanel.repaint();
		}
	}

}
