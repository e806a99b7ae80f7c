/*
 * Gson model for a page: an id, a name, a PageDefModel and a list of image names. getPage turns it
 * into a PageEntity, storing the page definition and the image list as JSON strings next to a
 * recver and uuid supplied by the caller. Those fields are encoded with a default Gson, which does
 * not apply @Expose filtering.
 */
package com.alrero.isac_platform_sdk.data.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.instance.dao.PageEntity;

import java.io.Serializable;
import java.util.List;

public class PageModel implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("pageDef")
    public PageDefModel pageDef;

    @Expose
    @SerializedName("imageList")
    private List<String> imageList;

    public PageModel() {
    }

    public PageModel(String id, String name, PageDefModel pageDef, List<String> imageList) {
        this.id = id;
        this.name = name;
        this.pageDef = pageDef;
        this.imageList = imageList;
    }

    public String getId() {
        return this.id;
    }

    public List<String> getImageList() {
        return this.imageList;
    }

    public String getName() {
        return this.name;
    }

    /**
     * A null pageDef or imageList is passed to PageEntity as null rather than as the JSON text
     * "null". Each non-null value is encoded with its own new Gson instance.
     */
    public PageEntity getPage(String recver, String uuid) {
        String strPageDef = null;
        if (getPageDef() != null) {
            Gson gson = new Gson();
            strPageDef = gson.toJson(getPageDef());
        }
        PageEntity pageEntity = new PageEntity(getId(), getName(), recver, strPageDef, uuid, getImageList() != null ? new Gson().toJson(getImageList()) : null);
        return pageEntity;
    }

    public PageDefModel getPageDef() {
        return this.pageDef;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageDef(PageDefModel pageDef) {
        this.pageDef = pageDef;
    }

}
