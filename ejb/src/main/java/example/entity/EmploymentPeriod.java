package example.entity;

import java.io.Serializable;
import java.sql.Date;

import javax.persistence.Embeddable;

/**
 * The dates an employee starts and ends; no end date means still employed.
 */
@Embeddable
public class EmploymentPeriod implements Serializable {

    private Date startDate;

    private Date endDate;

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
