package app.alrero.ui.calendarsync;

import com.alrero.app.ui.base.BasePresenter;

import app.core.SdkInitializer;
import app.data.manager2.AppDataManager;
import app.instance.dao.TaskInstance;
import app.media.upload.SyncManager;
import app.util2.CalendarHelper;
import app.util2.PermissionUtils;

/**
 * Calendar presenter with no behaviour beyond the base presenter.
 */
public class CalendarSyncPresenterImpl<V extends Object> extends BasePresenter<V> implements CalendarSyncPresenter<V> {
    @Override
    public String getLabel(String key) {
        return getLocalizedString(key);
    }

    /** PREF_KEY_SYNC_CALENDAR, read and written through isSignedIn / setNotifyOnSave. */
    @Override
    public boolean isCalendarSyncEnabled() {
        return getDataManager().isSignedIn();
    }

    @Override
    public void setCalendarSyncEnabled(boolean enabled) {
        // Switching sync off takes the tasks' events out of the app's calendar again.
        if (!enabled && isCalendarSyncEnabled() && PermissionUtils.hasCalendarPermissions(SdkInitializer.getInstance().getConfig().getContext())) {
            CalendarHelper.deleteEvents(getDataManager().getLastUpdateTime());
            AppDataManager.getInstance().getExecutor().execute(() -> AppDataManager.getInstance().deleteAll());
        }
        getDataManager().setNotifyOnSave(enabled);
    }

    /** The calendar is owned by the logged-in user's account. */
    @Override
    public String getCalendarName() {
        return getDataManager().getLoginName();
    }

    /** PREF_KEY_CALENDAR_ID, read back by CalendarHelper through getLastUpdateTime. */
    @Override
    public void setCalendarId(long calendarId) {
        getDataManager().setLastSyncTime(calendarId);
    }

    @Override
    public void beginCalendarSetup() {
        getDataManager().setNotifyOnSave(true);
    }

    /**
     * The tasks already on the device go into the calendar now (the sync writes only new or changed
     * ones), off the main thread as Room asks; the next sync adds the rest.
     */
    @Override
    public void completeCalendarSetup() {
        AppDataManager dm = AppDataManager.getInstance();
        String loginId = dm.getLoginId();
        String projectId = dm.getCurrentProjectId();
        dm.getExecutor().execute(() -> {
            for (TaskInstance task : dm.findTasksForProject(loginId, projectId)) {
                dm.assignTask(task.getInstanceId(), task.toTaskModel());
            }
        });
        SyncManager.startSync(false);
    }
}
