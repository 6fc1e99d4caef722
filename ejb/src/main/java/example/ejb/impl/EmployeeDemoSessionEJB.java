/*
 * Stateless remote session bean that runs every employee and project operation through one
 * container-injected EntityManager. Each method looks up entities by id with find or by a JPQL
 * query, then reads or changes the managed objects; those changes reach the database through the
 * persistence context, not through explicit save calls. Several finders call getters on related
 * objects before returning so those associations are loaded while the context is still open. Link
 * methods update both sides of a relationship, and the remove methods unlink an entity from its
 * neighbours before deleting it.
 */
package example.ejb.impl;

import example.ejb.interfaces.EmployeeDemoSession;
import example.entity.Address;
import example.entity.Employee;
import example.entity.EmploymentPeriod;
import example.entity.LargeProject;
import example.entity.PhoneNumber;
import example.entity.Project;
import example.entity.SmallProject;

import java.sql.Date;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * This is a stateless session bean
 * Uses annotations.
 */
@Stateless
@Remote
public class EmployeeDemoSessionEJB implements EmployeeDemoSession {

    /**
     * Injected by the container; every method uses this same field, either directly or through
     * getEntityManager.
     */
    @PersistenceContext
    EntityManager em;

    public EmployeeDemoSessionEJB() {
    }

    /**
     * Replaces the injected EntityManager, so all later calls on this bean use the given instance
     * instead.
     */
    public void setEntityManager(EntityManager entityManager){
        em = entityManager;
    }

    public EntityManager getEntityManager(){
        return em;
    }

    /**
     * Create a new employee
     */
    public void createEmployee(String firstName, String lastName) {
        Employee employee = new Employee();
        employee.setFirstName(firstName);
        employee.setLastName(lastName);
        // The new employee becomes managed here, but its generated id is not returned, so callers
        // must locate it again through one of the finders.
        getEntityManager().persist(employee);
    }

    /**
     * Create a new project
     */
    public void createProject(String name, String description) {
        Project project = new Project();
        project.setName(name);
        project.setDescription(description);
        getEntityManager().persist(project);
    }

    /**
     * Create a new small project
     */
    public void createSmallProject(String name, String description) {
        SmallProject project = new SmallProject();
        project.setName(name);
        project.setDescription(description);
        getEntityManager().persist(project);
    }

    /**
     * Create a new large project
     */
    public void createLargeProject(String name, String description, double budget) {
        LargeProject project = new LargeProject();
        project.setName(name);
        project.setDescription(description);
        project.setBudget(budget);
        em.persist(project);
    }

    /**
     * Associate an employee to a project
     */
    public void addEmployeeToProject(Integer employeeId, Integer projectId) {
        // find returns null for an unknown id, so a missing employee or project makes the
        // following calls throw NullPointerException.
        Employee employee = em.find(Employee.class, employeeId);
        Project project = em.find(Project.class, projectId);
        // Both sides of the link are updated so the project's team and the employee's project list
        // agree in memory.
        project.addTeamMember(employee);
        employee.addProject(project);
    }

    /**
     * Add an managed employee to the employee
     */
    public void addManagedEmployeeTo(Integer employeeId, Integer managerId) {
        Employee employee = em.find(Employee.class, employeeId);
        Employee manager = em.find(Employee.class, managerId);
        // Only the manager's collection is changed here; setManagerForEmployee instead sets the
        // link from the employee's side.
        manager.addManagedEmployee(employee);
    }

    /**
     * Add a phone number to an employee
     */
    public void addPhoneNumberTo(PhoneNumber phoneNumber, Integer employeeId) {
        // The phone number is persisted as a new entity before being attached, so this expects a
        // number that is not yet stored.
        em.persist(phoneNumber);
        Employee employee = em.find(Employee.class, employeeId);
        employee.addPhoneNumber(phoneNumber);
    }

    /**
     * Use a pre-defined query
     */
    public Collection findAllEmployeesByFirstName(String firstName) {
        // The named query is declared elsewhere and must bind a parameter called firstname.
        List result = em.createNamedQuery("findAllEmployeesByFirstName").setParameter("firstname",
                                                                                     firstName).
                getResultList();
        // Calling getAddress and getManager on each result loads them before the list leaves the
        // bean; the returned values are deliberately ignored.
        for (Iterator iterator = result.iterator(); iterator.hasNext();) {
            Employee employee = (Employee)iterator.next();
            employee.getAddress();
            employee.getManager();
        }
        return result;
    }

