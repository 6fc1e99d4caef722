/*
 * Checks the user manager bean in the embedded container: creating a user, signing in, rejecting a
 * wrong password or an unknown name with one shared message, and removing the user.
 */
package example.ejb.impl;

import example.ejb.interfaces.UserCredentialManager;
import example.entity.UserCredential;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UserCredentialManagerBeanTest extends ContainerTest {

    private final UserCredentialManager users = (UserCredentialManager)bean("UserCredentialManagerBean");

    @Test
    public void createsAuthenticatesAndRemovesUsers() {
        users.createUser(new UserCredential("dave", "secret"));
        users.authenticate("dave", "secret");
        assertEquals("Incorrect user name or password", failure(() -> users.authenticate("dave", "wrong")));
        assertEquals("Incorrect user name or password", failure(() -> users.authenticate("nobody", "secret")));
        users.removeUser("dave");
        assertEquals("Incorrect user name or password", failure(() -> users.authenticate("dave", "secret")));
        // Removing a user that no longer exists fails with No such user.
        assertEquals("No such user", failure(() -> users.removeUser("dave")));
    }
}
