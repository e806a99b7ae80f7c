/*
 * Holds the client-side state of one running process instance: its ids, SLA settings, timing
 * values and page navigation, meaning a start page, a current page and a stack of visited page
 * ids. initInstanceStateModel seeds the model from a TaskStateModel and stamps a local start time.
 * processSnapShot later replaces the stack and current page from a raw snapshot map. addPageStack,
 * validatePageStack, removePageIdFromStack and clearPageStack edit the pageStack list in place,
 * and processSnapShot reads that same list to choose a fallback current page.
 */
package com.alrero.isac_platform_sdk.data.models;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.task_state.TaskStateModel;

import app.util2.ConversionUtils;
import app.util2.DateTimeUtils;
import app.util2.AppLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class InstanceStateModel implements Serializable {

    /**
     * Fills the first "%s" of each Timber message so the log lines show which model wrote them.
     */
    private static final String TAG = "InstanceStateModel";

    @SerializedName("actualStartTime")
    public String actualStartTime;
    @SerializedName("actualEndTime")
    public String actualEndTime;
    @SerializedName("actualDurationInHours")
    public double actualDurationInHours;
    @SerializedName("lastPageChangeTime")
    public double lastPageChangeTime;
    /**
     * Page ids in push order, oldest first. processSnapShot uses the last element as its fallback
     * current page. It stays null until addPageStack or a setter supplies a list.
     */
    @Expose
    @SerializedName("pageStack")
    public List<String> pageStack;
    @Expose
    @SerializedName("navList")
    public Map<String, String> navList;
    @Expose
    @SerializedName("startPage")
    public String startPage;
    @Expose
    @SerializedName("currentPage")
    public String currentPage;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("processId")
    private String processId;
    @Expose
    @SerializedName("resumeKey")
    private String resumeKey;
    @Expose
    @SerializedName("recver")
    private String recver;
    @Expose
    @SerializedName("submitted")
    private boolean submitted;
    /**
     * Epoch seconds taken from the device clock when initInstanceStateModel runs, not a server
     * value.
     */
    @SerializedName("startTimeInSeconds")
    private long startTimeInSeconds;
    /**
     * Derived from the server's duration in hours, truncated to whole seconds.
     */
    @SerializedName("actualTimeSpentInSeconds")
    private long actualTimeSpentInSeconds;
    @SerializedName("offlineAllowed")
    private boolean offlineAllowed;
    @Expose
    @SerializedName("slaLogs")
    private List<Map<String, Object>> slaLogs;
    @Expose
    @SerializedName("slaPaused")
    private boolean isSlaPaused;
    @Expose
    @SerializedName("slaInHours")
    private double slaTimeInHours;
    @Expose
    @SerializedName("enableSlaMonitor")
    private boolean isSlaMonitorEnabled;
    @Expose
    @SerializedName("createdDate")
    private String createdDate;

    /**
     * Has no annotations, so a default Gson uses the field name as the key, and Gson skips it when
     * only exposed fields are included.
     */
    private String tempTaskId;

    public InstanceStateModel() {
    }

    /**
     * Lists and maps are stored as the references passed in, so later edits through addPageStack
     * or validatePageStack are also visible to the caller.
     */
    public InstanceStateModel(String actualStartTime, String actualEndTime, double actualDurationInHours, double lastPageChangeTime, List<String> pageStack, Map<String, String> navList, String startPage, String currentPage, String id, String processId, String resumeKey, String recver, boolean submitted, long startTimeInSeconds, long actualTimeSpentInSeconds, boolean offlineAllowed, List<Map<String, Object>> slaLogs, boolean isSlaPaused, double slaTimeInHours, boolean isSlaMonitorEnabled, String createdDate, String tempTaskId) {
        this.actualStartTime = actualStartTime;
        this.actualEndTime = actualEndTime;
        this.actualDurationInHours = actualDurationInHours;
        this.lastPageChangeTime = lastPageChangeTime;
        this.pageStack = pageStack;
        this.navList = navList;
        this.startPage = startPage;
        this.currentPage = currentPage;
        this.id = id;
        this.processId = processId;
        this.resumeKey = resumeKey;
        this.recver = recver;
        this.submitted = submitted;
        this.startTimeInSeconds = startTimeInSeconds;
        this.actualTimeSpentInSeconds = actualTimeSpentInSeconds;
        this.offlineAllowed = offlineAllowed;
        this.slaLogs = slaLogs;
        this.isSlaPaused = isSlaPaused;
        this.slaTimeInHours = slaTimeInHours;
        this.isSlaMonitorEnabled = isSlaMonitorEnabled;
        this.createdDate = createdDate;
        this.tempTaskId = tempTaskId;
    }

    /**
     * Creates the list on the first push so a freshly built model can be used directly. Duplicate
     * ids are appended again, not merged.
     */
    public void addPageStack(String pageId) {
        if (this.pageStack == null) {
            this.pageStack = new ArrayList<>();
        }
        this.pageStack.add(pageId);
    }

    /**
     * Clears the existing list in place; a null stack stays null rather than becoming an empty
     * list.
     */
    public void clearPageStack() {
        if (this.pageStack != null && this.pageStack.size() > 0) {
            this.pageStack.clear();
        }
    }

    public double getActualDurationInHours() {
        return this.actualDurationInHours;
    }

    public String getActualEndTime() {
        return this.actualEndTime;
    }

    public String getActualStartTime() {
        return this.actualStartTime;
    }

    public long getActualTimeSpentInSeconds() {
        return this.actualTimeSpentInSeconds;
    }

    public String getCreatedDate() {
        return this.createdDate;
    }

    public String getCurrentPage() {
        return this.currentPage;
    }

    public String getId() {
        return this.id;
    }

    public double getLastPageChangeTime() {
        return this.lastPageChangeTime;
    }

    public Map<String, String> getNavList() {
        return this.navList;
    }

    public List<String> getPageStack() {
        return this.pageStack;
    }

    public String getProcessId() {
        return this.processId;
    }

    public String getRecver() {
        return this.recver;
    }

    public String getResumeKey() {
        return this.resumeKey;
    }

    public List<Map<String, Object>> getSlaLogs() {
        return this.slaLogs;
    }

    public double getSlaTimeInHours() {
        return this.slaTimeInHours;
    }

    public String getStartPage() {
        return this.startPage;
    }

    public long getStartTimeInSeconds() {
        return this.startTimeInSeconds;
    }

    public String getTempTaskId() {
        return this.tempTaskId;
    }

    /**
     * Copies ids, resume key, SLA settings and page layout from the task state, then derives the
     * local timing values. Fields the task state lacks, such as pageStack when the task has none,
     * keep whatever value the model already had.
     */
    public void initInstanceStateModel(TaskStateModel taskStateModel) {
        this.setId(taskStateModel.getId());
        this.setRecver(taskStateModel.getRecver());
        this.setProcessId(taskStateModel.getProcessId());
        // The context map must be non-null, and its "resumeKey" value must be a String or null, or
        // the cast throws.
        this.setResumeKey((String) taskStateModel.getContextVar().get("resumeKey"));
        Timber.d("%s OTC resume key from TaskStateModel and being set in InstanceStateModel :%s", TAG, taskStateModel.getContextVar().get("resumeKey"));
        this.setOfflineAllowed(taskStateModel.isOfflineAllowed());
        this.setSlaLogs(taskStateModel.getSlaLogs());
        this.setSlaPaused(taskStateModel.isSlaPaused());
        this.setSlaMonitorEnabled(taskStateModel.isSlaMonitorEnabled());
        this.setSlaTimeInHours(taskStateModel.getSlaTimeInHours());
        this.setCreatedDate(taskStateModel.getCreatedDate());
        // Milliseconds divided by 1000L keeps whole seconds, e.g. 1700000000999 ms becomes
        // 1700000000 s.
        this.setStartTimeInSeconds(Calendar.getInstance().getTimeInMillis() / 1000L);
        // Hours are converted to seconds and the fraction is cut off, e.g. 1.5 h gives 5400 s and
        // 0.0001 h gives 0.36, which becomes 0.
        this.setActualTimeSpentInSeconds((long) (taskStateModel.getActualDurationInHours() * 3600.0));
        // The fallback formats startTimeInSeconds, so it depends on the start time having been set
        // two steps earlier.
        if (!TextUtils.isEmpty(taskStateModel.getActualStartTime()))
            this.setActualStartTime(taskStateModel.getActualStartTime());
        else
            this.setActualStartTime(DateTimeUtils.epochSecondsToUtcString(this.getStartTimeInSeconds()));

        // Cleared first so that a task without a waiting page ends with no current page rather
        // than a stale one.
        this.setCurrentPage(null);
        if (taskStateModel.getWaitingOnPage() != null) {
            this.setNavList(taskStateModel.getWaitingOnPage().getNavList());
            this.setStartPage(taskStateModel.getWaitingOnPage().getStartPage());
            this.setCurrentPage(this.getStartPage());
        }
        // The stack is replaced only when the task state has both a page stack and its inner list;
        // otherwise the existing stack is kept.
        if (taskStateModel.getPageStack() != null && taskStateModel.getPageStack().getStack() != null) {
            this.setPageStack(taskStateModel.getPageStack().getStack());
        }
        this.setTempTaskId(taskStateModel.getTempTaskId());
        Timber.d("%s OTC temptaskId set in InstanceStateModel:%s", TAG, this.getTempTaskId());

    }

    public boolean isOfflineAllowed() {
        return this.offlineAllowed;
    }

    public boolean isSlaMonitorEnabled() {
        return this.isSlaMonitorEnabled;
    }

    public boolean isSlaPaused() {
        return this.isSlaPaused;
    }

    public boolean isSubmitted() {
        return this.submitted;
    }

    /**
     * Applies a server snapshot. The stack is updated before the current page is checked, because
     * the fallback below picks from the new stack. A null map changes nothing.
     */
    public void processSnapShot(Map<String, Object> snapShotResponse) {
        if (snapShotResponse != null) {
            // ==== we first update the stack and then set the Current Page to the page Id in the stack

            if (snapShotResponse.containsKey("pageStack") && snapShotResponse.get("pageStack") instanceof List) {
                // The snapshot may send the stack either as a plain list or as an object whose
                // "stack" entry holds the list; both shapes are accepted.
                this.setPageStack((List<String>) snapShotResponse.get("pageStack"));
            } else if (snapShotResponse.get("pageStack") instanceof Map) {
                this.setPageStack((List<String>) ((Map) snapShotResponse.get("pageStack")).get("stack"));
            }
            // Uses ConversionUtils.asString, so a non-string page id is still stored as text. A
            // missing or null pageID leaves the current page as it was.
            if (snapShotResponse.containsKey("pageID") && snapShotResponse.get("pageID") != null) {
                this.setCurrentPage(ConversionUtils.asString(snapShotResponse.get("pageID")));
            }
            // Falls back to the top of the stack when the current page is empty, or when it is
            // neither in the stack nor the start page. Example: stack [A, B], pageID C and start
            // page S give B; pageID S stays S. An empty or null stack leaves the current page
            // untouched.
            if (this.getPageStack() != null && !this.getPageStack().isEmpty()) {
                if (TextUtils.isEmpty(this.getCurrentPage())
                        ||
                        (
                                !this.getPageStack().contains(this.getCurrentPage()) &&
                                        !this.getCurrentPage().equals(this.getStartPage())
                        )
                )
                    this.setCurrentPage(this.getPageStack().get(this.getPageStack().size() - 1));
            }
        }
    }

    /**
     * Removes only the first matching id and needs a non-null stack, since it calls the list
     * directly.
     */
    public void removePageIdFromStack(String pageId) {
        this.pageStack.remove(pageId);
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

    public void setActualTimeSpentInSeconds(long actualTimeSpentInSeconds) {
        this.actualTimeSpentInSeconds = actualTimeSpentInSeconds;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastPageChangeTime(double lastPageChangeTime) {
        this.lastPageChangeTime = lastPageChangeTime;
    }

    public void setNavList(Map<String, String> navList) {
        this.navList = navList;
    }

    public void setOfflineAllowed(boolean offlineAllowed) {
        this.offlineAllowed = offlineAllowed;
    }

    public void setPageStack(List<String> pageStack) {
        this.pageStack = pageStack;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setRecver(String recver) {
        this.recver = recver;
    }

    public void setResumeKey(String resumeKey) {
        this.resumeKey = resumeKey;
    }

    public void setSlaLogs(List<Map<String, Object>> slaLogs) {
        this.slaLogs = slaLogs;
    }

    public void setSlaMonitorEnabled(boolean isSlaMonitorEnabled) {
        this.isSlaMonitorEnabled = isSlaMonitorEnabled;
    }

    public void setSlaPaused(boolean isSlaPaused) {
        this.isSlaPaused = isSlaPaused;
    }

    public void setSlaTimeInHours(double slaTimeInHours) {
        this.slaTimeInHours = slaTimeInHours;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public void setStartTimeInSeconds(long startTimeInSeconds) {
        this.startTimeInSeconds = startTimeInSeconds;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public void setTempTaskId(String tempTaskId) {
        this.tempTaskId = tempTaskId;
    }

    /**
     * Cuts the stack back to the given page, dropping every id pushed after its first occurrence.
     * Example: [A, B, C, D] with B becomes [A, B]. An absent id or a null stack leaves the stack
     * unchanged.
     */
    public void validatePageStack(String pageId) {
        if (this.getPageStack() != null && this.getPageStack().contains(pageId)) {
            List<String> pageStackArr = this.getPageStack();
            Timber.d("%s: sub %s", TAG, pageStackArr.subList(pageStackArr.indexOf(pageId) + 1, pageStackArr.size()).toString());
            try {
                // Clearing the subList removes those entries from the backing list itself. A list
                // that rejects removal throws here; the error is logged and the stack is left as
                // it was.
                pageStackArr.subList(pageStackArr.indexOf(pageId) + 1, pageStackArr.size()).clear();
            } catch (Exception e) {
                AppLogger.logError("Error occurred while removing page stack.", TAG, e);
            }

        }
    }
}
