package app.mvp.base;

import com.alrero.app.ui.base.BasePresenter;

import app.data.manager2.DataManager;

/**
 * Bare presenter that adds nothing beyond BasePresenter; it pairs with ViewContract.
 */
public class GenericPresenter<V extends Object> extends BasePresenter<V>
        implements ViewContract<V> {

    public GenericPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public int getPinLength() {
        return getDataManager().getAppPinLength();
    }

    @Override
    public void setFlow(String flow) {
        getDataManager().setEnvironment(flow);
    }

    @Override
    public void setSubmitting(boolean submitting) {
        getDataManager().setShowHints(submitting);
    }

    @Override
    public void storePin(String encryptedPin) {
        // Where the lock screen and the PIN settings read the PIN's cipher text (getEncryptedPin).
        getDataManager().setEncryptedPin(encryptedPin);
        // a new PIN starts unlocked with no failed attempts, as a right PIN leaves them
        getDataManager().setAppLocked(false);
        getDataManager().setFailedLoginAttempts(0);
    }

    @Override
    public String getNextUrl() {
        return getDataManager().getEnvUrl();
    }

    @Override
    public void completeLogin(boolean onUserLogin, boolean onUserRelogin, String reLoginUserSource) {
        getDataManager().setLoggedIn(true);
        app.data.manager2.AppDataManager.getInstance().initialize(com.alrero.app.app.ZApplication.getAppContext()); // DataDogWorker, which waits for the logged-in flag
        getDataManager().fetchOrgConfig(orgConfigCallback); // applied again for the signed-in user (chat sets itself up)
        fetchProjects();
    }

    @Override
    public void completeUnlock() {
        getDataManager().setAppLocked(false);
        fetchProjects();
    }

}
