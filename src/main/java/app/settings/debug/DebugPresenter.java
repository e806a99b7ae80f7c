/*
 * Presenter contract for the debug screen: gets and sets the log level, recording and detailed-log
 * flags, reads a user name, saves a log file name.
 */
package app.settings.debug;

import app.ui.base.BasePresenterApi;

public interface DebugPresenter<V> extends BasePresenterApi<V> {
     String getLogLevel();
     void setDebugMode(boolean isChecked);
     boolean isDebugEnabled();
     boolean isDetailedLogsEnabled();
     void setLogLevel(String level);
     String getUserName();
     void saveLogFileName(String logFileName);
     void setDetailedLogs(boolean isChecked);
}
