/*
 * Exercises the employee session bean in the embedded container, creating data through the bean
 * and reading it back through its finders. The database lasts as long as the class's container, so
 * data from one test stays for the others. Each test therefore uses its own last names, project
 * names and cities, and checks results with contains or with names no other test uses. The helpers
 * create a row, then look it up by name to learn its generated id.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class EmployeeDemoSessionEJBTest extends ContainerTest {

    /**
     * One day in milliseconds, 86,400,000. It is a long so that 100 * DAY, which is 8,640,000,000,
     * does not overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * JUnit makes a new instance for each test, so the bean is looked up once per test.
     */
    private final EmployeeDemoSession session = (EmployeeDemoSession)bean("EmployeeDemoSessionEJB");

    /**
     * Creates an employee through the bean and returns its id; last names are unique per test.
     */
    private Integer employee(String firstName, String lastName) {
        session.createEmployee(firstName, lastName);
        // Takes the first match, which is the new employee only while its last name is unique
        // among all employees created in the run.
        return ((Employee)session.findEmployeesByLastName(lastName).iterator().next()).getId();
    }

    private Integer project(String name) {
        session.createProject(name, "a project");
        // The lookup by name fails when several projects share the name, so each name may be
        // created only once per run.
        return session.findProjectByName(name).getId();
    }

    private static List<Integer> ids(Collection employees) {
        List<Integer> ids = new ArrayList<>();
        for (Object employee : employees)
            ids.add(((Employee)employee).getId());
        return ids;
    }

    /**
     * Starts 100 days ago and ends endFromNow milliseconds from now. period(DAY) ends tomorrow and
     * counts as employed; period(-DAY) ended yesterday and counts as terminated.
     */
    private static EmploymentPeriod period(long endFromNow) {
        EmploymentPeriod period = new EmploymentPeriod();
        period.setStartDate(new Date(System.currentTimeMillis() - 100 * DAY));
        period.setEndDate(new Date(System.currentTimeMillis() + endFromNow));
        return period;
    }

    private static Address address(String city) {
        Address address = new Address();
        address.setCity(city);
        return address;
    }

    private static PhoneNumber phone(String number) {
        PhoneNumber phone = new PhoneNumber();
        phone.setNumber(number);
        return phone;
    }

    @Test
    public void createsEmployeesAndProjects() {
        Integer employee = employee("Carla", "Create");
        session.createProject("Create", "plain");
        session.createSmallProject("CreateSmall", "small");
        session.createLargeProject("CreateLarge", "large", 1000);
        assertTrue(ids(session.findAllEmployees()).contains(employee));
        Map<Integer, Class> projects = new HashMap<>();
        // findAllProjects returns all three kinds together, so the runtime class of each is
        // recorded by id to check which subtype was created.
        for (Object project : session.findAllProjects())
            projects.put(((Project)project).getId(), project.getClass());
        assertEquals(Project.class, projects.get(session.findProjectByName("Create").getId()));
        assertEquals(SmallProject.class, projects.get(session.findProjectByName("CreateSmall").getId()));
        assertEquals(LargeProject.class, projects.get(session.findProjectByName("CreateLarge").getId()));
    }

    @Test
    public void linksAndReadsBack() {
        Integer employee = employee("Lena", "Link");
        Integer manager = employee("Max", "LinkManager");
        Integer report = employee("Rita", "LinkReport");
        Integer project = project("Link");
        // A newly created employee has no manager.
        assertNull(session.getManagerForEmployee(employee));

        session.addEmployeeToProject(employee, project);
        assertEquals(Arrays.asList(employee), ids(session.getEmployeesForProject(project)));

        // The report comes first and the manager second.
        session.addManagedEmployeeTo(report, employee);
        assertEquals(Arrays.asList(report), ids(session.getManagedEmployeesForEmployee(employee)));
        assertEquals(employee, session.getManagerForEmployee(report).getId());

        session.setManagerForEmployee(employee, manager);
        assertEquals(manager, session.getManagerForEmployee(employee).getId());

        session.addPhoneNumberTo(phone("555-0100"), employee);
        PhoneNumber phone = (PhoneNumber)session.getPhoneNumbersForEmployee(employee).iterator().next();
        assertEquals("555-0100", phone.getNumber());
        assertEquals(employee, phone.getOwner().getId());

        session.setAddressForEmployee(address("Linkton"), employee);
        assertEquals("Linkton", session.getAddressForEmployee(employee).getCity());

        EmploymentPeriod period = period(DAY);
        session.setEmploymentPeriodForEmployee(period, employee);
        // java.sql.Date prints as year-month-day, so only the day has to survive storage; the time
        // of day set by period is not compared.
        assertEquals(period.getEndDate().toString(),
                     session.getEmploymentPeriodForEmployee(employee).getEndDate().toString());
    }

    @Test
    public void findsEmployees() {
        Integer employee = employee("Fiona", "Find");
        Integer leaver = employee("Fred", "FindLeaver");
        session.setAddressForEmployee(address("Findham"), employee);
        session.setEmploymentPeriodForEmployee(period(DAY), employee);
        session.setEmploymentPeriodForEmployee(period(-DAY), leaver);

        // Fiona and Findham appear in no other test, so exactly this employee must match.
        assertEquals(Arrays.asList(employee), ids(session.findAllEmployeesByFirstName("Fiona")));
        assertEquals(Arrays.asList(employee), ids(session.findEmployeesByCity("Findham")));
        assertEquals(employee, session.findEmployee(employee).getId());
        List employed = ids(session.findAllEmployeedEmployees());
        List terminated = ids(session.findAllTerminatedEmployees());
        assertTrue(employed.contains(employee) && !employed.contains(leaver));
        assertTrue(terminated.contains(leaver) && !terminated.contains(employee));
    }

    @Test
    public void findsProjects() {
        Integer project = project("FindMe");
        project("FindMeToo");
        session.createLargeProject("FindLarge", "large", 5000000);

        // % acts as a wildcard, so FindMe% matches FindMe and FindMeToo and nothing else, giving
        // 2.
        Vector names = new Vector(Arrays.asList("FindMe%"));
        assertEquals(2, session.findManyProjectsByQuery(names).size());
        assertEquals(project, session.findOneProjectByQuery(new Vector(Arrays.asList("FindMe"))).getId());
        // 5000000 exceeds 4000000, while the only other large project, CreateLarge, has a budget
        // of 1000, so the first result must be FindLarge.
        assertEquals(session.findProjectByName("FindLarge").getId(),
                     ((Project)session.findLargeProjectsWithBudgetLargerThan(4000000).iterator().next()).getId());
        // Zero or several matches make getSingleResult throw.
        failure(() -> session.findProjectByName("Nothing"));
        // The returned message is ignored here; failure itself fails the test if no exception was
        // thrown.
        failure(() -> session.findOneProjectByQuery(new Vector(Arrays.asList("FindMe%"))));
    }

    @Test
    public void displaysOrReportsNotFound() {
        Integer employee = employee("Dora", "Display");
        Integer project = project("Display");
        assertEquals("Employee " + employee + ": Dora Display", session.getEmployeeForDisplay(employee));
        assertEquals("Project " + project + ": Display, a project", session.getProjectForDisplay(project));
        // The two not-found texts differ: the employee text reads with id, the project text reads
        // with id =.
        assertEquals("Employee with id -1 not found", session.getEmployeeForDisplay(-1));
        assertEquals("Project with id = -1 not found", session.getProjectForDisplay(-1));
    }

    @Test
    public void updatesEmployeesAndAddresses() {
        Integer employee = employee("Uma", "Update");
        session.setSalaryForEmployee(12345, employee);
        // Raises every employee in the database, not only this one. 12345 plus 1234, ten percent
        // with the fraction dropped, is 13579.
        session.giveRaiseToAllEmployees(10);
        assertEquals(13579, session.findEmployee(employee).getSalary());

        session.updateEmployee("Ulla", employee);
        assertEquals(Arrays.asList(employee), ids(session.findAllEmployeesByFirstName("Ulla")));

        session.setAddressForEmployee(address("Oldtown"), employee);
        Address address = session.getAddressForEmployee(employee);
        // The city is changed here and handed to updateAddress to be stored; the next read checks
        // that the change was saved.
        address.setCity("Midtown");
        session.updateAddress(address);
        assertEquals("Midtown", session.getAddressForEmployee(employee).getCity());
        // Returns the number of addresses changed. Only this test's address is in Midtown, so the
        // count is 1.
        assertEquals(1, session.changeCityName("Midtown", "Newtown"));
        assertEquals(Arrays.asList(employee), ids(session.findEmployeesByCity("Newtown")));

        session.setEmploymentPeriodForEmployee(period(DAY), employee);
        // Replaces the period set just before with one that ended yesterday.
        session.terminateEmployee(period(-DAY), employee);
        assertTrue(ids(session.findAllTerminatedEmployees()).contains(employee));
        assertTrue(!ids(session.findAllEmployeedEmployees()).contains(employee));
    }

    @Test
    public void removesEmployeesWithTheirLinks() {
        Integer employee = employee("Rob", "Remove");
        Integer manager = employee("Mia", "RemoveManager");
        Integer report = employee("Ray", "RemoveReport");
        Integer other = employee("Otto", "RemoveOther");
        Integer project = project("Remove");
        session.addEmployeeToProject(employee, project);
        session.addEmployeeToProject(other, project);
        // The employee reports to manager and also manages report, so removing the employee must
        // clear links on both sides.
        session.addManagedEmployeeTo(employee, manager);
        session.addManagedEmployeeTo(report, employee);
        session.addPhoneNumberTo(phone("555-0199"), employee);

        // After the removal, the project keeps only other, manager has no reports, and report has
        // no manager.
        session.removeEmployee(employee);
        assertEquals("Employee with id " + employee + " not found", session.getEmployeeForDisplay(employee));
        assertEquals(Arrays.asList(other), ids(session.getEmployeesForProject(project)));
        assertTrue(session.getManagedEmployeesForEmployee(manager).isEmpty());
        assertNull(session.getManagerForEmployee(report));

        // An unknown id rolls back the removals made before it.
        failure(() -> session.removeEmployees(Arrays.asList(report, -1)));
        // report survives the failed batch.
        assertEquals(report, session.findEmployee(report).getId());
        session.removeEmployees(Arrays.asList(report, other));
        assertTrue(session.findEmployeesByLastName("RemoveReport").isEmpty());
        assertTrue(session.findEmployeesByLastName("RemoveOther").isEmpty());
    }

    @Test
    public void removesProjects() {
        Integer employee = employee("Pia", "RemoveProject");
        Integer project = project("Removed");
        Integer other = project("RemovedToo");
        session.addEmployeeToProject(employee, project);
        // The employee linked to the removed project is itself kept.
        session.removeProject(project);
        assertEquals("Project with id = " + project + " not found", session.getProjectForDisplay(project));
        session.removeProjects(Arrays.asList(other));
        assertEquals("Project with id = " + other + " not found", session.getProjectForDisplay(other));
        assertEquals(employee, session.findEmployee(employee).getId());
    }
}
