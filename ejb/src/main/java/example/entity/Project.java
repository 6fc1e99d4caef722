/*
 * Persistent project with a name, description, team leader and team members. The named query
 * matches the name exactly, and displayString gives the text shown to users.
 */
package example.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;

/**
 * A project and its team; small and large projects share its table.
 */
@Entity
@NamedQuery(name = "findProjectByName",
            query = "SELECT OBJECT(project) FROM Project project WHERE project.name = :name")
public class Project implements Serializable {

    @Id
    @GeneratedValue
    private Integer id;

    private String name;

    private String description;

    @ManyToOne
    private Employee teamLeader;

    /**
     * Mirrors Employee.projects, which is the side that is stored, so addTeamMember and
     * removeTeamMember change only this in-memory list.
     */
    @ManyToMany(mappedBy = "projects")
    private Collection<Employee> teamMembers = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Employee getTeamLeader() {
        return teamLeader;
    }

    public Collection<Employee> getTeamMembers() {
        return teamMembers;
    }

    public void addTeamMember(Employee employee) {
        teamMembers.add(employee);
    }

    public void removeTeamMember(Employee employee) {
        teamMembers.remove(employee);
    }

    public String displayString() {
        // For example, id 5 with name Display and description a project gives Project 5: Display,
        // a project.
        return "Project " + id + ": " + name + ", " + description;
    }
}
