/*
 * Holds one password rule as raw strings: a regex pattern from "pwdRegex" and hint text from
 * "pwdHint". Nothing here compiles or applies the pattern.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.password_validations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so instances can be written through Java object serialization.
 */
public class PasswordHintAndRegex implements Serializable {

    @SerializedName("pwdRegex")
    @Expose
    private String pwdRegex;
    @SerializedName("pwdHint")
    @Expose
    private String pwdHint;

    public String getPwdHint() {
        return pwdHint;
    }

    public String getPwdRegex() {
        return pwdRegex;
    }

    public void setPwdHint(String pwdHint) {
        this.pwdHint = pwdHint;
    }

    public void setPwdRegex(String pwdRegex) {
        this.pwdRegex = pwdRegex;
    }

    /**
     * Takes the regex first and the hint second.
     */
    public PasswordHintAndRegex(String pwdRegex, String pwdHint) {
        this.pwdRegex = pwdRegex;
        this.pwdHint = pwdHint;
    }

    public PasswordHintAndRegex() {
    }
}
