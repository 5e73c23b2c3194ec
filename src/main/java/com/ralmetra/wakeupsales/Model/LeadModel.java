/*
 * Plain mutable holder for one lead row's stage, assignee, currency, opportunity text and link,
 * with no JSON annotations and no logic.
 */
package com.ralmetra.wakeupsales.Model;

public class LeadModel {
    /**
     * Package-private fields, so classes in this package can set them directly without the
     * setters; all start null.
     */
    String stages;
    String assigned;
    String currency;
    String opportunities;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    String link;

    public String getOpportunities() {
        return opportunities;
    }

    public void setOpportunities(String opportunities) {
        this.opportunities = opportunities;
    }

    public String getAssigned() {
        return assigned;
    }

    public void setAssigned(String assigned) {
        this.assigned = assigned;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getStages() {
        return stages;
    }

    public void setStages(String stages) {
        this.stages = stages;
    }
}
