package com.alrero.isac_platform_sdk.data.network.response_models.task_state;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Gson model for one task's saved state; it inherits the task fields from TaskModel and adds the
 * run-time context, page stack and awaited event.
 */
public class TaskStateModel extends TaskModel implements Serializable {

    /**
     * Values are untyped, so Gson fills numbers as Double and nested objects as maps; callers must
     * cast accordingly.
     */
    @SerializedName("contextVar")
    @Expose
    public Map<String, Object> contextVar;

    @SerializedName("pageStack")
    @Expose
    public PageStack pageStack;

    @SerializedName("waitingOnEvent")
    @Expose
    public String waitingOnEvent;

    public TaskStateModel() {
    }

    public Map<String, Object> getContextVar() {
        return contextVar;
    }

    public void setContextVar(Map<String, Object> contextVar) {
        this.contextVar = contextVar;
    }

    public PageStack getPageStack() {
        return pageStack;
    }

    public void setPageStack(PageStack pageStack) {
        this.pageStack = pageStack;
    }

    public String getWaitingOnEvent() {
        return waitingOnEvent;
    }

    public void setWaitingOnEvent(String waitingOnEvent) {
        this.waitingOnEvent = waitingOnEvent;
    }

    /**
     * Prints only the three fields declared here, not the inherited TaskModel fields.
     */
    @Override
    public String toString() {
        return "TaskStateModel(contextVar=" + getContextVar() + ", pageStack=" + getPageStack() + ", waitingOnEvent=" + getWaitingOnEvent() + ")";
    }

    public TaskStateModel(Map<String, Object> contextVar, PageStack pageStack, String waitingOnEvent) {
        this.contextVar = contextVar;
        this.pageStack = pageStack;
        this.waitingOnEvent = waitingOnEvent;
    }

    /**
     * Lombok generates the getters, setters and both constructors; the list is held as given, not
     * copied.
     */
    @NoArgsConstructor
    @AllArgsConstructor
    @Setter
    @Getter
    public static class PageStack implements Serializable {
        @SerializedName("stack")
        @Expose
        public List<String> stack;
    }

}
