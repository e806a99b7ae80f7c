/*
 * Describes one page layout: a title, header and footer button sets, columns, a jslib map,
 * onboarding help and an actions map. There are no Gson annotations, so JSON keys are the field
 * names, including "instance_nav" exactly as written. PageModel.getPage serializes the whole
 * object to a JSON string, so renaming any field here changes the stored text and what a later
 * parse of it finds.
 */
package com.alrero.isac_platform_sdk.data.models;

import com.alrero.isac_platform_sdk.data.models.on_boarding.OnBoardingHelp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class PageDefModel implements Serializable {

    private NavigationBtn header;

    private NavigationBtn footer;

    private String title;

    /**
     * Read through isInstance_nav; its JSON key is the field name itself, underscore included.
     */
    private boolean instance_nav;
    /**
     * Public, so callers can replace or mutate the columns without going through setCols.
     */
    public ArrayList<ColumnModel> cols;

    private Map<String,Object> jslib;

    private OnBoardingHelp onBoardingHelp;


    private Map<String,Object> actions;


    public PageDefModel() {
    }

    /**
     * Leaves onBoardingHelp and actions null; only their setters fill them.
     */
    public PageDefModel(NavigationBtn header, NavigationBtn footer, String title, ArrayList<ColumnModel> cols, Map<String, Object> jslib, boolean instance_nav) {
        this.header = header;
        this.footer = footer;
        this.title = title;
        this.cols = cols;
        this.jslib = jslib;
        this.instance_nav = instance_nav;
    }

    public Map<String, Object> getActions() {
        return this.actions;
    }

    public ArrayList<ColumnModel> getCols() {
        return this.cols;
    }

    public NavigationBtn getFooter() {
        return this.footer;
    }

    public NavigationBtn getHeader() {
        return this.header;
    }

    public Map<String, Object> getJslib() {
        return this.jslib;
    }

    public OnBoardingHelp getOnBoardingHelp() { return this.onBoardingHelp; }

    public String getTitle() {
        return this.title;
    }

    public boolean isInstance_nav() {
        return this.instance_nav;
    }

    public void setActions(Map<String, Object> actions) {
        this.actions = actions;
    }

    public void setCols(ArrayList<ColumnModel> cols) {
        this.cols = cols;
    }

    public void setFooter(NavigationBtn footer) {
        this.footer = footer;
    }

    public void setHeader(NavigationBtn header) {
        this.header = header;
    }

    public void setInstance_nav(boolean instance_nav) {
        this.instance_nav = instance_nav;
    }

    public void setJslib(Map<String, Object> jslib) {
        this.jslib = jslib;
    }

    public void setOnBoardingHelp(OnBoardingHelp onBoardingHelp) { this.onBoardingHelp = onBoardingHelp; }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Nested header, footer and onboarding values appear through their own toString output.
     */
    @Override
    public String toString() {
        return "PageDefModel(" +
                "title=" + getTitle() +
                ", instance_nav=" + isInstance_nav() +
                ", header=" + getHeader() +
                ", footer=" + getFooter() +
                ", cols=" + getCols() +
                ", jslib=" + getJslib() +
                ", onBoardingHelp=" + getOnBoardingHelp() +
                ", actions=" + getActions() +
                ")";
    }

}
