package com.lanmenix.wl9.jmx.console.util;

import org.springframework.binding.convert.ConversionExecutor;
import org.springframework.binding.convert.ConversionService;
import org.springframework.binding.convert.support.DefaultConversionService;
import org.springframework.util.ClassUtils;

/**
 * <p>Utility methods for performing type conversion / coercion on Objects (<strong>not</strong>
 * primitive types), String to Class name look ups, etc.</p>
 *
 */
public final class TypeUtils {

	/**
	 * Built once when the class loads and shared by every call.
	 */
	private static ConversionService CONVERSION_SERVICE;

	static {
		CONVERSION_SERVICE = new DefaultConversionService();
	}


	/**
	 * Create a new instance of the type identified by the supplied class name,
	 * converting the supplied stringValue into this type.
	 * @param value the string representation of the object
	 * @param targetType the class name of the type to be created
	 * @return the converted type
	 */
	public static Object convertValue(String value, String targetType) {
		Class targetClass;
		try {
			// ClassUtils.forName also resolves primitive names such as "int", which the next step
			// maps to wrappers.
			targetClass = ClassUtils.forName(targetType);
		}
		catch (ClassNotFoundException ex) {
			// The cause is kept so that class-loading problems stay visible.
			throw new IllegalArgumentException("Unable to locate Class for [" + targetType + "].", ex);
		}

		if (targetClass.isPrimitive()) {
			// The conversion service works on objects only, so for example int becomes Integer
			// before the lookup.
			targetClass = primitiveTypeToWrapperType(targetClass);
		}

		ConversionExecutor conversionExecutor =
				CONVERSION_SERVICE.getConversionExecutor(String.class, targetClass);
		// A value that cannot be converted to the target type raises whatever the executor throws;
		// no TypeConversionError is produced here.
		return conversionExecutor.execute(value);
	}


	private TypeUtils() {
	}


	private static Class primitiveTypeToWrapperType(Class targetClass) {
		if (targetClass == byte.class) {
			return Byte.class;
		}
		else if (targetClass == boolean.class) {
			return Boolean.class;
		}
		else if (targetClass == char.class) {
			return Character.class;
		}
		else if (targetClass == double.class) {
			return Double.class;
		}
		else if (targetClass == float.class) {
			return Float.class;
		}
		else if (targetClass == int.class) {
			return Integer.class;
		}
		else if (targetClass == long.class) {
			return Long.class;
		}
		else if (targetClass == short.class) {
			return Short.class;
		}
		// Non-primitive classes, and void, are returned unchanged.
		return targetClass;
	}

}
