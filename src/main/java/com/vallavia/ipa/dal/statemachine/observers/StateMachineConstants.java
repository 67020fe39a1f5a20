/*
 * Holds fixed strings for the state machine tool: version, logging config path, window title and
 * footer markup, executable name and a class name given as text.
 */
package com.vallavia.ipa.dal.statemachine.observers;

public class StateMachineConstants {

    public static final String VERSION = "1.0.1-SNAPSHOT";
    private static final String LOG4J = "log4j_stateMachine.xml";
    /**
     * Joins a fixed Windows directory with the private file name above.
     */
    public static final String LOG4J_XML_PATH = "C:\\Examplecorp\\jDAL\\config\\" + LOG4J;
    public static final String PANEL_TITLE = "Examplecorp" + " State Machine v. ";
    public static final String GUI_FOOTER = "<html><div style=\"width:375px; font: italic bold 8px;text-align: center;vertical-align: middle;line-height: 90px;padding-bottom: 5px;\">* THIS IS AN INTERNAL TOOL PROPERTY OF EXAMPLE" + "CORP TCIPA.  * </div></html>;";
    public static final String JRE_NAME = "TCIPAjDAL.exe";
    public static final String TERMINAL_CLASS = "com.vallavia.ipa.dal.model.health.Terminal";

}
