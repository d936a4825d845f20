package com.lanmenix.wl9.jmx.console;

import com.lanmenix.wl9.jmx.console.util.JmxUtils;
import com.lanmenix.wl9.jmx.console.util.TypeUtils;

import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.binding.convert.ConversionException;

/**
 * {@link org.apache.struts.action.Action Action} to invoke
 * an operation on an MBean and forward on to a confirmation URL.
 *
 */
public class InvokeMBeanOperationAction extends AbstractSpringMBeanConsoleAction {

  private static final String OPERATION_NAME_KEY = "operationName";

  /**
   * The request key upon which Exceptions thrown from failed
   * invocations are stored.
   */
  public static final String INVOCATION_EXCEPTION_KEY = "invocationException";


  /**
   * Invoke the chosen operation and delegate processing to the associated renderer.
   *
   * @throws javax.management.InstanceNotFoundException if no
   * MBean is registered with the given object name.
   */
  protected ActionForward doExecute(ActionMapping actionMapping, ActionForm actionForm,
      HttpServletRequest request, HttpServletResponse response,
      MBeanServer server, ObjectName objectName, MBeanInfo info) throws Exception {
    String operationName = request.getParameter(OPERATION_NAME_KEY);
    MBeanOperationInfo opInfo = JmxUtils.getOperationInfo(server, objectName, operationName);
    Map collectedErrors = new HashMap();
    // Conversion runs for every parameter before anything is invoked, so all bad values are
    // reported together.
    // An operation missing from the MBeanInfo takes no arguments here, and its invocation reports
    // the failure.
    Object[] arguments = prepareArguments(request.getParameterMap(),
        opInfo == null ? new MBeanParameterInfo[0] : opInfo.getSignature(), collectedErrors);

    // Any single conversion failure stops the invocation; a partially converted argument array is
    // never passed to the server.
    if (collectedErrors.size() > 0) {
      return forwardToFailure(request, collectedErrors, actionMapping);
    }

    request.setAttribute(OPERATION_NAME_KEY, operationName);
    System.out.println("*********operationName:" + operationName);
    try {
      // The signature comes from the operation info rather than the converted values, since a null
      // argument has no class to infer from.
      Object returnValue = server.invoke(objectName, operationName, arguments, JmxUtils.getSignatureForInvoke(opInfo));
      System.out.println("*********returnValue:" + returnValue);
      request.setAttribute("returnValue", returnValue);
      return actionMapping.findForward("success");
    }
    catch (Exception ex) {
      // Only the innermost cause is exposed, because the server wraps MBean exceptions in layers
      // of JMX exceptions.
      request.setAttribute(INVOCATION_EXCEPTION_KEY, extractRootCause(ex));
      return actionMapping.findForward(FAILURE_FORWARD_KEY);
    }
  }

  /**
   * Extract all preparable, nested arguments associated with the request,
   * converting from the raw {@code String} values to the correct Java object type.
   */
  private Object[] prepareArguments(Map parameterValues, MBeanParameterInfo[] parameterInfos, Map errors) {
    Object[] convertedArguments = new Object[parameterInfos.length];

    for (int i = 0; i < parameterInfos.length; i++) {
      MBeanParameterInfo parameterInfo = parameterInfos[i];
      // Request parameter values arrive as String arrays keyed by the MBean parameter name; a
      // missing parameter gives null here and is reported as a value that does not convert.
      String[] argValues = (String[]) parameterValues.get(parameterInfo.getName());
      if (argValues == null) {
        addTypeConversionError(parameterInfo.getType(), null, errors, parameterInfo.getName());
        continue;
      }

      // Only the first value is used; repeated parameters with the same name are ignored.
      String argValue = argValues[0];
      String parameterType = parameterInfo.getType();

      try {
        convertedArguments[i] = TypeUtils.convertValue(argValue, parameterType);
      }
      catch (IllegalArgumentException ex) {
        addTypeConversionError(parameterType, argValue, errors, parameterInfo.getName());
      }
      catch (ConversionException ex) {
        addTypeConversionError(parameterType, argValue, errors, parameterInfo.getName());
      }
    }

    return convertedArguments;
  }

  private static Throwable extractRootCause(Throwable ex) {
    Throwable rootCause = ex;

    // The self-reference check stops the loop on a cause that points back to itself.
    while (rootCause.getCause() != null && rootCause.getCause() != rootCause) {
      rootCause = rootCause.getCause();
    }

    return rootCause;
  }

}
