package com.lanmenix.wl9.jmx.console.util;

import java.util.Map;

import javax.management.JMException;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Utility methods for accessing the MBeanServer running within this WLS instance.
 */
public final class JmxUtils {

	/**
	 * JNDI name under which the runtime MBeanServer is looked up.
	 */
	private static final String MBEAN_SERVER_JNDI_NAME = "java:comp/env/jmx/runtime";


	/**
	 * Looks up the MBeanServer instance in JNDI.
	 * @return the MBeanServer instance
	 * @throws NamingException if the lookup fails
	 */
	public static MBeanServer lookupMBeanServer() throws NamingException {
		InitialContext ctx = new InitialContext();
		// A fresh InitialContext is made on every call and closed after the lookup; nothing is cached.
		try {
			return (MBeanServer) ctx.lookup(MBEAN_SERVER_JNDI_NAME);
		}
		finally {
			ctx.close();
		}
	}

	/**
	 * Finds the metadata of the named operation on the given MBean.
	 * @return the operation metadata, or null if no operation has that name
	 */
	public static MBeanOperationInfo getOperationInfo(MBeanServer server,
																										ObjectName objectName, String operationName) throws JMException {
		MBeanInfo mbeanInfo = server.getMBeanInfo(objectName);
		MBeanOperationInfo[] infos = mbeanInfo.getOperations();
		for (int i = 0; i < infos.length; i++) {
			MBeanOperationInfo info = infos[i];
			// Returns the first match only, so for overloaded operations the first listed
			// signature is always chosen.
			if (operationName.equals(info.getName())) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Builds the array of parameter type names for the given operation,
	 * as needed by MBeanServer.invoke; empty if the operation is null.
	 */
	public static String[] getSignatureForInvoke(MBeanOperationInfo info) {
		if (info == null) {
			// An empty signature lets a parameterless call go ahead when the operation is not
			// found.
			return new String[0];
		}
		else {
			MBeanParameterInfo[] parameterInfos = info.getSignature();
			String[] signature = new String[parameterInfos.length];
			for (int i = 0; i < parameterInfos.length; i++) {
				MBeanParameterInfo parameterInfo = parameterInfos[i];
				signature[i] = parameterInfo.getType();
			}
			return signature;
		}
	}

	public static Object invokeMBeanOperation(MBeanServer server, ObjectName objectName,
																		 String operationName, Map parameters) throws JMException {
		MBeanOperationInfo info = getOperationInfo(server, objectName, operationName);
		// If the operation was not found, info is null: no arguments are passed, and the server
		// reports the unknown operation.
		Object[] convertedArgs = info == null ? new Object[0] : convertParametersToCorrectType(info, parameters);
		return server.invoke(objectName, operationName, convertedArgs, getSignatureForInvoke(info));
	}


	private JmxUtils() {
	}


	private static Object[] convertParametersToCorrectType(MBeanOperationInfo info, Map parameters) {
		MBeanParameterInfo[] parameterInfos = info.getSignature();
		Object[] convertedArgs = new Object[parameterInfos.length];
		for (int i = 0; i < parameterInfos.length; i++) {
			MBeanParameterInfo parameterInfo = parameterInfos[i];
			// Struts-style request maps hold String arrays; only the first value is used. A
			// missing parameter makes argValues null and is rejected as a value that does not convert.
			String[] argValues = (String[]) parameters.get(parameterInfo.getName());
			if (argValues == null) {
				throw new IllegalArgumentException("No value for parameter [" + parameterInfo.getName() + "].");
			}
			// Arguments are converted in signature order so they line up with
			// getSignatureForInvoke.
			convertedArgs[i] = TypeUtils.convertValue(argValues[0], parameterInfo.getType());
		}
		return convertedArgs;
	}

}
