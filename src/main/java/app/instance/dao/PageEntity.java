/*
 * Room row for a page, keyed by page_id, holding the page definition and the image list as JSON
 * text. toPageModel turns a stored row into a PageModel by parsing both JSON strings with Gson.
 */
package app.instance.dao;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.alrero.isac_platform_sdk.data.models.PageDefModel;
import com.alrero.isac_platform_sdk.data.models.PageModel;

import java.util.List;

import app.logging.TimberLogger;

@Entity(
        indices = {  @Index(value = "page_id", unique = true)},
        tableName = "page")
public class PageEntity {

    // page_id is the primary key and also has a unique index, so only one row can exist per page
    // id, whatever its org_id.
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "page_id")
    public String pageId;

    @ColumnInfo(name = "page_name")
    public String pageName;

    @ColumnInfo(name = "project_id")

    public String projectId;

    @ColumnInfo(name = "page_def")
    public String pageDef;

    @ColumnInfo(name = "org_id")
    public String orgId;

    @ColumnInfo(name = "image_list")
    public String imageList;

    // PageDaoImpl builds rows read from the cursor with this constructor and then assigns the
    // public fields.
    public PageEntity(){}

    public String getPageId() {
        return pageId;
    }

    public String getImageList() {
        return imageList;
    }

    public String getPageName() {
        return pageName;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPageDef() {
        return pageDef;
    }

    public PageModel toPageModel(){
        // Gson returns null for a null pageDef, so a row without a definition gives a model with a
        // null definition. Malformed JSON throws JsonSyntaxException.
        PageDefModel definitionModel = new Gson().fromJson(getPageDef(), PageDefModel.class);

        // An image list that is null or "" is only logged; the returned model then has null
        // images.
        List images = null;
        if(!TextUtils.isEmpty(getImageList())){

            // The parsed image list is passed to the model.
            images = new Gson().fromJson(getImageList(), List.class);

        }else{
            TimberLogger.log("Page-ImageList is empty");
        }

        return new PageModel(getPageId(), getPageName(), definitionModel, images);
    }

    public String getProjectId() {
        return projectId;
    }

    @Override
    public String toString() {
        return "Page(id=" + getPageId() + ", name=" + getPageName() + ", projectId=" + getProjectId() + ", pageDef=" + getPageDef() + ", orgId=" + getOrgId() + ", imageList=" + getImageList() + ")";
    }

    // Sets all six columns at once; nothing here checks pageId for null.
    public PageEntity(String pageId, String pageName, String projectId, String pageDef, String orgId, String imageList) {
        this.pageId = pageId;
        this.pageName = pageName;
        this.projectId = projectId;
        this.pageDef = pageDef;
        this.orgId = orgId;
        this.imageList = imageList;
    }
}
