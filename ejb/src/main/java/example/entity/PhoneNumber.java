/*
 * Persistent phone number. Its owner field stores the link to the employee, and
 * Employee.addPhoneNumber sets that field along with the employee's own list.
 */
package example.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A phone number and the employee who owns it.
 */
@Entity
public class PhoneNumber implements Serializable {

    @Id
    @GeneratedValue
    private Integer id;

    private String number;

    @ManyToOne
    private Employee owner;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Employee getOwner() {
        return owner;
    }

    public void setOwner(Employee owner) {
        this.owner = owner;
    }
}
