package app.crash;

import com.alrero.isac_platform_sdk.exception.ISACException;

import app.data.manager2.AppDataManager;
import app.util.ErrorReporter;
import g.i.c.k.c;
import timber.log.Timber;

/**
 * Each method sets the same context keys on c.a() before reporting, so the latest call's values
 * overwrite earlier ones.
 */
public class CrashlyticsLogger {

  public static void logException(String message) {
    Timber.e("%s:%s", "CrashlyticsLogger", message);
    // A key set here stays attached to later reports until another call overwrites it.
    c.a().e("orgId", AppDataManager.getInstance().getOrgId());
    c.a().e("KEY_1", AppDataManager.getInstance().getKey1());
    // The "projectId" key and text take their value from getPassword().
    c.a().e("projectId", AppDataManager.getInstance().getPassword());
    c.a().e("MESSAGE", message);
    // Values are joined with single spaces and no labels, so their order is the only way to read
    // the reported text.
    StringBuilder errorMsg = new StringBuilder();
    errorMsg.append(AppDataManager.getInstance().getOrgId());
    errorMsg.append(" " + AppDataManager.getInstance().getKey1());
    errorMsg.append(" " + AppDataManager.getInstance().getPassword());
    errorMsg.append(" " + message);
    ISACException sdkException = new ISACException(errorMsg.toString());
    new ErrorReporter("CrashlyticsLogger", "APP_EXCEPTION",
        errorMsg.toString(), sdkException).handle();
  }

  /**
   * Use this method when to log an error from our code.
   *
   * @param from    Class.Method where the error occurred.
   * @param message Reason of the error
   */
  public static void logError(String from, String message) {
    Timber.e("%s: %s", from, message);
    c.a().e("MESSAGE", message);
    c.a().e("orgId", AppDataManager.getInstance().getOrgId());
    c.a().e("projectId", AppDataManager.getInstance().getPassword());
    c.a().e("userName", AppDataManager.getInstance().getUserName());
    c.a().e("from", from);

    StringBuilder errorMsg = new StringBuilder();
    errorMsg.append("ErrorMsg : " + message);
    errorMsg.append(" OrgId : " + AppDataManager.getInstance().getOrgId());
    errorMsg.append(" ProjectId : " + AppDataManager.getInstance().getPassword());
    errorMsg.append(" UserName :" + AppDataManager.getInstance().getUserName());
    ISACException sdkException = new ISACException(errorMsg.toString());
    new ErrorReporter("CrashlyticsLogger", "APP_EXCEPTION",
        errorMsg.toString(), sdkException).handle();
  }

  /**
   * isTask is not used; the text is orgId, key1, project, processId, pageId, message in that
   * order.
   */
  public static void logProcessPage(boolean isTask, String processId, String pageId,
      String message) {
    Timber.e("%s: %s|%s|%s", "CrashlyticsLogger", processId, pageId, message);
    c.a().e("orgId", AppDataManager.getInstance().getOrgId());
    c.a().e("KEY_1", AppDataManager.getInstance().getKey1());
    c.a().e("projectId", AppDataManager.getInstance().getPassword());
    c.a().e("processId", processId);
    c.a().e("pageID", pageId);
    c.a().e("MESSAGE", message);
    StringBuilder errorMsg = new StringBuilder();
    errorMsg.append(AppDataManager.getInstance().getOrgId());
    errorMsg.append(" " + AppDataManager.getInstance().getKey1());
    errorMsg.append(" " + AppDataManager.getInstance().getPassword());
    errorMsg.append(" " + processId);
    errorMsg.append(" " + pageId);
    errorMsg.append(" " + message);
    ISACException sdkException = new ISACException(errorMsg.toString());
    new ErrorReporter("CrashlyticsLogger", "APP_EXCEPTION",
        errorMsg.toString(), sdkException).handle();

  }
}
