/*
 * Stand-in for WebLogic Server's console class of the same name, which the server supplies at
 * run time: it gives the handle that the console passes with a request.
 */
package com.bea.console.utils;

import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

public final class HandleUtils {

    /**
     * @return a JMXHandle made from the request parameter named by the identifier, or null when
     * the request has none
     */
    public static Handle getHandleContext(ActionForm form, HttpServletRequest request, String identifier) {
        String value = request.getParameter(identifier);
        return value == null ? null : new JMXHandle(value);
    }

    private HandleUtils() {
    }
}
