/*
 * Stand-in for WebLogic Server's console class of the same name, which the server supplies at
 * run time: a handle whose identifier is an ObjectName.
 */
package com.bea.console.handles;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class JMXHandle implements Handle {

    private final String identifier;

    public JMXHandle(String identifier) {
        this.identifier = identifier;
    }

    /**
     * @throws MalformedObjectNameException when the identifier is no ObjectName
     */
    public ObjectName getObjectName() throws MalformedObjectNameException {
        return new ObjectName(identifier);
    }

    /**
     * @return the value of the ObjectName's Name key, or the identifier itself when it is no ObjectName
     */
    public String getDisplayName() {
        try {
            return getObjectName().getKeyProperty("Name");
        } catch (MalformedObjectNameException ex) {
            return identifier;
        }
    }
}
