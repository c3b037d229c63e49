/*
 * Holds a number and label pair, both as strings.
 */
package com.almedor.madrasati.models;

public class Gouvernerat {
    private String govNum;
    private String govLabel;

    public String getGovNum() {
        return govNum;
    }

    public String getGovLabel() {
        return govLabel;
    }

    public void setGovNum(String govNum) {
        this.govNum = govNum;
    }

    public void setGovLabel(String govLabel) {
        this.govLabel = govLabel;
    }

    /**
     * Joins number and label with a colon, e.g. govNum "3" and govLabel "A" give "3:A"; an unset
     * field prints as null.
     */
    @Override
    public String toString() {
        return govNum + ":" + govLabel;
    }
}
