package com.lanmenix.wl9.jmx.console;

import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.lanmenix.wl9.jmx.console.forms.ListMBeansActionForm;
import com.lanmenix.wl9.jmx.console.util.FormUtils;
import com.lanmenix.wl9.jmx.shared.MediatorUtils;

import java.util.Collection;
import java.util.Set;

import javax.management.MBeanServer;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * {@link org.apache.struts.action.Action} implementation that returns
 * a list of all Spring MBeans beneath a web application.
 *
 */
public class ListMBeansAction extends AbstractConsoleAction {

  /**
   * The single handle key with which the 'current' Application Deployment
   * object is held in the session / request.
   */
  private static final String HANDLE_IDENTIFIER = "AppDeployment";

  /**
   * The SpringMBean handle key within the application Handle context.
   */
  private static final String HANDLE_NAME = "SpringMBean";

  /**
   * The request attribute key under which the {@link ListMBeansActionForm}
   * is set onto the request.
   */
  public static final String ATTRIBUTE_EXTENSION_FORM = "extensionForm";


  /**
   * Retrieve the Spring MBeans registered for the current application deployment
   * and forward to the listing URL.
   */
  public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
      HttpServletRequest request, HttpServletResponse response) throws Exception {
    // This uses the application deployment handle, not the Spring MBean handle, because the
    // listing spans the whole application.
    JMXHandle handle = (JMXHandle) getHandleContextManager().getHandleContext(actionForm, request, HANDLE_IDENTIFIER);

    // Without a deployment handle there is no application name to query, so the error forward is
    // taken.
    if (handle == null) {
      // no application deployment handle available
      return actionMapping.findForward("error");
    }
    // The handle's display name is used as the application name when querying registered MBeans.
    String applicationName = getApplicationNameFromHandle(handle);

    MBeanServer server = lookupMBeanServer();
    Set registeredObjectNames = MediatorUtils.getRegisteredMBeansForApplication(server, applicationName);

    // Both null and an empty set lead to the same noSpringMBeans view.
    if (registeredObjectNames == null || registeredObjectNames.isEmpty()) {
      return actionMapping.findForward("noSpringMBeans");
    }

    // populate the form for the JSP to work with
    Collection result = FormUtils.wrapObjectNames(registeredObjectNames);

    // The form is placed in the request under extensionForm for the JSP rather than being bound
    // through the Struts form.
    ListMBeansActionForm form = new ListMBeansActionForm(result);
    request.setAttribute(ATTRIBUTE_EXTENSION_FORM, form);

    return actionMapping.findForward("success");
  }


  /**
   * This reads the SpringMBean handle key, but execute does not call it.
   */
  protected JMXHandle getSpringMBeanJMXHandle(ActionForm actionForm, HttpServletRequest request) {
    return (JMXHandle) getHandleContextManager().getHandleContext(actionForm, request, HANDLE_NAME);
  }

  /**
   * Return the name of the application, taken from the display name of the supplied handle.
   */
  private String getApplicationNameFromHandle(Handle handle) {
    return handle.getDisplayName();
  }

}
