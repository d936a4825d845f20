package com.lanmenix.wl9.jmx.console.util;

import com.bea.console.handles.JMXHandle;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * Contains utility methods for creating and manipulating
 * {@link com.bea.console.handles.JMXHandle JMXHandle} instances
 * used by the Spring MBean pages to uniquely identify MBeans.
 */
public final class HandleUtils {

	/**
	 * The property name used for JMX {@link ObjectName ObjectNames} in the
	 * context of {@link JMXHandle JMXHandles} as used by the Spring proxies.
	 */
	public static final String OBJECT_NAME_HANDLE_PROPERTY = "Name";


	/**
	 * Creates a WLS identifier from the supplied Spring {@link ObjectName}.
	 * Identifiers can be used to create {@link com.bea.console.handles.Handle Handles}.
	 * @param objectName the spring ObjectName instance
	 * @return the WLS identifier
	 */
	public static String getIdentifier(ObjectName objectName) {
		// Rejected early so a null never becomes the text "null" inside the identifier.
		if (objectName == null) {
			throw new IllegalArgumentException("The 'objectName' parameter cannot be null.");
		}
		StringBuffer identifier = new StringBuffer();
		// For an ObjectName "a:b=c" this yields spring.framework:Name="a:b=c",Type=SpringMBean.
		// The quotes let the colon, commas and equals signs of the wrapped name sit inside one
		// property value.
		identifier.append("spring.framework:")
				.append(OBJECT_NAME_HANDLE_PROPERTY).append("=")
				.append(quote(objectName.toString()))
				.append(",Type=SpringMBean");

		return identifier.toString();
	}

	/**
	 * Given a {@link JMXHandle}, unwrap the original {@link ObjectName} that was
	 * wrapped in an early invocation of {@link #getIdentifier(javax.management.ObjectName)}.
	 * @param handle the handle to unwrap
	 * @return the raw Spring ObjectName
	 * @throws MalformedObjectNameException if the internal state of the supplied
	 * JMXHandle does not represent a valid {@link ObjectName} instance
	 * @throws IllegalArgumentException if the supplied handle is <code>null</code>
	 * @throws NullPointerException if the supplied handle is valid but cannot supply
	 * the required information from its internal state
	 */
	public static ObjectName unwrapSpringObjectName(JMXHandle handle) throws MalformedObjectNameException {
		if (handle == null) {
			throw new IllegalArgumentException("The 'handle' parameter cannot be null.");
		}
		// Reverses getIdentifier: the Name property still carries its quotes, which stripQuotes
		// removes before parsing.
		String mbeanObjectName = handle.getObjectName().getKeyProperty(OBJECT_NAME_HANDLE_PROPERTY);
		// A handle built elsewhere may lack the Name key; reported as a malformed name and not as
		// a NullPointerException.
		if (mbeanObjectName == null) {
			throw new MalformedObjectNameException("The ObjectName of the supplied JMXHandle does not have a "
					+ "'" + OBJECT_NAME_HANDLE_PROPERTY + "' key (and as such is invalid) : "
					+ "'" + handle.getObjectName() + "'");
		}
		return ObjectName.getInstance(stripQuotes(mbeanObjectName));
	}


	private HandleUtils() {
	}


	private static String quote(String value) {
		// ObjectName.quote escapes quotes, backslashes and wildcards inside the value.
		return ObjectName.quote(value);
	}

	private static String stripQuotes(String value) {
		// Reverses quote; a value that quote did not make throws IllegalArgumentException.
		return ObjectName.unquote(value);
	}

}
