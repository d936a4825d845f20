/*
 * Wraps each JMX ObjectName in an ObjectNameTableBean carrying a JMXHandle built from
 * HandleUtils.getIdentifier, for table display.
 */
package com.lanmenix.wl9.jmx.console.util;

import com.bea.console.handles.JMXHandle;
import com.lanmenix.wl9.jmx.console.mbean.ObjectNameTableBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.management.ObjectName;

public final class FormUtils {

	/**
	 * Output keeps the iterator's order. Empty input gives an empty list, and a null element makes
	 * getIdentifier throw IllegalArgumentException.
	 */
	public static Collection wrapObjectNames(Collection objectNames) {
		Collection result = new ArrayList();
		for (Iterator it = objectNames.iterator(); it.hasNext();) {
			ObjectName objectName = (ObjectName) it.next();
			String identifier = HandleUtils.getIdentifier(objectName);
			ObjectNameTableBean tableBean = new ObjectNameTableBean(objectName);
			tableBean.setHandle(new JMXHandle(identifier));
			result.add(tableBean);
		}
		return result;
	}


	private FormUtils() {
	}

}
