package com.lanmenix.wl9.jmx.console;

import javax.management.MBeanServer;

import org.apache.struts.action.Action;

/**
 * Shared superclass for {@link org.apache.struts.action.Action Action}s in the management console.
 *
 */
public abstract class AbstractConsoleAction extends Action {

  /**
   * Defaults are created per instance, so an action works without any setter being called; setters
   * only replace them.
   */
  private HandleContextManager handleContextManager = new DefaultHandleContextManager();

  private MBeanServerLookupManager lookupManager = new JndiMBeanServerLookupManager();

  /**
   * Constructor for use by subclasses only.
   */
  protected AbstractConsoleAction() {
  }

  /**
   * Set the {@link HandleContextManager} implementation to use to manage Handle
   * instances (default is the {@link DefaultHandleContextManager}).
   */
  public void setHandleContextManager(HandleContextManager handleContextManager) {
    // Null is rejected here so that getHandleContextManager() never returns null to subclasses.
    if (handleContextManager == null) {
      throw new IllegalArgumentException("The 'handleContextManager' parameter must not be null.");
    }

    this.handleContextManager = handleContextManager;
  }

  /**
   * Set the {@link MBeanServerLookupManager} implementation to use to access the
   * {@link MBeanServer} (default is the {@link JndiMBeanServerLookupManager}).
   */
  public void setLookupManager(MBeanServerLookupManager lookupManager) {
    // Null is rejected here so that lookupMBeanServer() never dereferences a null manager.
    if (lookupManager == null) {
      throw new IllegalArgumentException("The 'lookupManager' parameter must not be null.");
    }

    this.lookupManager = lookupManager;
  }

  /**
   * Return the {@link HandleContextManager} implementation being used in this instance.
   */
  protected HandleContextManager getHandleContextManager() {
    return this.handleContextManager;
  }

  /**
   * Lookup / return the MbeanServer instance being used for this instance.
   *
   * @see {@link MBeanServerLookupManager#lookupMBeanServer()}
   *
   * @throws IllegalStateException if an MBeanServer instance could not be found
   */
  protected MBeanServer lookupMBeanServer() {
    try {
      return this.lookupManager.lookupMBeanServer();
    }
    catch (Exception ex) {
      // Any lookup failure, checked or not, is rethrown unchecked so callers need not declare
      // Exception for it.
      throw new IllegalStateException("Unable to access MBeanServer", ex);
    }
  }

}
