/*
 * Starts the demo Spring application from demo-context.xml on the platform MBeanServer, then reads
 * commands from standard input, one per line. handle turns each command's words into the request
 * parameters the console's actions read, and run executes the matching action and prints its
 * forward name. handle then prints the form fields or request attributes that page would show. A
 * failing command prints "error page" and the loop carries on; the context is closed when input
 * ends or the loop throws.
 */
package com.lanmenix.wl9.jmx.example;

import com.lanmenix.wl9.jmx.console.InvokeMBeanOperationAction;
import com.lanmenix.wl9.jmx.console.ListMBeansAction;
import com.lanmenix.wl9.jmx.console.ShowMBeanAction;
import com.lanmenix.wl9.jmx.console.ShowMBeanOperationsAction;
import com.lanmenix.wl9.jmx.console.UpdateMBeanAction;
import com.lanmenix.wl9.jmx.console.forms.ListMBeansActionForm;
import com.lanmenix.wl9.jmx.console.forms.MBeanActionForm;
import com.lanmenix.wl9.jmx.console.mbean.AttributeWrapper;
import com.lanmenix.wl9.jmx.console.mbean.ObjectNameTableBean;
import com.lanmenix.wl9.jmx.console.mbean.OperationWrapper;
import com.lanmenix.wl9.jmx.console.util.HandleUtils;
import com.lanmenix.wl9.jmx.console.util.TypeConversionError;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.util.Iterator;
import java.util.Map;

import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.ObjectName;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Plays the two hosts: starts the demo Spring application on the server's MBeanServer, then
 * turns typed console requests, one a line, into the requests that the console's pages send to
 * the actions, and prints what those pages would show.
 */
public class ConsoleHost {

    private static final String USAGE = "usage: list <application> | show <objectName> | operations <objectName>"
            + " | update <objectName> <attribute>=<value> ... | invoke <objectName> <operation> [<parameter>=<value> ...]";

    /**
     * One mapping shared by every command; the constructor gives it the forward names the actions
     * may choose.
     */
    private final ActionMapping mapping = new ActionMapping();

    public ConsoleHost() {
        // The same four outcomes as in the console's tests; run prints whichever name an action
        // picks.
        String[] forwards = {"success", "failure", "error", "noSpringMBeans"};
        for (int i = 0; i < forwards.length; i++) {
            mapping.addForwardConfig(new ActionForward(forwards[i], "/" + forwards[i] + ".jsp", false));
        }
    }

