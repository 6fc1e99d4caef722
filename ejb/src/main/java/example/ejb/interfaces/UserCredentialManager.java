package example.ejb.interfaces;

import example.entity.UserCredential;

/**
 * Creates, checks and removes user credentials keyed by user name. Failures are reported as
 * exceptions, not as return values.
 */
public interface UserCredentialManager {

    /**
     * Persists the newly created <code>UserCredential</code> information in the database.
     * @param newUser credential information.
     */
    public void createUser(UserCredential newUser);

    /**
     * Checks the password of a persisted <code>UserCredential</code>; throws an exception
     * if the user does not exist or the password does not match.
     * @param username of the user
     * @param password of the user
     */
    public void authenticate(String username, String password);

    /**
     * If the user is found that corresponds to username, it is removed from the
     * database. Else throw an exception.
     * @param username of the user
     */
    public void removeUser(String username);


}
