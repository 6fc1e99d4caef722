/*
 * Persistent city of an employee's address; the id stays null until the persistence provider
 * generates it when the address is stored.
 */
package example.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * An employee's address.
 */
@Entity
public class Address implements Serializable {

    @Id
    @GeneratedValue
    private Integer id;

    private String city;

    public Integer getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
