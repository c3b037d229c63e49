/*
 * Plain holder for a news entry's date, heure, news and titre, all kept as unparsed strings and
 * null until set. Nothing here orders or formats the date and heure values, so the code that reads
 * them must do that.
 */
package com.almedor.madrasati.models;

public class Actualite {
    private String date;
    private String heure;
    private String news;
    private String titre;

    public String getDate() {
        return date;
    }

    public String getHeure() {
        return heure;
    }

    public String getNews() {
        return news;
    }

    public String getTitre() {
        return titre;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHeure(String heure) {
        this.heure = heure;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }
}
