/*
 * Plain mutable holder for twelve String values, with one getter and one setter per field and no
 * other logic. Every field stays null until its setter runs, and nothing is validated. It has no
 * Gson annotations, so any JSON mapping uses the Java field names directly.
 */
package app.data.model;

/**
 * Each field except pages matches, by name, a getter and setter pair on AppPreferences; no member
 * here reads or writes preferences itself.
 */
public class WorkflowContext {
    private String appConfig;
    private String dataContext;
    private String instanceId;
    private String loginId;
    private String pages;
    private String processId;
    private String projectId;
    private String projectName;
    private String resumeKey;
    private String securityContextId;
    private String userId;
    private String workflowName;


    /**
     * The only constructor takes no arguments, so instances always start empty and are filled
     * through the setters.
     */
    public WorkflowContext() {

    }

    public String getAppConfig() {
        return appConfig;
    }

    public String getDataContext() {
        return dataContext;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getPages() {
        return pages;
    }

    public String getProcessId() {
        return processId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getResumeKey() {
        return resumeKey;
    }

    public String getSecurityContextId() {
        return securityContextId;
    }

    public String getUserId() {
        return userId;
    }

    public String getWorkflowName() {
        return workflowName;
    }

    public void setAppConfig(String appConfig) {
        this.appConfig = appConfig;
    }

    public void setDataContext(String dataContext) {
        this.dataContext = dataContext;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setResumeKey(String resumeKey) {
        this.resumeKey = resumeKey;
    }

    public void setSecurityContextId(String securityContextId) {
        this.securityContextId = securityContextId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkflowName(String workflowName) {
        this.workflowName = workflowName;
    }
}
