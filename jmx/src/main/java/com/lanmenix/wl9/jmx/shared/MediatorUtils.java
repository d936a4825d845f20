package com.lanmenix.wl9.jmx.shared;

import java.util.Hashtable;
import java.util.Set;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * A collection of utility methods used in the handling of mediators.
 *
 */
public final class MediatorUtils {

    /**
     * These fields are public and not final, so changing them at runtime changes every name built
     * afterwards.
     */
    public static String OBJECT_NAME_DOMAIN = "spring.framework";
    public static String OBJECT_NAME_TYPE = "Mediator";
    public static String KEY_TYPE = "type";
    public static String KEY_APPLICATION = "application";

    /**
     * Generate a mediator specific {@link ObjectName} for the specified
     * application name.
     * @param applicationName The name of the application for which to get
     * the mediator {@link ObjectName}.
     * @return The mediator specific {@link ObjectName}
     * @throws MalformedObjectNameException If the {@link ObjectName} could not
     * be generated.
     */
    public static ObjectName getMediatorObjectName(String applicationName)
            throws MalformedObjectNameException {
        // Null is rejected here, but an empty string passes through to ObjectName unchecked.
        if(applicationName == null){
            throw new IllegalArgumentException("The 'applicationName' parameter cannot be null.");
        }
        Hashtable keys = new Hashtable();
        keys.put(KEY_TYPE, OBJECT_NAME_TYPE);
        keys.put(KEY_APPLICATION, applicationName);
        // Key order does not matter to ObjectName, so the name reads as
        // spring.framework:application=X,type=Mediator in either order; an application value with
        // characters illegal in a key value throws MalformedObjectNameException.
        return ObjectName.getInstance(OBJECT_NAME_DOMAIN, keys);
    }

    /**
     * Retrieve the set of registered {@link ObjectName}s, for the specified
     * application, by retrieving the {@link ObjectName} of the mediator for
     * the application and then retrieving the registered {@link ObjectName}s
     * that it references.
     * @param server The {@link MBeanServer} to retrieve details from.
     * @param applicationName The name of the application to retrieve the
     * {@link ObjectName}s for.
     * @return The set of application managed {@link ObjectName}s. If no MBeans
     * are currently registered then the set will be empty. If no Mediator was
     * found, null will be returned.
     * @throws JMException Any error retrieving the Spring managed MBean listing.
     */
    public static Set getRegisteredMBeansForApplication(MBeanServer server, String applicationName) throws JMException {
        ObjectName mediatorName = getMediatorObjectName(applicationName);
        if(server.isRegistered(mediatorName)){
            // This attribute name follows the getter getRegisteredObjectNames on MediatorMBean;
            // renaming that method breaks this lookup.
            String attribute = "RegisteredObjectNames";
            return (Set) server.getAttribute(mediatorName, attribute);
        } else {
            // Null, not an empty set, tells callers that no mediator exists for the application,
            // as distinct from a mediator with nothing registered.
            return null;
        }
    }

    private MediatorUtils(){}
}
