/*
 * Resolves console Handle objects for actions by handing the form, request and identifier straight
 * to the console's own HandleUtils; AbstractConsoleAction uses it unless another manager is set.
 */
package com.lanmenix.wl9.jmx.console;

import com.bea.console.handles.Handle;
import com.bea.console.utils.HandleUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

/**
 * Default {@link HandleContextManager} implementation that
 * delegates to {@link com.bea.console.utils.HandleUtils}.
 *
 */
public class DefaultHandleContextManager implements HandleContextManager {

  public Handle getHandleContext(ActionForm actionForm, HttpServletRequest request, String identifier) {
    // Callers pass identifiers such as AppDeployment or SpringMBean to pick the handle.
    return HandleUtils.getHandleContext(actionForm, request, identifier);
  }

}
