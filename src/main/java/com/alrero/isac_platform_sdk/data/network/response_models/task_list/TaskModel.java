package com.alrero.isac_platform_sdk.data.network.response_models.task_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * This subclass inherits all TaskListData fields, so Gson fills both levels from one JSON object.
 * The inherited comparator orders TaskModel instances by modifiedDate.
 */
public class TaskModel extends TaskListData implements Serializable {

    @Expose
    @SerializedName("actualStartTime")
    public String actualStartTime;
    @Expose
    @SerializedName("actualEndTime")
    public String actualEndTime;
    @Expose
    @SerializedName("actualDurationInHours")
    private double actualDurationInHours;
    @Expose
    @SerializedName("inputVar")
    private Map<String, Object> inputVar;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("outputVar")
    private Map<String, Object> outputVar;
    @Expose
    @SerializedName("recver")
    private String recver;
    /**
     * This field is exposed, so a local selection state round-trips through serialization with an
     * expose-only Gson just like server data.
     */
    @Expose
    @SerializedName("selected")
    private boolean selected;
    @Expose
    @SerializedName("snapshotVar")
    private Map<String, Object> snapshotVar;
    @Expose
    @SerializedName("waitingOnPage")
    private WaitingOnPageModel waitingOnPage;
    @Expose
    @SerializedName("errorMessage")
    private String errorMessage;

    /**
     * Empty Constructor for gson.
     */
    public TaskModel() {
    }

    /**
     * Returns the time in hours that task took to complete.
     *
     * @return the time in hours
     */
    public double getActualDurationInHours() {
        return actualDurationInHours;
    }

    public String getActualEndTime() {
        return actualEndTime;
    }

    public String getActualStartTime() {
        return actualStartTime;
    }

    /**
     * Returns error message.
     *
     * @return the error message
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String, Object> getInputVar() {
        return inputVar;
    }

    /**
     * Returns the name of the task.
     *
     * @return the name of task
     */
    public String getName() {
        return name;
    }

    public Map<String, Object> getOutputVar() {
        return outputVar;
    }

    /**
     * Returns the receiver.
     *
     * @return the receiver
     */
    public String getRecver() {
        return recver;
    }

    public Map<String, Object> getSnapshotVar() {
        return snapshotVar;
    }

    /**
     * Returns the page from where task was waiting for input.
     *
     * @return the waiting on page
     */
    public WaitingOnPageModel getWaitingOnPage() {
        return waitingOnPage;
    }

    /**
     * Returns the selected.
     *
     * @return the true if selected
     */
    public boolean isSelected() {
        return selected;
    }

    public void setActualDurationInHours(double actualDurationInHours) {
        this.actualDurationInHours = actualDurationInHours;
    }

    public void setActualEndTime(String actualEndTime) {
        this.actualEndTime = actualEndTime;
    }

    public void setActualStartTime(String actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    /**
     * Sets the error message.
     *
     * @param errorMessage the errorMessage
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setInputVar(Map<String, Object> inputVar) {
        this.inputVar = inputVar;
    }

    /**
     * Sets the task name.
     *
     * @param name the name of the task
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setOutputVar(Map<String, Object> outputVar) {
        this.outputVar = outputVar;
    }

    public void setRecver(String recver) {
        this.recver = recver;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSnapshotVar(Map<String, Object> snapshotVar) {
        this.snapshotVar = snapshotVar;
    }


    public void setWaitingOnPage(WaitingOnPageModel waitingOnPage) {
        this.waitingOnPage = waitingOnPage;
    }

    @Override
    public String toString() {
        // Only the fields declared in this subclass are printed; inherited ones such as id and
        // taskStatus do not appear, because this overrides rather than extends the parent's
        // toString.
        return "TaskModel(actualStartTime=" + this.getActualStartTime() + ", actualEndTime=" + this.getActualEndTime() + ", actualDurationInHours=" + this.getActualDurationInHours() + ", inputVar=" + this.getInputVar() + ", name=" + this.getName() + ", outputVar=" + this.getOutputVar() + ", recver=" + this.getRecver() + ", selected=" + this.isSelected() + ", snapshotVar=" + this.getSnapshotVar() + ", waitingOnPage=" + this.getWaitingOnPage() + ", errorMessage=" + this.getErrorMessage() + ")";
    }

    /**
     * Creates a new {@link TaskModel} instance.
     *
     * @param actualStartTime        the actual start time
     * @param actualEndTime          the actual end time
     * @param actualDurationInHours  the actual duration in hours
     * @param inputVar               the input vars
     * @param name                   the name
     * @param outputVar              the output vars
     * @param recver                 the recver
     * @param selected               the selected
     * @param snapshotVar            the snapshot vars
     * @param waitingOnPage          the latest page
     * @param errorMessage           the error message
     */
    public TaskModel(String actualStartTime, String actualEndTime, double actualDurationInHours, Map<String, Object> inputVar, String name, Map<String, Object> outputVar, String recver, boolean selected, Map<String, Object> snapshotVar, WaitingOnPageModel waitingOnPage, String errorMessage) {
        this.actualStartTime = actualStartTime;
        this.actualEndTime = actualEndTime;
        this.actualDurationInHours = actualDurationInHours;
        this.inputVar = inputVar;
        this.name = name;
        this.outputVar = outputVar;
        this.recver = recver;
        this.selected = selected;
        this.snapshotVar = snapshotVar;
        this.waitingOnPage = waitingOnPage;
        this.errorMessage = errorMessage;
    }

}
