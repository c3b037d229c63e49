/*
 * Pairs a trimester average with its rank, both strings and both null until set; callers must
 * parse them before comparing values numerically.
 */
package com.almedor.madrasati.models;

public class TrimesterAvg {
    private String trimesterAvg;
    private String trimesterRank;

    public String getTrimesterAvg() {
        return trimesterAvg;
    }

    public String getTrimesterRank() {
        return trimesterRank;
    }

    public void setTrimesterAvg(String trimesterAvg) {
        this.trimesterAvg = trimesterAvg;
    }

    public void setTrimesterRank(String trimesterRank) {
        this.trimesterRank = trimesterRank;
    }
}
