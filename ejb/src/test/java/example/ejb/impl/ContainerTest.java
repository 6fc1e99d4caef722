package example.ejb.impl;

import javax.ejb.EJBException;
import javax.ejb.embeddable.EJBContainer;
import javax.naming.NamingException;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import static org.junit.Assert.fail;

/**
 * Deploys the EJB module in an embedded container.
 */
public abstract class ContainerTest {

    private static EJBContainer container;

    @BeforeClass
    public static void start() {
        container = EJBContainer.createEJBContainer();
    }

    @AfterClass
    public static void stop() {
        container.close();
    }

    /**
     * Looks a deployed bean up by its ejb-name.
     */
    static Object bean(String name) {
        try {
            return container.getContext().lookup("java:global/ejb/" + name);
        } catch (NamingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the message of the exception that the bean threw; the container wraps it.
     */
    static String failure(Runnable call) {
        try {
            call.run();
        } catch (EJBException e) {
            return e.getCause().getMessage();
        }
        fail("no exception");
        return null;
    }
}
