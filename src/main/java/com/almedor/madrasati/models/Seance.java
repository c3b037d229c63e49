/*
 * Carries one timetable session as strings: start hour, duration, teacher's name and first name,
 * room, class, section and day. Fields are filled through setters and read through getters.
 * ScheduleFragment groups sessions by getJournee. Start hour and duration stay as text such as
 * "08.30" and "1.3"; EmploiAdapter derives the shown end hour from them, as AdapterTest checks.
 */
package com.almedor.madrasati.models;

public class Seance {
    private String id_prof;
    private String debut_heure;
    private String duree;
    private String nom;
    private String prenom;
    private String salle;
    private String classe;
    private String section;
    private String journee;

    public String getDebut_heure() {
        return debut_heure;
    }

    public String getDuree() {
        return duree;
    }

    public String getNom() {
        return nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public String getSalle() {
        return salle;
    }

    public String getSection() {
        return section;
    }

    public String getJournee() {
        return journee;
    }

    public void setId_prof(String id_prof) {
        this.id_prof = id_prof;
    }

    public void setDebut_heure(String debut_heure) {
        this.debut_heure = debut_heure;
    }

    public void setDuree(String duree) {
        this.duree = duree;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public void setSalle(String salle) {
        this.salle = salle;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setJournee(String journee) {
        this.journee = journee;
    }
}