    /**
     * Find all the employees who are still employeed
     */
    public List findAllEmployeedEmployees() {
        // An employee counts as employed when there is no end date or the end date is later than
        // now.
        Query query = em.createQuery("SELECT OBJECT(employee) FROM Employee employee " +
                                        "WHERE employee.period.endDate IS NULL or " +
                                        "employee.period.endDate > :currentDate");
        query.setParameter("currentDate", new Date(System.currentTimeMillis()));
        return query.getResultList();
    }

    /**
     * Find all the employees who have left the company
     */
    public List findAllTerminatedEmployees() {
        Query query = em.createQuery("SELECT OBJECT(employee) FROM Employee employee " +
                                        "WHERE employee.period.endDate < :currentDate");
        // The null check is absent here, so open-ended periods never match. Together with the
        // employed query, an end date exactly equal to currentDate fits neither list.
        query.setParameter("currentDate", new Date(System.currentTimeMillis()));
        return query.getResultList();
    }

    /**
     * Return a Collection of Employee objects
     */
    public Collection findEmployeesByLastName(String lastName) {
        return em.createQuery("SELECT OBJECT(employee) FROM Employee employee WHERE employee.lastName = :lastname").
                setParameter("lastname", lastName).getResultList();

    }

    /**
     * Return a Collection of Employee objects
     */
    public Collection findEmployeesByCity(String city) {
        return em.createQuery("SELECT OBJECT(employee) FROM Employee employee WHERE employee.address.city = :city").
                setParameter("city", city).getResultList();
    }

    /**
     * Return an Employee object
     */
    public Employee findEmployee(Integer id) {
        return em.find(Employee.class, id);
    }

    public Collection findAllEmployees() {
        // Refresh the employees from the database.
        Query query = em.createQuery("SELECT OBJECT(employee) FROM Employee employee");
        // The hint value is passed as a Boolean object under the key "refresh".
        query.setHint("refresh", new Boolean(true));
        return query.getResultList();
    }

    /**
     * Return a Collection of Project objects
     */
    public Collection findAllProjects() {
        return em.createQuery("SELECT OBJECT(project) FROM Project project").getResultList();
    }

    /**
     * Return an Address
     */
    public Address getAddressForEmployee(Integer employeeId) {
        Employee employee = em.find(Employee.class, employeeId);
        return employee.getAddress();
    }

    /**
     * Return an collection of PhoneNumber objects
     */
    public Collection getPhoneNumbersForEmployee(Integer employeeId) {
        Employee employee = em.find(Employee.class, employeeId);
        Collection phoneNumbers = employee.getPhoneNumbers();
        for (Iterator iterator = phoneNumbers.iterator(); iterator.hasNext();) {
            PhoneNumber phoneNumber = (PhoneNumber)iterator.next();
            // Touching each number's owner loads it before the collection is returned.
            phoneNumber.getOwner();
        }
        return phoneNumbers;
    }

    /**
     * Return an collection of managed employees objects
     */
    public Collection getManagedEmployeesForEmployee(Integer employeeId) {
        Employee employee = em.find(Employee.class, employeeId);
        Collection result = employee.getManagedEmployees();
        for (Iterator iterator = result.iterator(); iterator.hasNext();) {
            Employee theEmployee = (Employee)iterator.next();
            theEmployee.getAddress();
            theEmployee.getManager();
        }
        return result;
    }

    /**
     * Return an manager for the employee
     */
    public Employee getManagerForEmployee(Integer employeeId) {
        // The result is the manager, not the employee; a top-level employee has no manager, so
        // null is returned and the load step below is skipped.
        Employee employee = em.find(Employee.class, employeeId);
        employee = employee.getManager();
        if (employee != null) {
            employee.getAddress();
            employee.getManager();
        }
        return employee;
    }

