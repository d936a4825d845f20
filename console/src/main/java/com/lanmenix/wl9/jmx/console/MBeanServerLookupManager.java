package com.lanmenix.wl9.jmx.console;

import javax.management.MBeanServer;

/**
 * Interface whose sole purpose is to encapsulate the access to the
 * {@link MBeanServer} instance that is used by all
 * {@link AbstractSpringMBeanConsoleAction}s.
 *
 * <p>The default implementation is the {@link JndiMBeanServerLookupManager},
 * which is a simple wrapper around a call to
 * {@link com.lanmenix.wl9.jmx.console.util.JmxUtils#lookupMBeanServer() JmxUtils.lookupMBeanServer()}.
 *
 */
public interface MBeanServerLookupManager {

  /**
   * Lookup / return the singleton MBeanServer instance to use
   * for all instances of {@link AbstractSpringMBeanConsoleAction}.
   * <p>In an out-of-container use case (testing), in which the {@link MBeanServer}
   * is instantiated independently from within the container, a separate
   * implementation of this method is necessary.
   *
   * @throws Exception if an MBeanServer instance could not be found
   */
  MBeanServer lookupMBeanServer() throws Exception;

}
