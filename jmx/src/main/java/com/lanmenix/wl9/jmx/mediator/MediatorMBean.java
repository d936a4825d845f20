package com.lanmenix.wl9.jmx.mediator;

import java.util.Set;

/**
 * An MBean interface that exposes methods to retrieve {@link javax.management.ObjectName}s
 * of each registered MBean.
 *
 */
public interface MediatorMBean {

    /**
     * Get an unmodifiable {@link Set} of {@link javax.management.ObjectName}s, which represent
     * the current registered MBeans.
     *
     * @return The set of MBeans registered under management.
     */
    public Set getRegisteredObjectNames();
}
