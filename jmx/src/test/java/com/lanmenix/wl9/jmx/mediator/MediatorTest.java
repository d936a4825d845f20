/*
 * Checks the Mediator against a private MBeanServer. Set as a listener on an MBeanExporter, it
 * registers itself under spring.framework:application=<name>,type=Mediator and tracks the names
 * the exporter registers, and MediatorUtils reads those names back by application. Without an
 * explicit name it takes one from the application.name system property, and it fails to start when
 * neither is set.
 */
package com.lanmenix.wl9.jmx.mediator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanmenix.wl9.jmx.shared.MediatorUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.Test;
import org.springframework.jmx.export.MBeanExporter;
import org.springframework.jmx.export.MBeanExporterListener;

public class MediatorTest {

    private final MBeanServer server = MBeanServerFactory.newMBeanServer();

    @Test
    public void tracksTheMBeansThatTheExporterRegisters() throws Exception {
        Mediator mediator = new Mediator();
        mediator.setApplicationName("app");
        // Must run before export, so that the Mediator's own name is fixed by the time the
        // exporter registers it.
        mediator.afterPropertiesSet();
        ObjectName beanName = new ObjectName("test:name=counter");
        Map beans = new HashMap();
        beans.put(beanName.toString(), new Counter());
        beans.put("mediator", mediator);
        MBeanExporter exporter = new MBeanExporter();
        exporter.setServer(server);
        exporter.setBeans(beans);
        exporter.setListeners(new MBeanExporterListener[] {mediator});
        exporter.afterPropertiesSet();

        assertTrue(server.isRegistered(new ObjectName("spring.framework:application=app,type=Mediator")));
        Set names = MediatorUtils.getRegisteredMBeansForApplication(server, "app");
        // Only the Counter appears; the Mediator's own registration is not listed.
        assertEquals(Collections.singleton(beanName), names);
        // An application without a Mediator gives null, not an empty set.
        assertNull(MediatorUtils.getRegisteredMBeansForApplication(server, "other"));

        exporter.destroy();
        // The set fetched before destroy is empty now, so it follows unregistrations made after it
        // was returned.
        assertTrue(names.isEmpty());
    }

    @Test
    public void namesItselfAfterTheApplicationBeingRun() throws Exception {
        // Saved and restored in finally, so the property change here does not reach other tests.
        String saved = System.getProperty("application.name");
        try {
            System.setProperty("application.name", "demo");
            Mediator mediator = new Mediator();
            mediator.afterPropertiesSet();
            assertEquals(new ObjectName("spring.framework:application=demo,type=Mediator"), mediator.getObjectName());

            System.clearProperty("application.name");
            try {
                // No name was set and the property is cleared, so afterPropertiesSet throws
                // IllegalStateException.
                new Mediator().afterPropertiesSet();
                fail("started without an application name");
            } catch (IllegalStateException expected) {
            }
        } finally {
            if (saved == null) {
                System.clearProperty("application.name");
            } else {
                System.setProperty("application.name", saved);
            }
        }
    }

    public static class Counter {

        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
