/*
 * Carries one homework entry as four strings: date, travail, matiere and titre. None is checked or
 * converted here, so an entry can hold any mix of set and null fields, and dates keep the source's
 * text format.
 */
package com.almedor.madrasati.models;

public class Homework {
    private String date;
    private String travail;
    private String matiere;
    private String titre;

    public String getDate() {
        return date;
    }

    public String getTravail() {
        return travail;
    }

    public String getMatiere() {
        return matiere;
    }

    public String getTitre() {
        return titre;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTravail(String travail) {
        this.travail = travail;
    }

    public void setMatiere(String matiere) {
        this.matiere = matiere;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

}