    /**
     * Return an EmploymentPeriod object
     */
    public EmploymentPeriod getEmploymentPeriodForEmployee(Integer employeeId) {
        Employee employee = em.find(Employee.class, employeeId);
        return employee.getPeriod();
    }

    /**
     * Return a Project
     */
    public Project findProjectByName(String name) {
        Project result =
                (Project)em.createNamedQuery("findProjectByName").setParameter("name", name).getSingleResult();
        // Load the team leader before returning the project.
        result.getTeamLeader();
        return result;
    }

    /**
     * Return an collection of Project objects
     */
    public Collection findManyProjectsByQuery(Vector projectNames) {
        // Only the first element of the vector is used, as a LIKE pattern, so "Proj%" matches
        // every name starting with Proj; an empty vector makes firstElement throw
        // NoSuchElementException.
        return em.createQuery("SELECT OBJECT(project) FROM Project project WHERE project.name LIKE :projectName").
                setParameter("projectName", projectNames.firstElement()).getResultList();
    }

    public Collection findLargeProjectsWithBudgetLargerThan(double budget) {
        // Uses the named query findWithBudgetLargerThan, which must bind a parameter called
        // amount.
        return em.createNamedQuery("findWithBudgetLargerThan").setParameter("amount", budget).getResultList();
    }

    /**
     * Return a Project
     */
    public Project findOneProjectByQuery(Vector projectNames) {
        // Exact name match on the first element; getSingleResult throws when no project or more
        // than one project matches.
        return (Project)em.createQuery("SELECT OBJECT(project) FROM Project project WHERE project.name = :projectName").
                setParameter("projectName", projectNames.firstElement()).getSingleResult();
    }

    /**
     * Return a String
     */
    public String getEmployeeForDisplay(Integer employeeId) {
        String name = "";
        try {
            // A missing id makes find return null, so toString throws and the catch turns it into
            // text, for example id 7 gives "Employee with id 7 not found".
            name = em.find(Employee.class, employeeId).toString();
        } catch (Exception ex) {
            name = "Employee with id " + employeeId.toString() + " not found";
        }
        return name;
    }

    /**
     * Return a Collection of the project's team members
     */
    public Collection getEmployeesForProject(Integer projectId) {
        // The project is fetched by a query rather than find, so an unknown id throws from
        // getSingleResult instead of giving null.
        Project project =
            (Project)em.createQuery("SELECT OBJECT(project) FROM Project project WHERE project.id = :projectId").
                    setParameter("projectId", projectId).getSingleResult();
        Collection employees = project.getTeamMembers();
        for (Iterator iterator = employees.iterator(); iterator.hasNext();) {
            Employee theEmployee = (Employee)iterator.next();
            theEmployee.getAddress();
            theEmployee.getManager();
        }
        return employees;
    }

    /**
     * Return a String
     */
    public String getProjectForDisplay(Integer projectId) {
        String projectName = "";
        try {
            // displayString on a null result throws and is replaced by a "not found" message, in
            // the same way as getEmployeeForDisplay.
            projectName = em.find(Project.class, projectId).displayString();
        } catch (Exception ex) {
            projectName = "Project with id = " + projectId.toString() + " not found";
        }
        return projectName;
    }

