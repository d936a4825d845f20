package com.lanmenix.wl9.jmx.console;

import com.bea.console.handles.JMXHandle;
import com.lanmenix.wl9.jmx.console.forms.MBeanActionForm;
import com.lanmenix.wl9.jmx.console.util.HandleUtils;
import com.lanmenix.wl9.jmx.console.util.TypeConversionError;

import java.util.Map;

import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Convenient superclass for Actions in the management console that
 * are exposed on Spring MBeans.
 *
 * <p>Provides template for getting the Spring MBean instance and a
 * collection for {@link TypeConversionError}s.
 *
 */
public abstract class AbstractSpringMBeanConsoleAction extends AbstractConsoleAction {

  /**
   * The SpringMBean handle identifier from within the application context.
   */
  protected static final String HANDLE_NAME = "SpringMBean";

  /**
   * The name of the forward used for failure conditions.
   */
  protected static final String FAILURE_FORWARD_KEY = "failure";


  /**
   * Template method for the execution of this Action:
   * <ol>
   *   <li>Lookup and set the SpringMBean {@link com.bea.console.handles.Handle Handle} in both the
   *       {@link MBeanActionForm form} and a {@link javax.management.ObjectName ObjectName} reference</li>
   *   <li>Delegate to {@link #doExecute}</li>
   * </ol>
   */
  public final ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
      HttpServletRequest request, HttpServletResponse response) throws Exception {
    // we know that this is going to be set
    JMXHandle handle = getSpringMBeanJMXHandle(actionForm, request);

    // this must be set as JMXHandle object or else all JMX-related Tags will not know what to do
    // the 'real' handle is the object name, which we have to extract later
    if (actionForm instanceof MBeanActionForm) {
      // Only MBeanActionForm instances receive the handle; other form types pass through
      // untouched.
      MBeanActionForm form = (MBeanActionForm) actionForm;
      form.setHandle(handle);
    }

    // The server is looked up on every request rather than cached, so a replaced lookup manager
    // takes effect on the next call.
    MBeanServer server = lookupMBeanServer();
    // The JMX handle only carries the Spring MBean's object name, which is unwrapped here for use
    // with the server.
    ObjectName objectName = HandleUtils.unwrapSpringObjectName(handle);

    // getMBeanInfo is called before doExecute, so an unregistered object name fails here and no
    // subclass runs.
    return doExecute(actionMapping, actionForm, request, response, server, objectName, server.getMBeanInfo(objectName));
  }

  /**
   * Template method for subclasses to implement in addition to those in
   * {@link org.apache.struts.action.Action Action}.
   *
   * @return the {@link ActionForward forward} to use for the current request
   * @throws Exception in case of invocation errors
   */
  protected abstract ActionForward doExecute(ActionMapping actionMapping, ActionForm actionForm,
      HttpServletRequest request, HttpServletResponse response,
      MBeanServer server, ObjectName objectName, MBeanInfo info) throws Exception;

  /**
   * Return the {@link JMXHandle} object based on the SpringMBean's handle identifier.
   * <p>Delegates to {@link HandleContextManager#getHandleContext}.
   */
  protected JMXHandle getSpringMBeanJMXHandle(ActionForm actionForm, HttpServletRequest request) {
    // The cast assumes the context stored under HANDLE_NAME is a JMXHandle; any other handle type
    // raises ClassCastException.
    return (JMXHandle) getHandleContextManager().getHandleContext(actionForm, request, HANDLE_NAME);
  }


  /**
   * Add a {@link com.lanmenix.wl9.jmx.console.util.TypeConversionError TypeConversionError} to the supplied Map.
   */
  protected void addTypeConversionError(String parameterType, String badValue, Map collectedErrors, String offendingName) {
    // One error is kept per parameter name; a second error for the same name replaces the first.
    TypeConversionError error = new TypeConversionError(parameterType, badValue);
    collectedErrors.put(offendingName, error);
  }

  /**
   * Forward the current request to the failure URL,
   * placing the collected Map of {@link com.lanmenix.wl9.jmx.console.util.TypeConversionError TypeConversionError} into a
   * request attriute called {@code typeConversionErrors}.
   */
  protected ActionForward forwardToFailure(HttpServletRequest request, Map collectedErrors, ActionMapping actionMapping) {
    // The attribute name typeConversionErrors is what the failure view reads, so renaming it here
    // breaks that page.
    request.setAttribute("typeConversionErrors", collectedErrors);
    return actionMapping.findForward(FAILURE_FORWARD_KEY);
  }

}
