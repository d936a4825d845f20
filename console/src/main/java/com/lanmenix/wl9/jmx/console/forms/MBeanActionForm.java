/*
 * Struts form carrying an MBean's name, a console Handle and a list of fields through plain
 * getters and setters; all three start null until set.
 */
package com.lanmenix.wl9.jmx.console.forms;

import com.bea.console.handles.Handle;

import java.util.List;

import org.apache.struts.action.ActionForm;

public class MBeanActionForm extends ActionForm {

	private String name;

	private Handle handle;

	private List fields;


	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Handle getHandle() {
		return this.handle;
	}

	public void setHandle(Handle handle) {
		this.handle = handle;
	}

	public List getFields() {
		return fields;
	}

	public void setFields(List fields) {
		this.fields = fields;
	}
}
