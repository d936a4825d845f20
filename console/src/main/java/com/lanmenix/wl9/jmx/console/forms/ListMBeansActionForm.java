package com.lanmenix.wl9.jmx.console.forms;

import com.bea.console.handles.JMXHandle;

import java.util.Collection;

import org.apache.struts.action.ActionForm;

/**
 * Form to capture collections of {@link com.lanmenix.wl9.jmx.console.mbean.ObjectNameTableBean ObjectNameTableBeans}.
 * <p>
 * A collection of {@link com.lanmenix.wl9.jmx.console.mbean.ObjectNameTableBean ObjectNameTableBeans} is
 * set on this form for display purposes only.
 * </p>
 */
public class ListMBeansActionForm extends ActionForm {

	/**
	 * Every form shares this one handle; setContents never changes it, so getHandle returns the
	 * same instance on every form.
	 */
	private static final JMXHandle PLACEHOLDER_HANDLE = new JMXHandle("placeholder");

	private Collection contents;

	private JMXHandle jmxHandle = PLACEHOLDER_HANDLE;


	/**
	 * Create a new instance of the ListMBeansActionForm with no
	 * contents Collection set.
	 */
	public ListMBeansActionForm() {
		// Contents stay null until setContents is called, so callers must allow for a null
		// collection.
		this(null);
	}

	/**
	 * Create a new instance of the {@link ListMBeansActionForm} with the
	 * supplied Collection of {@link com.lanmenix.wl9.jmx.console.mbean.ObjectNameTableBean ObjectNameTableBeans}.
	 * @param contents the objects to be inserted into the form
	 */
	public ListMBeansActionForm(Collection contents) {
		// The collection is stored as given, not copied; later changes by the caller show through
		// getContents.
		this.contents = contents;
	}


	/**
	 *
	 * @return the objects held by this form
	 */
	public Collection getContents() {
		return this.contents;
	}

	/**
	 * Set the contents of this form.
	 * @param contents the objects to be inserted into the form
	 */
	public void setContents(Collection contents) {
		this.contents = contents;
	}

	/**
	 * @return the placeholder handle of this form
	 */
	public JMXHandle getHandle() {
		return this.jmxHandle;
	}

}
