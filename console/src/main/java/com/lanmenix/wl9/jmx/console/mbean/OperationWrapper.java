package com.lanmenix.wl9.jmx.console.mbean;

import javax.management.MBeanOperationInfo;

/**
 * Simple wrapper for an operation nested within an MBean.
 */
public class OperationWrapper {

	/**
	 * Holds operation metadata only; invocation goes through JmxUtils using the name from this
	 * info.
	 */
	private MBeanOperationInfo operationInfo;

	/**
	 * Create a new OperationWrapper with the specified input.
	 * @param operationInfo metadata about the operation
	 */
	public OperationWrapper(MBeanOperationInfo operationInfo) {
		this.operationInfo = operationInfo;
	}

	public MBeanOperationInfo getOperationInfo() {
		return this.operationInfo;
	}
}
