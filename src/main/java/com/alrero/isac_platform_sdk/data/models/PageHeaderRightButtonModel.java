/*
 * Gson model for the right header button: the same id, image, action and enabled fields as the
 * left button, plus a workflow action menu read from the JSON key "list". The stored menu keeps
 * every entry, but its getter returns only the entries that are not hidden. Callers therefore see
 * a filtered copy while the model keeps the full list.
 */
package com.alrero.isac_platform_sdk.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util2.ConversionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageHeaderRightButtonModel implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("image")
    private String imageResourceName;

    @Expose
    @SerializedName("action")
    private String buttonAction;

    @Expose
    @SerializedName("enabled")
    private String enabled;

    /**
     * Holds every parsed menu entry, hidden ones included, and may be null when the JSON has no
     * "list".
     */
    @Expose
    @SerializedName("list")
    private List<WorkflowActionsMenuModel> workflowActionsMenuModelList;


    public PageHeaderRightButtonModel() {
    }

    public PageHeaderRightButtonModel(String id, String imageResourceName, String buttonAction, String enabled, List<WorkflowActionsMenuModel> workflowActionsMenuModelList) {
        this.id = id;
        this.imageResourceName = imageResourceName;
        this.buttonAction = buttonAction;
        this.enabled = enabled;
        this.workflowActionsMenuModelList = workflowActionsMenuModelList;
    }

    public String getButtonAction() {
        return this.buttonAction;
    }

    public String getEnabled() {
        return this.enabled;
    }

    public String getId() {
        return this.id;
    }

    public String getImageResourceName() {
        return this.imageResourceName;
    }

    /**
     * Builds a new list on every call, so changes to the result never touch the stored menu, and
     * it returns an empty list, never null. Null entries are dropped. An entry with no hidden
     * value is kept. Otherwise the hidden value goes through ConversionUtils.toBoolean, and
     * entries where that gives true are left out. Example: [a with no hidden value, null, b whose
     * hidden value converts to true] gives [a].
     */
    public List<WorkflowActionsMenuModel> getWorkflowActionsMenuModelList() {

        List<WorkflowActionsMenuModel> workflowActionsMenuModelsList = new ArrayList<>();
        if (this.workflowActionsMenuModelList != null && !this.workflowActionsMenuModelList.isEmpty()) {
            for (WorkflowActionsMenuModel action : workflowActionsMenuModelList) {
                if (action != null && action.getHidden() != null) {
                    if (!ConversionUtils.toBoolean(action.getHidden()))
                        workflowActionsMenuModelsList.add(action);
                } else if (action != null && action.getHidden() == null) {
                    workflowActionsMenuModelsList.add(action);
                }
            }
        }
        return workflowActionsMenuModelsList;
    }

    public void setButtonAction(String buttonAction) {
        this.buttonAction = buttonAction;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageResourceName(String imageResourceName) {
        this.imageResourceName = imageResourceName;
    }

    public void setWorkflowActionsMenuModelList(List<WorkflowActionsMenuModel> workflowActionsMenuModelList) {
        this.workflowActionsMenuModelList = workflowActionsMenuModelList;
    }

}
