/*
 * Carries one string-resource entry as six String fields, mapped by Gson to JSON keys and settable
 * through the full constructor or the setters; every field has @Expose, so all six are kept even
 * by a Gson that excludes unexposed fields.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StringResourceModel {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("locale")
    private String locale;
    /**
     * The JSON key is seed, not system: Gson fills this field from "seed" and writes it back under
     * that key, while the getter and setter keep the Java name.
     */
    @Expose
    @SerializedName("seed")
    private String system;
    @Expose
    @SerializedName("target")
    private String target;
    @Expose
    @SerializedName("scope")
    private String scope;
    @Expose
    @SerializedName("resource")
    private String resource;


    public StringResourceModel(String id, String locale, String system, String target, String scope, String resource) {
        this.id = id;
        this.locale = locale;
        this.system = system;
        this.target = target;
        this.scope = scope;
        this.resource = resource;
    }

    public String getId() {
        return id;
    }

    public String getLocale() {
        return locale;
    }

    public String getResource() {
        return resource;
    }

    public String getScope() {
        return scope;
    }

    public String getSystem() {
        return system;
    }

    public String getTarget() {
        return target;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * No-argument constructor that Gson can use; any field whose key is absent from the JSON stays
     * null.
     */
    public StringResourceModel() {}
}
