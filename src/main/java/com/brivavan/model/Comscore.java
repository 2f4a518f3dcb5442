/*
 * Holds two strings read from the C2 and secretCode JSON keys, with nothing beyond getters and
 * setters.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Comscore implements Serializable {

    @Expose
    @SerializedName("C2")
    private String C2;
    @Expose
    @SerializedName("secretCode")
    private String secretCode;

    public String getC2() {
        return C2;
    }

    public String getSecretCode() {
        return secretCode;
    }

    /**
     * The parameter differs from the field only in case, so this plain assignment targets the
     * field.
     */
    public void setC2(String c2) {
        C2 = c2;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }
}
