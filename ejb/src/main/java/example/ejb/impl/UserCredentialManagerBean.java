package example.ejb.impl;

import example.ejb.interfaces.UserCredentialManager;
import example.entity.UserCredential;

import javax.ejb.EJBException;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@Remote
public class UserCredentialManagerBean implements UserCredentialManager {

    @PersistenceContext
    private EntityManager em;

    /**
     *  Default constructor.
     */
    public UserCredentialManagerBean() {
    }

    /* Persist the newly created UserCredential instance
     */
    public void createUser(UserCredential newUser) {
        em.persist(newUser);
    }


    /* Find the user already persisted to the database.  Throw an exception if:
     * 1) user exists in the database and entered password is wrong
     * 2) user does not exist in the database
     */
    public void authenticate(String username, String password) {
        // The user name is the primary key.
        UserCredential credential = em.find(UserCredential.class, username);
        // The same message covers an unknown user and a wrong password, so the caller cannot tell
        // which one failed. EJBException is a runtime exception, so the container also rolls back
        // the transaction.
        if (credential == null || !credential.isMatchingPassword(password))
            throw new EJBException("Incorrect user name or password");
    }


    /* If user exists, remove it.  Else throw an exception.
     */
    public void removeUser(String username) {
        // An unknown user name is reported as an exception rather than ignored.
        UserCredential credential = em.find(UserCredential.class, username);
        if (credential != null)
            em.remove(credential);
        else
            throw new EJBException("No such user");
    }
}
