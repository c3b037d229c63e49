/*
 * Holds one row of a Section's list: a sousMatiere string and two separate marks, note and
 * noteControle, each null until set and never parsed as numbers here.
 */
package com.almedor.madrasati.models;

public class SubSection {
    private String sousMatiere;
    private String note;
    private String noteControle;

    public String getSousMatiere() {
        return sousMatiere;
    }

    public String getNote() {
        return note;
    }

    public void setSousMatiere(String sousMatiere) {
        this.sousMatiere = sousMatiere;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNoteControle() {
        return noteControle;
    }

    public void setNoteControle(String noteControle) {
        this.noteControle = noteControle;
    }

}
