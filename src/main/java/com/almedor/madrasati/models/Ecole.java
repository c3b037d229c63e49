/*
 * Holds an establishment code and label as strings; the setters take parameters named code and
 * label but write etabCode and etabLabel.
 */
package com.almedor.madrasati.models;

public class Ecole {
    private String etabCode;
    private String etabLabel;

    public String getEtabCode() {
        return etabCode;
    }

    public String getEtabLabel() {
        return etabLabel;
    }

    public void setEtabCode(String code) {
        this.etabCode = code;
    }

    public void setEtabLabel(String label) {
        this.etabLabel = label;
    }

}
