package com.lanmenix.wl9.jmx.console.mbean;

import com.bea.console.handles.JMXHandle;

import javax.management.ObjectName;

/**
 * Table bean for the Spring MBeans pages, pairing an ObjectName with its handle.
 */
public class ObjectNameTableBean {

	/**
	 * The handle starts null and is only filled by setHandle, as FormUtils.wrapObjectNames does.
	 */
	private ObjectName objectName;

	private JMXHandle handle;


	/**
	 * Creates a new instance of the {@link ObjectNameTableBean} class for the
	 * supplied {@link ObjectName}.
	 * @param objectName the ObjectName
	 */
	public ObjectNameTableBean(ObjectName objectName) {
		this.objectName = objectName;
	}


	public ObjectName getObjectName() {
		return this.objectName;
	}

	public JMXHandle getHandle() {
		return this.handle;
	}

	public void setHandle(JMXHandle handle) {
		this.handle = handle;
	}

}
