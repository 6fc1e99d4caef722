package example.ejb.impl;

import example.ejb.interfaces.EmployeeDemoSession;

import java.io.Serializable;

import javax.naming.InitialContext;

/**
 * Helper that looks up the employee demo session bean through JNDI.
 */
public class AdvancedDemoHelperBean implements Serializable {

    /**
     * Cached after the first lookup, so later calls skip JNDI.
     */
    EmployeeDemoSession session;//the EJB
    /**
     * The java:comp/env name resolves only inside a component's environment.
     */
    public static String SESSION_NAME = "java:comp/env/ejb/cmp30-advanced-EmployeeSession";

    public AdvancedDemoHelperBean() {
    }

    private String getName() {
        return SESSION_NAME;
    }

    /**
     * This method returns the remote handle for the EJB.
     */
    public EmployeeDemoSession getRemote() throws Exception {
        // Only the first call creates an InitialContext and performs the lookup.
        if (session == null) {
            InitialContext context = new InitialContext();
            try {
                session = (EmployeeDemoSession)context.lookup(getName());
            } finally {
                context.close();
            }
        }
        return session;
    }

}
