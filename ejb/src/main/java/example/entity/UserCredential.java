/*
 * Persistent credential keyed by user name, so two credentials with one name cannot both be
 * stored. The password is kept and compared exactly as given.
 */
package example.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A user's credential, keyed by user name.
 */
@Entity
public class UserCredential implements Serializable {

    @Id
    private String username;

    private String password;

    public UserCredential() {
    }

    public UserCredential(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * An exact, case-sensitive comparison; a null argument gives false.
     */
    public boolean isMatchingPassword(String password) {
        return this.password.equals(password);
    }
}
