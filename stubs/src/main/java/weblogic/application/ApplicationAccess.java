/*
 * Stand-in for WebLogic Server's class of the same name, which the server supplies at run time.
 * It tells the name of the application being run, here taken from the system property
 * "application.name".
 */
package weblogic.application;

public class ApplicationAccess {

    private static final ApplicationAccess INSTANCE = new ApplicationAccess();

    public static ApplicationAccess getApplicationAccess() {
        return INSTANCE;
    }

    /**
     * @return the name of the application being run, or null when none is
     */
    public String getCurrentApplicationName() {
        return System.getProperty("application.name");
    }
}
