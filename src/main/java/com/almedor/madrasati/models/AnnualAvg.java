/*
 * Pairs an annual average with a rank, both strings and both null until set, so callers must parse
 * them before comparing numerically.
 */
package com.almedor.madrasati.models;

public class AnnualAvg {
    private String annualAvg;
    private String annualRank;

    public String getAnnualAvg() {
        return annualAvg;
    }

    public String getAnnualRank() {
        return annualRank;
    }

    public void setAnnualAvg(String annualAvg) {
        this.annualAvg = annualAvg;
    }

    public void setAnnualRank(String annualRank) {
        this.annualRank = annualRank;
    }

}
