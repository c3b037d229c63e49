/*
 * Carries the identity and class details of one user as six strings, and is Serializable so
 * instances can be written to object streams.
 */
package com.almedor.madrasati.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or renaming fields makes previously serialized instances fail to deserialize.
 */
public class User implements Serializable {
    private String IdUser;
    private String niveau;
    private String idClasse;
    private String nomClasse;
    private String nomelv;
    private String prenomelv;

    public String getIdClasse() {
        return idClasse;
    }

    public String getIdUser() {
        return IdUser;
    }

    public String getNiveau() {
        return niveau;
    }

    public String getNomClasse() {
        return nomClasse;
    }

    public void setIdClasse(String idClasse) {
        this.idClasse = idClasse;
    }

    public void setIdUser(String idUser) {
        // The field is named IdUser, so it differs from the parameter only by case and needs no
        // this.
        IdUser = idUser;
    }

    public void setNiveau(String niveau) {
        this.niveau = niveau;
    }

    public void setNomClasse(String nomClasse) {
        this.nomClasse = nomClasse;
    }

    public String getNomelv() {
        return nomelv;
    }

    public String getPrenomelv() {
        return prenomelv;
    }

    public void setNomelv(String nomelv) {
        this.nomelv = nomelv;
    }

    public void setPrenomelv(String prenomelv) {
        this.prenomelv = prenomelv;
    }
}
