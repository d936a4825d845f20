package com.lanmenix.wl9.jmx.console.util;

/**
 * Used to represent an error / problem while attempting to convert
 * a string value to some target class.
 */
public class TypeConversionError {

	/**
	 * Value object describing a failed conversion: the target class name and the string that did
	 * not convert.
	 */
	private final String targetClass;

	private final String badValue;


	public TypeConversionError(String targetClass, String badValue) {
		this.targetClass = targetClass;
		this.badValue = badValue;
	}


	public String getTargetClass() {
		return this.targetClass;
	}

	public String getBadValue() {
		return this.badValue;
	}
}