    /**
     * All employees get specified percentage raise.
     */
    public void giveRaiseToAllEmployees(int percentage) {
        // All employees are loaded into the context, and the new salaries are written when the
        // context flushes, with no update statement here.
        List list = em.createQuery("SELECT OBJECT(employee) FROM Employee employee").getResultList();
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            Employee employee = (Employee)iterator.next();
            // For example, percentage 10 gives a factor of 1.10, and a salary of 12345 becomes
            // 13579.5, truncated to 13579. A negative percentage lowers salaries.
            double raise = 100 + percentage;
            raise /= 100;
            employee.setSalary((int)(employee.getSalary() * raise));
        }
    }

    /**
     * Change employee first name
     */
    public void updateEmployee(String firstName, Integer employeeId) {
        Employee employee = em.find(Employee.class, employeeId);
        employee.setFirstName(firstName);
    }

    /**
     * Remove employee
     */
    public void removeEmployee(Integer employeeId) {
        // Every link to the employee is cleared first: project teams, the manager field of each
        // subordinate and the manager's own list, so no loaded entity still points at the deleted
        // row.
        Employee employee = em.find(Employee.class, employeeId);
        // Remove relationships and then delete.
        for (Iterator iterator = employee.getProjects().iterator(); iterator.hasNext();) {
            Project project = (Project)iterator.next();
            project.removeTeamMember(employee);
        }
        for (Iterator iterator = employee.getManagedEmployees().iterator(); iterator.hasNext();) {
            Employee nextEmployee = (Employee)iterator.next();
            nextEmployee.setManager(null);
        }
        Employee manager = employee.getManager();
        if (manager != null) {
            manager.removeManagedEmployee(employee);
        }
        em.remove(employee);
    }

    /**
     * Remove employees
     */
    public void removeEmployees(Collection employeeIds) {
        for (Iterator iterator = employeeIds.iterator(); iterator.hasNext();) {
            Integer employeeId = (Integer)iterator.next();
            // Each id is removed in turn, and an unknown id throws NullPointerException from
            // removeEmployee, which stops the loop.
            removeEmployee(employeeId);
        }
    }

    /**
     * Remove a project
     */
    public void removeProject(Integer projectId) {
        // Only the employees' project lists are cleaned; the project is then removed.
        Project project = em.find(Project.class, projectId);
        // Remove relationships and delete.
        for (Iterator iterator = project.getTeamMembers().iterator(); iterator.hasNext();) {
            Employee employee = (Employee)iterator.next();
            employee.removeProject(project);
        }
        em.remove(project);
    }

    /**
     * Remove projects
     */
    public void removeProjects(Collection projectIds) {
        for (Iterator iterator = projectIds.iterator(); iterator.hasNext();) {
            Integer projectId = (Integer)iterator.next();
            removeProject(projectId);
        }
    }

    /**
     * Set the address
     */
    public void setAddressForEmployee(Address address, Integer employeeId) {
        // The address is persisted as a new entity and then linked, so passing an address that is
        // already stored is not what this path expects.
        em.persist(address);
        Employee employee = em.find(Employee.class, employeeId);
        employee.setAddress(address);
    }

    /**
     * Update in-memory address
     */
    public void updateAddress(Address address) {
        // find loads the stored address into the context so that merge copies the passed state
        // onto that managed copy. The instance returned by merge is dropped, so the caller's
        // object stays detached.
        em.find(Address.class, address.getId());
        em.merge(address);
    }

    /**
     * Set the employment period
     */
    public void setEmploymentPeriodForEmployee(EmploymentPeriod period, Integer employeeId) {
        Employee employee = em.find(Employee.class, employeeId);
        // The period is set on the managed employee and saved with it, without a separate persist
        // call.
        employee.setPeriod(period);
    }

    /**
     * Give employee a specified salary
     */
    public void setSalaryForEmployee(int salary, Integer employeeId) {
        Employee employee = em.find(Employee.class, employeeId);
        employee.setSalary(salary);
    }

    /**
     * Update the manager for the employee
     */
    public void setManagerForEmployee(Integer employeeId, Integer managerId) {
        Employee employee = em.find(Employee.class, employeeId);
        Employee manager = em.find(Employee.class, managerId);
        employee.setManager(manager);
    }

    /**
     * Change the name of the city
     */
    public int changeCityName(String oldCity, String newCity) {
        // The bulk UPDATE works directly on the table and skips any Address objects already in
        // memory. It returns how many rows changed, for example 3 if three addresses had oldCity.
        StringBuffer aBuf = new StringBuffer();
        aBuf.append("UPDATE Address address SET address.city = :newCity");
        aBuf.append(" WHERE address.city = :oldCity");
        return em.createQuery(aBuf.toString()).setParameter("newCity", newCity)
                .setParameter("oldCity", oldCity).executeUpdate();
    }

    /**
     * Terminate an employee
     */
    public void terminateEmployee(EmploymentPeriod period, Integer employeeId) {
        Employee anUpdatedEmployee = em.find(Employee.class, employeeId);
        anUpdatedEmployee.setPeriod(period);
        // flush writes the new period to the database immediately rather than waiting for commit,
        // so later queries in the same transaction, such as findAllTerminatedEmployees, see it.
        em.flush();
    }

}
