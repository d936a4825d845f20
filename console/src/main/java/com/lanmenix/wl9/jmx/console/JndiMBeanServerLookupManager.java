package com.lanmenix.wl9.jmx.console;

import com.lanmenix.wl9.jmx.console.util.JmxUtils;

import javax.management.MBeanServer;

/**
 * {@link MBeanServerLookupManager} implementation that performs
 * a JNDI lookup to find the WebLogic MBeanServer instance.
 *
 */
public class JndiMBeanServerLookupManager implements MBeanServerLookupManager {

  /**
   * Performs a JNDI lookup for the MBeanServer.
   *
   * <p>Delegates to {@link JmxUtils#lookupMBeanServer}.
   */
  public MBeanServer lookupMBeanServer() throws Exception {
    // Checked lookup failures propagate to AbstractConsoleAction, which wraps them as
    // IllegalStateException.
    return JmxUtils.lookupMBeanServer();
  }

}
