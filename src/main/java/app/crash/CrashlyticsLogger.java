/*
 * Reports app-side errors in three shapes. Each method logs through Timber and sets
 * FirebaseCrashlytics custom keys from AppDataManager values and its own arguments. It joins the
 * same values into one message, wraps that message in an ISACException and hands both to a new
 * ErrorReporter tagged "CrashlyticsLogger" and "APP_EXCEPTION". Custom keys sit on the shared
 * Crashlytics instance, so a key that one method sets and another does not (userName, from,
 * processId, pageID, KEY_1) keeps its earlier value.
 */
package app.crash;

import com.alrero.isac_platform_sdk.exception.ISACException;

import app.data.manager2.AppDataManager;
import app.util.ErrorReporter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import timber.log.Timber;

/**
 * Each method sets the same context keys on FirebaseCrashlytics.getInstance() before reporting, so the latest call's values
 * overwrite earlier ones.
 */
public class CrashlyticsLogger {

  public static void logException(String message) {
    // The format "%s:%s" has no space, so the log line reads CrashlyticsLogger:message.
    Timber.e("%s:%s", "CrashlyticsLogger", message);
    FirebaseCrashlytics.getInstance().setCustomKey("orgId", AppDataManager.getInstance().getOrgId());
    FirebaseCrashlytics.getInstance().setCustomKey("KEY_1", AppDataManager.getInstance().getKey1());
    FirebaseCrashlytics.getInstance().setCustomKey("projectId", AppDataManager.getInstance().getPassword());
    FirebaseCrashlytics.getInstance().setCustomKey("MESSAGE", message);
    // The message joins the org id, the KEY_1 value, the getPassword() value and the message with
    // single spaces, and a null value prints as the text null; org o1, key k, value p and message
    // boom give "o1 k p boom".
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
    // Unlike logException, this records userName and the caller's from value and does not set
    // KEY_1.
    Timber.e("%s: %s", from, message);
    FirebaseCrashlytics.getInstance().setCustomKey("MESSAGE", message);
    FirebaseCrashlytics.getInstance().setCustomKey("orgId", AppDataManager.getInstance().getOrgId());
    FirebaseCrashlytics.getInstance().setCustomKey("projectId", AppDataManager.getInstance().getPassword());
    FirebaseCrashlytics.getInstance().setCustomKey("userName", AppDataManager.getInstance().getUserName());
    FirebaseCrashlytics.getInstance().setCustomKey("from", from);

    StringBuilder errorMsg = new StringBuilder();
    // Builds labelled pairs; message boom, org o1, project p and user u give "ErrorMsg : boom
    // OrgId : o1 ProjectId : p UserName :u", with no space after the last colon.
    errorMsg.append("ErrorMsg : " + message);
    errorMsg.append(" OrgId : " + AppDataManager.getInstance().getOrgId());
    errorMsg.append(" ProjectId : " + AppDataManager.getInstance().getPassword());
    errorMsg.append(" UserName :" + AppDataManager.getInstance().getUserName());
    ISACException sdkException = new ISACException(errorMsg.toString());
    new ErrorReporter("CrashlyticsLogger", "APP_EXCEPTION",
        errorMsg.toString(), sdkException).handle();
  }

  /**
   * Works like logException, with processId and pageId added both as custom keys and as the fourth
   * and fifth words of the message.
   */
  public static void logProcessPage(boolean isTask, String processId, String pageId,
      String message) {
    // The three values are joined by |, as in p1|pg2|boom.
    Timber.e("%s: %s|%s|%s", "CrashlyticsLogger", processId, pageId, message);
    FirebaseCrashlytics.getInstance().setCustomKey("orgId", AppDataManager.getInstance().getOrgId());
    FirebaseCrashlytics.getInstance().setCustomKey("KEY_1", AppDataManager.getInstance().getKey1());
    FirebaseCrashlytics.getInstance().setCustomKey("projectId", AppDataManager.getInstance().getPassword());
    FirebaseCrashlytics.getInstance().setCustomKey("processId", processId);
    FirebaseCrashlytics.getInstance().setCustomKey("pageID", pageId);
    FirebaseCrashlytics.getInstance().setCustomKey("MESSAGE", message);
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
