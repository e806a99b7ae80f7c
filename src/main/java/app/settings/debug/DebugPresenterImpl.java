package app.settings.debug;

import com.alrero.app.ui.base.BasePresenter;

/**
 * Each setting is stored in a data-manager field whose name does not match it. The pairs must stay
 * consistent between getters and setters.
 */
public class DebugPresenterImpl<V> extends BasePresenter<V>
        implements DebugPresenter<V> {

    @Override
    public String getLogLevel() {
        // Written by setLogLevel.
        return getDataManager().getLogLevel();
    }

    @Override
    public void setDebugMode(boolean isChecked) {
        getDataManager().setRecordLogEnabled(isChecked);
    }

    @Override
    public boolean isDebugEnabled() {
        // setDebugMode writes this flag through setRecordLogEnabled.
        return getDataManager().isRecordLogEnabled();
    }

    @Override
    public boolean isDetailedLogsEnabled() {
        // setDetailedLogs writes this flag through setDetailedLogsEnabled.
        return getDataManager().isDetailedLogsEnabled();
    }

    @Override
    public void setLogLevel(String level) {
        getDataManager().setLogLevel(level);
    }

    @Override
    public String getUserName() {
        return getDataManager().getCompanyName();
    }

    @Override
    public void saveLogFileName(String logFileName) {
        getDataManager().saveLogFileName(logFileName);
        // The archive is written in the background; its URI comes back in the
        // INTENT_ACTION_GENERATE_ZIP_FILE_COMPLETE broadcast that the fragment mails.
        getDataManager().zipLogs(logFileName);
    }

    @Override
    public void setDetailedLogs(boolean isChecked) {
        getDataManager().setDetailedLogsEnabled(isChecked);
    }
}
