/*
 * Persistent employee whose salary, employment period and links to an address, a manager, reports,
 * phone numbers and projects are mapped by JPA. Each two-sided link stores one field and mirrors
 * it in the other: manager, PhoneNumber.owner and projects are stored, while managedEmployees,
 * phoneNumbers and Project.teamMembers only mirror them. The add helpers for reports and phone
 * numbers set both sides; the other add and remove methods touch one collection only. The named
 * query matches the first name exactly.
 */
package example.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

/**
 * An employee, with its address, manager, reports, phone numbers and projects.
 */
@Entity
@NamedQuery(name = "findAllEmployeesByFirstName",
            query = "SELECT OBJECT(employee) FROM Employee employee WHERE employee.firstName = :firstname")
public class Employee implements Serializable {

    @Id
    @GeneratedValue
    private Integer id;

    private String firstName;

    private String lastName;

    /**
     * A new employee's salary is 0 until it is set.
     */
    private int salary;

    /**
     * Embedded, so the start and end dates are stored in the employee's own row; period stays null
     * until it is set.
     */
    @Embedded
    private EmploymentPeriod period;

    @OneToOne
    private Address address;

    @ManyToOne
    private Employee manager;

    @OneToMany(mappedBy = "manager")
    private Collection<Employee> managedEmployees = new ArrayList<>();

    /**
     * Phone numbers belong to their employee and go when it is removed.
     */
    @OneToMany(mappedBy = "owner", cascade = CascadeType.REMOVE)
    private Collection<PhoneNumber> phoneNumbers = new ArrayList<>();

    /**
     * The owning side of the link to the projects' team members.
     */
    @ManyToMany
    private Collection<Project> projects = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getSalary() {
        return salary;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    public EmploymentPeriod getPeriod() {
        return period;
    }

    public void setPeriod(EmploymentPeriod period) {
        this.period = period;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Employee getManager() {
        return manager;
    }

    public void setManager(Employee manager) {
        this.manager = manager;
    }

    public Collection<Employee> getManagedEmployees() {
        return managedEmployees;
    }

    /**
     * Also sets this employee as the report's manager, the side that is stored.
     */
    public void addManagedEmployee(Employee employee) {
        managedEmployees.add(employee);
        employee.setManager(this);
    }

    public void removeManagedEmployee(Employee employee) {
        // Only drops the report from this list. The report's manager field, which is the side that
        // is stored, stays set.
        managedEmployees.remove(employee);
    }

    public Collection<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    /**
     * Also sets this employee as the number's owner, the side that is stored.
     */
    public void addPhoneNumber(PhoneNumber phoneNumber) {
        phoneNumbers.add(phoneNumber);
        phoneNumber.setOwner(this);
    }

    public Collection<Project> getProjects() {
        return projects;
    }

    /**
     * projects is the stored side of the link. Adding here records the link, but the project's
     * teamMembers list is not updated.
     */
    public void addProject(Project project) {
        projects.add(project);
    }

    public void removeProject(Project project) {
        projects.remove(project);
    }

    /**
     * The display text.
     */
    public String toString() {
        // For example, id 7 with Dora and Display gives Employee 7: Dora Display; an employee not
        // yet stored shows id null.
        return "Employee " + id + ": " + firstName + " " + lastName;
    }
}
