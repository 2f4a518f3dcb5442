/*
 * Gson fills the four author strings by their JSON keys. Getters only, so values come from parsing
 * alone, and any key missing from the JSON leaves its field null.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "author_details" object of an author page (AuthorModel).
 */
public class AuthorDetailModel implements Serializable {

    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("photo")
    @Expose
    private String photo;

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getDesignation() {
        return designation;
    }

    public String getPhoto() {
        return photo;
    }
}
