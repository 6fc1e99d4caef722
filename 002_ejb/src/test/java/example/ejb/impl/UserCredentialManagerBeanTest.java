package example.ejb.impl;

import example.ejb.interfaces.UserCredentialManager;
import example.entity.UserCredential;

import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.ejb.embeddable.EJBContainer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class UserCredentialManagerBeanTest {

    private static EJBContainer container;

    @EJB
    private UserCredentialManager users;

    @BeforeClass
    public static void start() {
        container = EJBContainer.createEJBContainer();
    }

    @AfterClass
    public static void stop() {
        container.close();
    }

    @Before
    public void inject() throws Exception {
        container.getContext().bind("inject", this);
    }

    private void assertFails(Runnable call, String message) {
        try {
            call.run();
            fail("expected: " + message);
        } catch (EJBException e) {
            assertEquals(message, e.getCause().getMessage());
        }
    }

    @Test
    public void createsAuthenticatesAndRemovesUsers() {
        users.createUser(new UserCredential("dave", "secret"));
        users.authenticate("dave", "secret");
        assertFails(() -> users.authenticate("dave", "wrong"), "Incorrect user name or password");
        assertFails(() -> users.authenticate("nobody", "secret"), "Incorrect user name or password");
        users.removeUser("dave");
        assertFails(() -> users.authenticate("dave", "secret"), "Incorrect user name or password");
        assertFails(() -> users.removeUser("dave"), "No such user");
    }
}
