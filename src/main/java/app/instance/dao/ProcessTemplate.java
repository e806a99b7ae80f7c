/*
 * Room entity for the process_template table, holding a template string and a project id for each
 * process. process_id is the primary key and may not be null, so each process has at most one row
 * here; template and project_id may be null.
 */
package app.instance.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "process_template")
public class ProcessTemplate
{
    @NonNull
    @ColumnInfo(name = "process_id")
    @PrimaryKey
    public String processId;

    @ColumnInfo(name = "template")
    public String template;

    @ColumnInfo(name = "project_id")
    public String projectId;

    public String getProcessId() {
        return processId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getTemplate() {
        return template;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    @Override
    public String toString() {
        return "ProcessTemplate(processId=" + this.getProcessId() + ", template=" + this.getTemplate() + ", projectId=" + this.getProjectId() + ")";
    }
}
