package com.lanmenix.wl9.jmx.console;

import com.lanmenix.wl9.jmx.console.util.TypeUtils;

import java.util.HashMap;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.binding.convert.ConversionException;

/**
 * {@link org.apache.struts.action.Action Action} that processes
 * updates from the HTML update form in the Spring MBean viewer.
 * Note that the form itself in this implementation does not support
 * {@code ActionForm}, as it would in a pure Struts implementation.
 *
 * <p>To support this, the following type conversion needs to be done:
 * <ul>
 *   <li>Find out which fields were changed in the UI, via the {@code chosenFields} request parameter</li>
 *   <li>Look up the corresponding {@link MBeanAttributeInfo} for these fields</li>
 *   <li>Perform the type conversion that is necessary to create an {@link Attribute} from the submitted String value</li>
 * </ul>
 * The end goal of this action is to create an {@link AttributeList}
 * to be set on the MBean instance via the {@link MBeanServer}.
 *
 *
 */
public class UpdateMBeanAction extends AbstractSpringMBeanConsoleAction {


  /**
   * Process the updates for the managed resources and forward to success
   * if the updates were successful.
   *
   * @throws javax.management.InstanceNotFoundException if no MBean is registered with the given object name
   * @throws IllegalArgumentException if a chosen field is not an attribute of the MBean
   */
  protected ActionForward doExecute(ActionMapping actionMapping, ActionForm actionForm,
      HttpServletRequest request, HttpServletResponse response,
      MBeanServer server, ObjectName objectName, MBeanInfo info) throws Exception {
    // Only attributes named in chosenFields are updated; other submitted parameters are ignored.
    String[] changedAttributes = request.getParameterValues("chosenFields");

    // Nothing chosen is treated as success, and the MBean is left untouched.
    if (changedAttributes == null || changedAttributes.length == 0) {
      return actionMapping.findForward("success");
    }

    // Fresh MBeanInfo is fetched here instead of using the info parameter.
    MBeanAttributeInfo[] attributeInfos = server.getMBeanInfo(objectName).getAttributes();
    AttributeList attributes = new AttributeList();
    Map collectedErrors = new HashMap();

    // all values _should_ be submitted ...
    // all of these could throw an Exception
    for (int i = 0; i < changedAttributes.length; i++) {
      String changedAttribute = changedAttributes[i];
      // An unknown attribute name throws IllegalArgumentException out of the action; the catch
      // blocks below do not cover it.
      String attributeType = findAttributeType(changedAttribute, attributeInfos);
      // A missing parameter gives a null value, which is passed on to conversion as it is.
      String argValue = request.getParameter(changedAttribute);
      try {
        Object value = TypeUtils.convertValue(argValue, attributeType);
        attributes.add(new Attribute(changedAttribute, value));
      }
      catch (IllegalArgumentException ex) {
        addTypeConversionError(attributeType, argValue, collectedErrors, changedAttribute);
      }
      catch (ConversionException ex) {
        addTypeConversionError(attributeType, argValue, collectedErrors, changedAttribute);
      }
    }

    // Any conversion error blocks every update, so attributes are never partly set from one
    // submission.
    if (collectedErrors.size() > 0) {
      return forwardToFailure(request, collectedErrors, actionMapping);
    }

    // setAttributes may set only some of the attributes; its returned list holds those actually
    // set, and any attribute left out is a failure.
    if (server.setAttributes(objectName, attributes).size() < attributes.size()) {
      return actionMapping.findForward(FAILURE_FORWARD_KEY);
    }

    return actionMapping.findForward("success");
  }

  /**
   * Return the name of the concrete attribute type associated with the supplied attribute name.
   */
  private static String findAttributeType(String changedAttribute, MBeanAttributeInfo[] attributeInfos) {
    // A linear scan matches names exactly and case-sensitively, and the first match wins.
    for (int i = 0; i < attributeInfos.length; i++) {
      MBeanAttributeInfo attributeInfo = attributeInfos[i];
      if (changedAttribute.equals(attributeInfo.getName())) {
        return attributeInfo.getType();
      }
    }

    // if we got this far, no type was found - abort!
    throw new IllegalArgumentException("Attribute [" + changedAttribute + "] is not a valid attribute for this MBean.");
  }

}