    public static void main(String[] args) throws Exception {
        // The server is bound before the context starts, so it is already reachable by JNDI while
        // the demo beans are exported.
        SimpleNamingContextBuilder.emptyActivatedContextBuilder()
                .bind("java:comp/env/jmx/runtime", ManagementFactory.getPlatformMBeanServer());
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("demo-context.xml");
        try {
            ConsoleHost host = new ConsoleHost();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                // Blank lines are skipped, and trimming before the split avoids an empty first
                // word: "  show  demo:name=x " gives ["show", "demo:name=x"].
                if (line.trim().length() > 0) {
                    try {
                        host.handle(line.trim().split("\\s+"));
                    } catch (Exception ex) {
                        System.out.println("error page: " + ex);
                    }
                }
            }
        } finally {
            context.close();
        }
    }

    private void handle(String[] words) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        MBeanActionForm form = new MBeanActionForm();
        String command = words[0];
        if (command.equals("list") && words.length == 2) {
            // "list demo" becomes the handle "com.bea:Name=demo,Type=AppDeployment".
            request.addParameter("AppDeployment", "com.bea:Name=" + words[1] + ",Type=AppDeployment");
            run(new ListMBeansAction(), request, null);
            ListMBeansActionForm list = (ListMBeansActionForm) request.getAttribute(ListMBeansAction.ATTRIBUTE_EXTENSION_FORM);
            // The form attribute is read only if the action set it; when it is absent, only the
            // forward name is printed.
            if (list != null) {
                for (Iterator it = list.getContents().iterator(); it.hasNext();) {
                    System.out.println(((ObjectNameTableBean) it.next()).getObjectName());
                }
            }
            return;
        }
        boolean known = command.equals("show") || command.equals("operations")
                || command.equals("update") || command.equals("invoke");
        // invoke needs an object name and an operation, so three words; the others need two.
        // "invoke demo:name=x" has only two words and prints the usage.
        if (!known || words.length < (command.equals("invoke") ? 3 : 2)) {
            System.out.println(USAGE);
            return;
        }
        // A malformed object name throws here, and main reports it as an error page.
        request.addParameter("SpringMBean", HandleUtils.getIdentifier(new ObjectName(words[1])));
        int firstPair = 2;
        if (command.equals("invoke")) {
            request.addParameter("operationName", words[2]);
            firstPair = 3;
        }
        for (int i = firstPair; i < words.length; i++) {
            // Limit 2 keeps later '=' in the value: "Greeting=a=b" gives ["Greeting", "a=b"],
            // while a word without '=' gets an empty value.
            String[] pair = words[i].split("=", 2);
            if (command.equals("update")) {
                // For update, naming an attribute also selects it through chosenFields.
                request.addParameter("chosenFields", pair[0]);
            }
            // For invoke the names are the operation's parameter names, as in "invoke demo:name=x
            // add p1=5".
            request.addParameter(pair[0], pair.length > 1 ? pair[1] : "");
        }

        if (command.equals("show")) {
            run(new ShowMBeanAction(), request, form);
            for (Iterator it = form.getFields().iterator(); it.hasNext();) {
                AttributeWrapper field = (AttributeWrapper) it.next();
                System.out.println(field.getAttributeInfo().getName() + " = " + field.getValue()
                        + (field.isReadOnly() ? " (read-only)" : ""));
            }
        } else if (command.equals("operations")) {
            run(new ShowMBeanOperationsAction(), request, form);
            for (Iterator it = form.getFields().iterator(); it.hasNext();) {
                MBeanOperationInfo info = ((OperationWrapper) it.next()).getOperationInfo();
                // Prints a signature such as "add(p1 int) : int", with ", " between parameters.
                StringBuffer text = new StringBuffer(info.getName()).append("(");
                MBeanParameterInfo[] parameters = info.getSignature();
                for (int i = 0; i < parameters.length; i++) {
                    text.append(i > 0 ? ", " : "").append(parameters[i].getName()).append(" ").append(parameters[i].getType());
                }
                System.out.println(text.append(") : ").append(info.getReturnType()));
            }
        } else {
            // update and invoke share the result printing, since both report through the same
            // request attributes.
            run(command.equals("update") ? new UpdateMBeanAction() : new InvokeMBeanOperationAction(), request, form);
            Object invocationException = request.getAttribute(InvokeMBeanOperationAction.INVOCATION_EXCEPTION_KEY);
            Map errors = (Map) request.getAttribute("typeConversionErrors");
            // An invocation exception takes priority; a return value is printed only for invoke,
            // and only when no conversion errors were recorded.
            if (invocationException != null) {
                System.out.println("invocation exception: " + invocationException);
            } else if (command.equals("invoke") && errors == null) {
                System.out.println("return value: " + request.getAttribute("returnValue"));
            }
            // Conversion errors are printed for both update and invoke, with the bad value and its
            // target class.
            if (errors != null) {
                for (Iterator it = errors.entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    TypeConversionError error = (TypeConversionError) entry.getValue();
                    System.out.println("type conversion error: " + entry.getKey() + " = '" + error.getBadValue()
                            + "' is no " + error.getTargetClass());
                }
            }
        }
    }

    private void run(Action action, MockHttpServletRequest request, MBeanActionForm form) throws Exception {
        System.out.println(action.execute(mapping, form, request, new MockHttpServletResponse()).getName());
    }
}
