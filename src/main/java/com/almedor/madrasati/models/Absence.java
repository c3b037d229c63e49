/*
 * Holds one absence record as three strings; ListAbsenceParser fills it one field at a time from a
 * SOAP reply, so any field missing from an item stays null.
 */
package com.almedor.madrasati.models;

public class Absence {
    private String dateAbsence;
    private String duree;
    private String elevId;

    public String getElevId() {
        return elevId;
    }

    public String getDuree() {
        return duree;
    }

    public String getDateAbsence() {
        return dateAbsence;
    }

    public void setElevId(String elevId) {
        this.elevId = elevId;
    }

    public void setDuree(String duree) {
        this.duree = duree;
    }

    public void setDateAbsence(String dateAbsence) {
        this.dateAbsence = dateAbsence;
    }
}
