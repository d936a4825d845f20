package com.lanmenix.wl9.jmx.console;

import com.lanmenix.wl9.jmx.console.forms.MBeanActionForm;
import com.lanmenix.wl9.jmx.console.mbean.AttributeWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.management.JMException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Very simply {@link org.apache.struts.action.Action Action} that
 * gets the attributes for an MBean and forwards to the attribute-showing URL.
 *
 *
 * @see com.lanmenix.wl9.jmx.console.forms.MBeanActionForm#setFields
 */
public class ShowMBeanAction extends AbstractSpringMBeanConsoleAction {

  /**
   * Get the attribute fields for this MBean.
   *
   */
  protected ActionForward doExecute(ActionMapping actionMapping, ActionForm actionForm,
      HttpServletRequest request, HttpServletResponse response,
      MBeanServer server, ObjectName objectName, MBeanInfo info) throws Exception {
    // The cast assumes the mapping supplies an MBeanActionForm; any other form fails with
    // ClassCastException.
    MBeanActionForm form = (MBeanActionForm) actionForm;
    form.setFields(getAndWrapAttributes(info, server, objectName));

    return actionMapping.findForward("success");
  }

  /**
   * Return a list of attributes with their current values for rendering into the HTML form.
   * <p>Wraps each {@link MBeanAttributeInfo} in an
   * {@link AttributeWrapper}.
   *
   * @param info the 'static' management interface as described by {@link MBeanInfo}
   * @return the list of wrapped fields to show in the HTML form.
   */
  private static List getAndWrapAttributes(MBeanInfo info, MBeanServer server, ObjectName objectName) {
    List attributes = new ArrayList();
    MBeanAttributeInfo[] attributeInfos = info.getAttributes();

    // Every readable attribute is read; a write-only attribute is shown without a value.
    for (int i = 0; i < attributeInfos.length; i++) {
      MBeanAttributeInfo attributeInfo = attributeInfos[i];
      try {
        // Values are read one attribute at a time, so attributes read earlier and later may come
        // from different moments.
        Object value = attributeInfo.isReadable() ? server.getAttribute(objectName, attributeInfo.getName()) : null;
        attributes.add(new AttributeWrapper(attributeInfo, value));
      }
      catch (JMException ex) {
        // this is not something we can recover from
        throw new FatalConsoleException("Unable to get attribute value for attribute ["
            + attributeInfo.getName() + "].", ex);
      }
    }

    return attributes;
  }

}
