/*
 * Project subtype with a budget. The named query returns large projects whose budget is strictly
 * greater than amount; for example, 5000000 passes for 4000000.
 */
package example.entity;

import javax.persistence.Entity;
import javax.persistence.NamedQuery;

/**
 * A project with a budget.
 */
@Entity
@NamedQuery(name = "findWithBudgetLargerThan",
            query = "SELECT OBJECT(project) FROM LargeProject project WHERE project.budget > :amount")
public class LargeProject extends Project {

    private double budget;

    public void setBudget(double budget) {
        this.budget = budget;
    }
}
