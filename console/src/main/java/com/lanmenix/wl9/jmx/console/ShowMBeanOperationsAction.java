package com.lanmenix.wl9.jmx.console;

import com.lanmenix.wl9.jmx.console.forms.MBeanActionForm;
import com.lanmenix.wl9.jmx.console.mbean.OperationWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Very simply {@link org.apache.struts.action.Action Action} that
 * gets the operations for an MBean and forwards to the operation-showing URL.
 *
 *
 * @see com.lanmenix.wl9.jmx.console.forms.MBeanActionForm#setFields
 */
public class ShowMBeanOperationsAction extends AbstractSpringMBeanConsoleAction {

  /**
   * Get the operations for this MBean.
   */
  protected ActionForward doExecute(ActionMapping actionMapping, ActionForm actionForm,
      HttpServletRequest request, HttpServletResponse response,
      MBeanServer server, ObjectName objectName, MBeanInfo info) throws Exception {
    // The cast assumes the mapping supplies an MBeanActionForm; any other form fails with
    // ClassCastException.
    MBeanActionForm form = (MBeanActionForm) actionForm;
    form.setFields(getOperations(info));

    return actionMapping.findForward("success");
  }

  /**
   * Return a list of {@link OperationWrapper wrapped} operations
   * for rendering into the HTML form.
   *
   * @param info the 'static' management interface as described by {@link MBeanInfo}
   * @return the list of wrapped fields to show in the HTML form.
   */
  private static List getOperations(MBeanInfo info) {
    // Only the static MBeanInfo is used, so listing operations never calls the MBean itself.
    MBeanOperationInfo[] operationInfos = info.getOperations();
    List fields = new ArrayList();

    // The output order follows the order of the MBeanInfo operations.
    for (int i = 0; i < operationInfos.length; i++) {
      MBeanOperationInfo operationInfo = operationInfos[i];
      fields.add(new OperationWrapper(operationInfo));
    }

    return fields;
  }

}
