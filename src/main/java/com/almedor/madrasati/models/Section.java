/*
 * Groups a section's id, label and average with its list of SubSection rows and a trimestre value,
 * all strings except the list. The getter returns the stored list itself, not a copy, so callers
 * that modify it change this Section.
 */
package com.almedor.madrasati.models;

import java.util.List;

public class Section {
    private String idSection;
    private String libelleSection;
    private String moyenneSection;
    private List<SubSection> listSubSection;
    private String trimestre;

    /**
     * Only constructor; every field, including listSubSection, stays null until its setter runs,
     * so check the list before iterating it.
     */
    public Section(){

    }
    public String getIdSection() {
        return idSection;
    }

    public String getLibelleSection() {
        return libelleSection;
    }

    public String getMoyenneSection() {
        return moyenneSection;
    }

    public void setIdSection(String idSection) {
        this.idSection = idSection;
    }

    public void setLibelleSection(String libelleSection) {
        this.libelleSection = libelleSection;
    }

    public void setMoyenneSection(String moyenneSection) {
        this.moyenneSection = moyenneSection;
    }

    public List<SubSection> getListSubSection() {
        return listSubSection;
    }

    public void setListSubSection(List<SubSection> listSubSection) {
        this.listSubSection = listSubSection;
    }

    public String getTrimestre() {
        return trimestre;
    }

    public void setTrimestre(String trimestre) {
        this.trimestre = trimestre;
    }
}
