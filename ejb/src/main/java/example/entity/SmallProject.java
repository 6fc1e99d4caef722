package example.entity;

import javax.persistence.Entity;

/**
 * A project with no budget.
 */
@Entity
public class SmallProject extends Project {
}
