package example.ejb.interfaces;

import example.entity.Address;
import example.entity.Employee;
import example.entity.EmploymentPeriod;
import example.entity.PhoneNumber;
import example.entity.Project;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.ejb.Remote;

/**
 * Remote Interface for the EJB
 */
@Remote
public interface EmployeeDemoSession {

    /**
     * Associate an employee with a project
     */
    void addEmployeeToProject(Integer employeeId, Integer projectId);

    /**
     * Add an employee managed by the manager
     */
    void addManagedEmployeeTo(Integer employeeId, Integer managerId);

    /**
     * Add a phone number to employee
     */
    void addPhoneNumberTo(PhoneNumber phoneNumberData, Integer employeeId);

    /**
     * Create employees via Java Persistence objects
     */
    void createEmployee(String firstName, String lastName);

    /**
     * Create projects via Java Persistence objects
     */
    void createProject(String name, String description);

    /**
     * Create a small project
     */
    void createSmallProject(String name, String description);

    /**
     * Create a large project
     */
    void createLargeProject(String name, String description, double budget);

    //Return a collection of Employee objects with the given first name
    Collection findAllEmployeesByFirstName(String firstName);

    //Return a collection of Employee objects with the given last name
    Collection findEmployeesByLastName(String lastName);

    //Return a collection of Employee objects living in the given city
    Collection findEmployeesByCity(String cityName);

    //Find One employee
    //Return the employee object.
    Employee findEmployee(Integer employeeId);

    /**
     * Returns every Employee, asking the provider to refresh each one from the database instead of
     * returning cached state. The objects reach the caller detached from the persistence context.
     */
    Collection findAllEmployees();

    //Find All Projects
    //Return a collection of Project objects.
    Collection findAllProjects();

    //Find All Employed Employees
    //Return a list of Employee objects.
    List findAllEmployeedEmployees();

    /**
     * Find all the employees who have left the company
     */
    List findAllTerminatedEmployees();

    /**
     * Return a collection of the employees working on a project
     */
    Collection getEmployeesForProject(Integer projectId);

    /**
     * Return an address object
     */
    Address getAddressForEmployee(Integer employeeId);

    /**
     * Return a collection of phone numbers for an employee.
     */
    Collection getPhoneNumbersForEmployee(Integer employeeId);

    /**
     * Return a collection of employees managed by an employee.
     */
    Collection getManagedEmployeesForEmployee(Integer employeeId);

    /**
     * Return a manager
     */
    Employee getManagerForEmployee(Integer employeeId);

    /**
     * Return an employmentPeriod for an employee
     */
    EmploymentPeriod getEmploymentPeriodForEmployee(Integer employeeId);

    /*Find One Project*/
    //Return the Project object with the given name.
    Project findProjectByName(String projectName);

    //Find Projects
    //Return a collection of Project objects whose name matches the first element as a LIKE pattern
    Collection findManyProjectsByQuery(Vector projectNames);

    /**
     * Find all large projects with budget over an amount.
     */
    Collection findLargeProjectsWithBudgetLargerThan(double budget);

    //Find Project
    //Return the Project object whose name equals the first element
    Project findOneProjectByQuery(Vector projectNames);

    /**
     * Return an employee for display.
     */
    String getEmployeeForDisplay(Integer employeeId);

    /**
     * Return a project for display.
     */
    String getProjectForDisplay(Integer projectId);

    //Update all employees
    // employees get raise depending on specified percentage.
    void giveRaiseToAllEmployees(int percentage);

    /*Update Employee*/
    // employeeId is PK of employee table, firstName to be changed
    void updateEmployee(String firstName, Integer employeeId);

    /*Remove Employee*/
    // employeeId is PK of employee table
    void removeEmployee(Integer employeeId);

    /*Remove Employees*/
    // remove employees by a list of employeeId
    void removeEmployees(Collection employeeIds);

    /**
     * Remove the corresponding project entity
     */
    void removeProject(Integer projectId);

    /**
     * Remove all corresponding project entities
     */
    void removeProjects(Collection projectIds);

    /**
     * Set the address to the employee
     */
    void setAddressForEmployee(Address address, Integer employeeId);

    /**
     * Update in-memory employee address
     */
    void updateAddress(Address address);

    //Set the employment period of the employee
    void setEmploymentPeriodForEmployee(EmploymentPeriod period, Integer employeeId);

    //Set the salary of the employee
    void setSalaryForEmployee(int salary, Integer employeeId);

    /**
     * Add an employee managed by the manager
     */
    void setManagerForEmployee(Integer employeeId, Integer managerId);

    //Rename a city in all matching addresses using an update query
    int changeCityName(String oldCity, String newCity);

    // Pass the terminated employment period to the bean
    void terminateEmployee(EmploymentPeriod period, Integer employeeId);

}
