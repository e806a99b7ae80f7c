package app.settings.offlinemode;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alrero.app.R;

import app.data.manager2.AppDataManager;
import app.media.upload.SyncManager;
import app.ui.base.BaseFragment;
import app.ui.base.ViewCallbacks;
import app.ui.binding.SettingWorkOfflineBinding;
import app.util2.CommonUtils;

/**
 * Work offline setting: a switch for the offline mode that CommonUtils.isNetworkDisabled reads.
 * Turning it off with a connection starts a sync of what was kept offline.
 */
public class WorkOfflineModeFragment extends BaseFragment implements ViewCallbacks {

    public SettingWorkOfflineBinding binding;

    public static WorkOfflineModeFragment newInstance() {
        return new WorkOfflineModeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SettingWorkOfflineBinding.inflate(inflater, container, false);
        initViews(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void initViews(View view) {
        binding.headerContainer.icon.setImageResource(R.drawable.ic_sync_no_internet);
        onStringResourcesFetched();
        binding.workOfflineSwitch.setChecked(AppDataManager.getInstance().isOfflineMode());
        binding.workOfflineSwitch.setOnCheckedChangeListener(this::onWorkOfflineChanged);
    }

    private void onWorkOfflineChanged(CompoundButton button, boolean offline) {
        AppDataManager.getInstance().setOfflineMode(offline);
        requireContext().sendBroadcast(new Intent("com.alrero.isac_platform_sdk.broadcast.WORK_OFFLINE_CHANGED"));
        if (!offline && CommonUtils.isNetworkConnected()) {
            SyncManager.startSync(false);
        }
    }

    @Override
    public void onStringResourcesFetched() {
        binding.headerContainer.titleText.setText(AppDataManager.getInstance().getLocalizedString("workOffline"));
        binding.workOfflineSwitch.setText(AppDataManager.getInstance().getLocalizedString("offlineMode"));
    }

    @Override
    public void onConnectivityChanged(boolean networkAvailable) {}
}
