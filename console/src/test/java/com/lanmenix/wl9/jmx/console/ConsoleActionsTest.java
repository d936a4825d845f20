/*
 * Exercises the console's Struts actions and helper utilities against a private MBeanServer that
 * holds one exported Counter bean and a Mediator for application "app". Before each test, setUp
 * binds the server into a mock JNDI context, exports both beans and gives the shared mapping four
 * named forwards. The default request carries the Counter's SpringMBean handle. Each test drives
 * an action through run, which returns the chosen forward's name, and then checks form fields,
 * request attributes or the live attribute value on the server. After each test the exporter is
 * destroyed.
 */
package com.lanmenix.wl9.jmx.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bea.console.handles.JMXHandle;
import com.lanmenix.wl9.jmx.console.forms.ListMBeansActionForm;
import com.lanmenix.wl9.jmx.console.forms.MBeanActionForm;
import com.lanmenix.wl9.jmx.console.mbean.AttributeWrapper;
import com.lanmenix.wl9.jmx.console.mbean.ObjectNameTableBean;
import com.lanmenix.wl9.jmx.console.mbean.OperationWrapper;
import com.lanmenix.wl9.jmx.console.util.HandleUtils;
import com.lanmenix.wl9.jmx.console.util.JmxUtils;
import com.lanmenix.wl9.jmx.console.util.TypeConversionError;
import com.lanmenix.wl9.jmx.console.util.TypeUtils;
import com.lanmenix.wl9.jmx.mediator.Mediator;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jmx.export.MBeanExporter;
import org.springframework.jmx.export.MBeanExporterListener;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ConsoleActionsTest {

  /**
   * A new MBeanServer that no factory keeps a reference to; JUnit builds a fresh test instance for
   * each test method, so a Count set by one test cannot reach another.
   */
  private final MBeanServer server = MBeanServerFactory.newMBeanServer();

  /**
   * Also used as the exporter's bean key, which becomes the Counter's registered name, so the
   * tests can query the server with this same name.
   */
  private final ObjectName beanName = ObjectName.getInstance("test:name=counter");

  /**
   * Shared by every action run in a test; setUp fills in the forwards that the actions choose
   * between.
   */
  private final ActionMapping mapping = new ActionMapping();

  private MBeanExporter exporter;

  private MockHttpServletRequest request;

  public ConsoleActionsTest() throws Exception {
  }

  @Before
  public void setUp() throws Exception {
    // emptyActivatedContextBuilder clears any bindings left from an earlier test before the server
    // is bound under java:comp/env/jmx/runtime.
    SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("java:comp/env/jmx/runtime", server);
    Mediator mediator = new Mediator();
    mediator.setApplicationName("app");
    // Fixes the Mediator's application name before export; MediatorTest shows it then registers as
    // spring.framework:application=app,type=Mediator.
    mediator.afterPropertiesSet();
    Map beans = new HashMap();
    beans.put(beanName.toString(), new Counter());
    beans.put("mediator", mediator);
    exporter = new MBeanExporter();
    exporter.setServer(server);
    exporter.setBeans(beans);
    // As a listener the Mediator records each name the exporter registers, which is how listing by
    // application "app" later finds the Counter.
    exporter.setListeners(new MBeanExporterListener[] {mediator});
    exporter.afterPropertiesSet();

    // Each forward maps to a JSP of the same name, but the tests only compare names, so adding a
    // new outcome to an action means adding its name here.
    String[] forwards = {"success", "failure", "error", "noSpringMBeans"};
    for (int i = 0; i < forwards.length; i++) {
      mapping.addForwardConfig(new ActionForward(forwards[i], "/" + forwards[i] + ".jsp", false));
    }
    request = new MockHttpServletRequest();
    // Points the default request at the Counter; tests that need a different handle replace the
    // whole request.
    request.addParameter("SpringMBean", HandleUtils.getIdentifier(beanName));
  }

  @After
  public void tearDown() {
    // Unregisters the exported beans from the server and tells the Mediator about each one.
    exporter.destroy();
  }

  /**
   * The form may be null, as for ListMBeansAction, which stores its own form in the request
   * instead.
   */
  private String run(Action action, ActionForm form) throws Exception {
    return action.execute(mapping, form, request, new MockHttpServletResponse()).getName();
  }

  @Test
  public void listsTheApplicationsSpringMBeans() throws Exception {
    // A fresh request without the SpringMBean parameter; the AppDeployment handle's Name key "app"
    // matches the Mediator's application name.
    request = new MockHttpServletRequest();
    request.addParameter("AppDeployment", "com.bea:Name=app,Type=AppDeployment");
    assertEquals("success", run(new ListMBeansAction(), null));
    Collection contents = ((ListMBeansActionForm) request.getAttribute("extensionForm")).getContents();
    // Only the Counter is listed, not the Mediator itself, even though the exporter registered
    // both.
    assertEquals(1, contents.size());
    ObjectNameTableBean row = (ObjectNameTableBean) contents.iterator().next();
    assertEquals(beanName, row.getObjectName());
    // The row's handle must unwrap back to the original name, so the handle and the name agree.
    assertEquals(beanName, HandleUtils.unwrapSpringObjectName(row.getHandle()));
  }

  @Test
  public void listingWithoutAHandleOrAMediatorForwardsAway() throws Exception {
    request = new MockHttpServletRequest();
    // With no AppDeployment parameter the action forwards to "error"; a handle naming an
    // application without a Mediator forwards to "noSpringMBeans".
    assertEquals("error", run(new ListMBeansAction(), null));
    request.addParameter("AppDeployment", "com.bea:Name=other,Type=AppDeployment");
    assertEquals("noSpringMBeans", run(new ListMBeansAction(), null));
  }

  @Test
  public void showsTheAttributesWithValuesAndReadOnlyFlags() throws Exception {
    MBeanActionForm form = new MBeanActionForm();
    assertEquals("success", run(new ShowMBeanAction(), form));
    Map shown = new HashMap();
    for (Iterator it = form.getFields().iterator(); it.hasNext();) {
      AttributeWrapper field = (AttributeWrapper) it.next();
      // Joins each value with an rw or ro flag, so a single map comparison checks both values and
      // writability.
      shown.put(field.getAttributeInfo().getName(), field.getValue() + (field.isReadOnly() ? " ro" : " rw"));
    }
    Map expected = new HashMap();
    // Count has a getter and a setter, so it is "rw"; Label has only a getter, so it is "ro";
    // Secret has only a setter, so it shows a null value yet is writable.
    expected.put("Count", "3 rw");
    expected.put("Label", "counter ro");
    expected.put("Secret", "null rw");
    assertEquals(expected, shown);
  }

  @Test
  public void showsTheOperations() throws Exception {
    MBeanActionForm form = new MBeanActionForm();
    assertEquals("success", run(new ShowMBeanOperationsAction(), form));
    Set names = new HashSet();
    for (Iterator it = form.getFields().iterator(); it.hasNext();) {
      names.add(((OperationWrapper) it.next()).getOperationInfo().getName());
    }
    assertTrue(names.contains("add"));
    assertTrue(names.contains("fail"));
  }

  @Test
  public void updatesTheChosenAttributes() throws Exception {
    // chosenFields picks which attributes to set, and each value comes from the request parameter
    // named after the attribute.
    request.addParameter("chosenFields", "Count");
    request.addParameter("Count", "7");
    assertEquals("success", run(new UpdateMBeanAction(), new MBeanActionForm()));
    assertEquals(new Integer(7), server.getAttribute(beanName, "Count"));
  }

  @Test
  public void updateWithAValueThatDoesNotConvertSetsNothing() throws Exception {
    request.addParameter("chosenFields", "Count");
    // "x" cannot become an int, so the action forwards to "failure", records one error keyed by
    // "Count" that holds the bad value, and leaves Count at its starting 3.
    request.addParameter("Count", "x");
    assertEquals("failure", run(new UpdateMBeanAction(), new MBeanActionForm()));
    Map errors = (Map) request.getAttribute("typeConversionErrors");
    assertEquals(Collections.singleton("Count"), errors.keySet());
    assertEquals("x", ((TypeConversionError) errors.get("Count")).getBadValue());
    assertEquals(new Integer(3), server.getAttribute(beanName, "Count"));
  }

  @Test
  public void invokesAnOperation() throws Exception {
    request.addParameter("operationName", "add");
    // add's single argument travels as p1; the Counter's count of 3 plus 5 gives the expected 8.
    request.addParameter("p1", "5");
    assertEquals("success", run(new InvokeMBeanOperationAction(), new MBeanActionForm()));
    assertEquals(new Integer(8), request.getAttribute("returnValue"));
  }

  @Test
  public void invocationFailuresForwardToFailure() throws Exception {
    request.addParameter("operationName", "add");
    // With no p1 at all, the missing value is reported as a conversion error for p1.
    assertEquals("failure", run(new InvokeMBeanOperationAction(), new MBeanActionForm()));
    assertEquals(Collections.singleton("p1"), ((Map) request.getAttribute("typeConversionErrors")).keySet());

    request.addParameter("p1", "five");
    assertEquals("failure", run(new InvokeMBeanOperationAction(), new MBeanActionForm()));
    assertEquals(Collections.singleton("p1"), ((Map) request.getAttribute("typeConversionErrors")).keySet());

    // setParameter replaces operationName while p1 stays at "five"; fail takes no arguments, and
    // its IllegalStateException reaches "invocationException" unwrapped, with its message kept.
    request.setParameter("operationName", "fail");
    assertEquals("failure", run(new InvokeMBeanOperationAction(), new MBeanActionForm()));
    Throwable cause = (Throwable) request.getAttribute("invocationException");
    assertEquals(IllegalStateException.class, cause.getClass());
    assertEquals("counter failed", cause.getMessage());
  }

  @Test
  public void jmxUtilsInvokesAnOperation() throws Exception {
    Map parameters = new HashMap();
    // Values are String arrays, the same shape as a servlet parameter map.
    parameters.put("p1", new String[] {"5"});
    assertEquals(new Integer(8), JmxUtils.invokeMBeanOperation(server, beanName, "add", parameters));
  }

  @Test
  public void typeNamesAndHandlesThatDoNotResolve() throws Exception {
    // A primitive type name such as "int" resolves, while an unknown class name throws
    // IllegalArgumentException instead of returning null.
    assertEquals(new Integer(5), TypeUtils.convertValue("5", "int"));
    try {
      TypeUtils.convertValue("5", "no.such.Type");
      fail("converted to an unknown class");
    }
    catch (IllegalArgumentException expected) {
    }
    try {
      // An identifier without a Name key cannot be unwrapped and throws
      // MalformedObjectNameException.
      HandleUtils.unwrapSpringObjectName(new JMXHandle("com.bea:Type=AppDeployment"));
      fail("unwrapped a handle without a Name key");
    }
    catch (MalformedObjectNameException expected) {
    }
  }

  /**
   * The bean under test; its accessor shapes give one read-write, one read-only and one write-only
   * attribute, plus a working operation and a throwing one.
   */
  public static class Counter {

    /**
     * Starts at 3, so an untouched value reads 3 and add(5) returns 8.
     */
    private int count = 3;

    public int getCount() {
      return count;
    }

    public void setCount(int count) {
      this.count = count;
    }

    public String getLabel() {
      return "counter";
    }

    /**
     * A setter with no getter makes Secret a write-only attribute; the value passed in is
     * discarded.
     */
    public void setSecret(String secret) {
    }

    public int add(int amount) {
      return count + amount;
    }

    public void fail() {
      throw new IllegalStateException("counter failed");
    }
  }
}
