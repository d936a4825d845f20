package com.lanmenix.wl9.jmx.console;

import com.bea.console.handles.Handle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

/**
 * Interface to abstract the management and retrieval of a
 * web-application-scoped {@link Handle} instance.
 *
 * <p>When used inside the actual management console, delegates
 * to methods on the {@link com.bea.console.utils.HandleUtils HandleUtils}
 * class.
 *
 */
public interface HandleContextManager {

  /**
   * Retrieve a specific {@link Handle} instance.
   *
   * <p>Delegates to {@link com.bea.console.utils.HandleUtils#getHandleContext}.
   */
  Handle getHandleContext(ActionForm form, HttpServletRequest request, String detailHandleKey);

}
