package com.lanmenix.wl9.jmx.console.mbean;

import javax.management.MBeanAttributeInfo;

/**
 * Simple wrapper for an attribute nested within an MBean.
 */
public class AttributeWrapper {

	private MBeanAttributeInfo attributeInfo;

	private boolean readOnly;

	private Object value;


	/**
	 * Create a new AttributeWrapper with the specified input.
	 * @param attributeInfo metadata about the attribute
	 * @param value the value of the attribute
	 */
	public AttributeWrapper(MBeanAttributeInfo attributeInfo, Object value) {
		this.attributeInfo = attributeInfo;
		this.value = value;
		// Read-only is fixed at construction from isWritable; a null attributeInfo throws
		// NullPointerException here.
		this.readOnly = !attributeInfo.isWritable();
	}


	public MBeanAttributeInfo getAttributeInfo() {
		return this.attributeInfo;
	}

	public Object getValue() {
		return this.value;
	}

	public boolean isReadOnly() {
		return this.readOnly;
	}

}
