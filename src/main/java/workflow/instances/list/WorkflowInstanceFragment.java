/*
 * Shows a paged, swipe-to-cancel list of one workflow's instances and drives a presenter that
 * loads and cancels them. The host activity must supply an InstanceListListener, and a weak
 * reference to it guards every hop onto the UI thread. The workflow arrives serialized in the
 * fragment arguments. initViews builds the presenter, adapter, endless-scroll pager and
 * pull-to-refresh, while onResume redraws, reloads and registers a receiver that re-reads the
 * workflow after a metadata sync. The instances list is shared state: reloadInstances resets it to
 * a single null row, and showInstances inserts each page in front of that row.
 */
package workflow.instances.list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrero.app.ui.activities.task_base.TaskBaseActivity;
import com.alrero.app.ui.activities.workflow.WorkflowActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;

import app.ui.base.BaseFragment;
import app.ui.binding.WorkflowInstanceBinding;
import app.search.adapter.InstanceListAdapter;
import app.divider.EndlessScrollListener;
import app.divider.SwipeCallback;
import app.ui.alert.AlertDialogManager;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.instance.dao.ProjectEntity;
import app.instance.dao.ProcessEntity;
import app.util2.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkflowInstanceFragment extends BaseFragment implements WorkflowInstanceView, SwipeCallback.OnItemSwipedListener {
    /**
     * Callback the host activity must implement: onAttach throws otherwise, and requestAddInstance
     * invokes it.
     */
    public interface InstanceListListener {
        void onAddInstance();
    }

    public WorkflowInstanceBinding binding;

    public InstanceListAdapter adapter;
    public WorkflowInstanceContract<WorkflowInstanceView> presenter;
    public WorkflowModel workflow;
    /**
     * Backing rows for the adapter; after a reload its last element is a null placeholder, and the
     * paging code depends on it staying there.
     */
    public List<TaskModel> instances = new ArrayList<>();
    public EndlessScrollListener scrollListener;
    public LinearLayoutManager layoutManager;
    /**
     * Set when a page comes back empty or null; it stops onLoadMore from requesting more pages
     * until reloadInstances clears it.
     */
    public boolean endOfList = false;
    public InstanceListListener listener;
    /**
     * Pull-to-refresh gate: it is cleared for one second after each refresh, and updateViewOnUi
     * sets it from the connectivity state.
     */
    public boolean refreshAllowed = true;

    public IntentFilter intentFilter;
    public BroadcastReceiver syncReceiver;

    /**
     * Held weakly so the fragment does not keep a destroyed activity alive; each UI step checks it
     * before use.
     */
    public WeakReference<Activity> activityRef;


    public WorkflowInstanceFragment() {
        // Required empty public constructor
    }

    public void cancelInstance(String processId, String instanceId, String userId, List<Map<String, Object>> body) {
        app.media.upload.SyncBroadcasts.requestFetchInstances(); // the home reloads its list when it is back in front
        presenter.cancelWorkflowInstance(processId, instanceId, userId, body);
    }

    /**
     * Built once in initViews, and registered only between onResume and onPause for the metadata
     * sync action set in onCreate.
     */
    private void createSyncReceiver() {
        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (activityRef != null && activityRef.get() != null) {
                    // The database lookups run on a worker thread; refreshView then posts its view
                    // work back to the UI thread itself.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DataManager dm = AppDataManager.getInstance();
                            ProjectEntity projectEntity = dm.findProjectById(dm.getPassword());
                            ProcessEntity processEntity = dm.findByProcessId(workflow.getProcessId());
                            // Both records must exist: the workflow is then rebuilt from the
                            // stored process and the screen redrawn. Otherwise an access-denied
                            // alert is shown on the UI thread.
                            if (processEntity != null && projectEntity != null) {
                                WorkflowInstanceFragment.this.workflow = processEntity.toWorkflowModel();
                                refreshView(WorkflowInstanceFragment.this);
                            } else {
                                activityRef.get().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialogManager.getInstance().showAlert(activityRef.get(), "PROJECT_ACCESS_DENIED", null, null, 0);
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }

        };
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int position, int clearPosition) {
        // Holders of other types are ignored; for an instance holder, its current adapter position
        // is handed to the adapter's confirmCancellation.
        if (viewHolder instanceof InstanceListAdapter.InstanceViewHolder) {
            final String workflowInstanceId = this.instances.get(viewHolder.getAdapterPosition()).getId();
            TaskModel taskModel = this.instances.get(viewHolder.getAdapterPosition());
            int taskPos = viewHolder.getAdapterPosition();
            this.adapter.confirmCancellation(viewHolder.getAdapterPosition());
        }
    }


    private void onAddClicked(View v) {
        requestAddInstance();
    }

    private void onOpenWorkflowClicked(View v) {
        openWorkflow();
    }

    public final void openWorkflow() {
        // Acts only when the host is a WorkflowActivity that is not finishing and
        // CommonUtils.isClickAllowed() permits the tap; it then opens the initiate screen.
        if (activityRef != null && activityRef.get() != null && activityRef.get() instanceof WorkflowActivity) {
            if (((WorkflowActivity) activityRef.get()).isActivityFinishing()) return;
            if (CommonUtils.isClickAllowed()) {
                ((WorkflowActivity) activityRef.get()).showInitiateScreen();
            }
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        setLayoutState(binding.connectivityStatus.containerLayout, binding.connectivityStatus.statusText, isConnected);
    }

    public final void requestAddInstance() {
        // Hides the keyboard before handing off to the host's onAddInstance; listener is cleared
        // in onDetach, so this expects an attached fragment.
        if (CommonUtils.isClickAllowed()) {
            getBaseActivity().hideKeyboard();
            listener.onAddInstance();
        }
    }

    /**
     * Static accessors like this one are how the anonymous inner classes below reach the
     * fragment's fields.
     */
    public static WorkflowInstanceContract getPresenter(WorkflowInstanceFragment workflowInstanceFragment) {
        return workflowInstanceFragment.presenter;
    }

    public static InstanceListAdapter getAdapter(WorkflowInstanceFragment workflowInstanceFragment) {
        return workflowInstanceFragment.adapter;
    }

    public static WeakReference getActivityRef(WorkflowInstanceFragment workflowInstanceFragment) {
        return workflowInstanceFragment.activityRef;
    }

    public static void refreshView(WorkflowInstanceFragment workflowInstanceFragment) {
        workflowInstanceFragment.updateViewOnUi();
    }

    /**
     * The visibility decision is made on the calling thread, which may be the sync worker; all
     * view work is then posted to the UI thread.
     */
    public final void updateViewOnUi() {
        if (activityRef != null && activityRef.get() != null) {
            boolean makeAddBtnVisible = false;
            // The add card shows only when the device is online and the workflow does not hide its
            // start action; offline it is always hidden.
            if (CommonUtils.isNetworkConnected()) {
                makeAddBtnVisible = !workflow.isHideStartAction();
            }
            final boolean visible = makeAddBtnVisible;
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (visible) {
                        getBinding(WorkflowInstanceFragment.this).newInstanceCard.setVisibility(View.VISIBLE);
                    } else {
                        getBinding(WorkflowInstanceFragment.this).newInstanceCard.setVisibility(View.GONE);
                    }
                    // Each call reapplies brand colours and reloads from page one, so both
                    // onResume and a completed sync restart the list.
                    onBrandUpdated();
                    reloadInstances();
                    // Pull-to-refresh is enabled only while the device is online.
                    if (CommonUtils.isNetworkConnected()) {
                        setRefreshAllowed(WorkflowInstanceFragment.this, true);
                    } else {
                        setRefreshAllowed(WorkflowInstanceFragment.this, false);
                    }
                }
            });
        }
    }

    public static List getInstances(WorkflowInstanceFragment workflowInstanceFragment) {
        return workflowInstanceFragment.instances;
    }

    @Override
    public void onStringResourcesFetched() {
        binding.searchContainer.searchInput.setHint(presenter.getLocalizedString("search"));
        binding.newInstanceText.setText(presenter.getLocalizedString("addNew"));
        binding.newInstanceInstruction.setText(presenter.getLocalizedString("addNewInstanceInstruction"));
        binding.noItemText.setText(presenter.getLocalizedString("noItemAvailable"));
    }

    public static WorkflowInstanceBinding getBinding(WorkflowInstanceFragment workflowInstanceFragment) {
        return workflowInstanceFragment.binding;
    }

    public static boolean isRefreshAllowed(WorkflowInstanceFragment workflowInstanceFragment) {
        return workflowInstanceFragment.refreshAllowed;
    }

    /**
     * Returns the value it stores so callers can use it inline.
     */
    public static boolean setRefreshAllowed(WorkflowInstanceFragment workflowInstanceFragment, boolean allowed) {
        workflowInstanceFragment.refreshAllowed = allowed;
        return allowed;
    }

    @Override
    public void onBrandUpdated() {
        if (activityRef != null && activityRef.get() != null) {
            // The refresh spinner cycles through three identical primary-colour entries. The
            // search bar colour comes from the host BaseActivity's brand, not from the theme
            // helper.
            if (getThemeHelper() != null) {
                binding.instanceRefresh.setColorSchemeColors(getThemeHelper().getPrimaryColor(), getThemeHelper().getPrimaryColor(), getThemeHelper().getPrimaryColor());
            }
            if (activityRef.get() instanceof BaseActivity) {
                int primaryColor = ((BaseActivity) activityRef.get()).getAppBrand().getPrimaryColor();
                binding.searchContainer.searchLayout.setBackgroundColor(primaryColor);
            }
        }
    }

    public static boolean isEndOfList(WorkflowInstanceFragment workflowInstanceFragment) {
        return workflowInstanceFragment.endOfList;
    }

    @Override
    public void showInstances(final List<TaskModel> workflowInstanceListResponse) {
        if (activityRef != null && activityRef.get() != null) {
            // An empty or null page marks the end of the list, so the scroll pager stops asking
            // for more.
            if (workflowInstanceListResponse == null || workflowInstanceListResponse.isEmpty()) {
                endOfList = true;
            } else {
                // Inserts before the last element, which is the null row that reloadInstances
                // appends, so the placeholder stays at the bottom. Example: [null] plus a page
                // a,b,c gives [a,b,c,null].
                this.instances.addAll(this.instances.size() - 1, workflowInstanceListResponse);
            }

            // The list data is updated even when the fragment is detached, but no view work is
            // done in that case.
            if (!isAdded()) {
                return;
            }

            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getAdapter(WorkflowInstanceFragment.this).setLoadingVisible(false);
                    int responseSize = workflowInstanceListResponse == null ? 0 : workflowInstanceListResponse.size();
                    // True only when this response is the list's sole content, which is the first
                    // page after a reload. With [null] and 3 items the size is 4 = 3+1, so the
                    // list is shown. With an empty first page the size is 1 = 0+1, so the
                    // empty-state layout is shown instead. Later pages leave visibility unchanged.
                    if (getInstances(WorkflowInstanceFragment.this).size() == responseSize + 1) {
                        if (responseSize > 0) {
                            getBinding(WorkflowInstanceFragment.this).instanceList.setVisibility(View.VISIBLE);
                            getBinding(WorkflowInstanceFragment.this).noItemLayout.setVisibility(View.GONE);
                        } else {
                            getBinding(WorkflowInstanceFragment.this).noItemLayout.setVisibility(View.VISIBLE);
                            getBinding(WorkflowInstanceFragment.this).instanceList.setVisibility(View.GONE);
                        }
                    }
                    getAdapter(WorkflowInstanceFragment.this).notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void initViews(View root) {
        if (activityRef != null && activityRef.get() != null) {
            // A fresh presenter is created and attached on every view creation; onDestroy detaches
            // it.
            presenter = new WorkflowInstancePresenter<>(AppDataManager.getInstance());
            presenter.onAttach(this);
            onStringResourcesFetched();

            // Replaced before the adapter is built, so the adapter receives this object; after
            // this, the code mutates it in place rather than reassigning it.
            this.instances = new ArrayList<>();
            createSyncReceiver();
            binding.searchContainer.searchInput.clearFocus();

            // Tapping the search field starts adding an instance rather than searching.
            binding.searchContainer.searchInput.setOnClickListener((v) -> this.onAddClicked(v));
            binding.newInstanceCard.setOnClickListener((v) -> this.onOpenWorkflowClicked(v));

            adapter = new InstanceListAdapter(activityRef.get(), this.instances, this, workflow);
            layoutManager = new LinearLayoutManager(activityRef.get());
            binding.instanceList.setLayoutManager(layoutManager);
            binding.instanceList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            binding.instanceList.setAdapter(adapter);
            // Constructed with 0, ItemTouchHelper.LEFT and this fragment as its swipe listener.
            SwipeCallback swipeCallback = new SwipeCallback(0, ItemTouchHelper.LEFT, this);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
            itemTouchHelper.attachToRecyclerView(binding.instanceList);

            // Requests the page number the listener supplies, unless the end was reached, and
            // shows the adapter's loading row in the meantime.
            scrollListener = new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page) {
                    if (!isEndOfList(WorkflowInstanceFragment.this)) {
                        getPresenter(WorkflowInstanceFragment.this).loadPage(getWorkflow(WorkflowInstanceFragment.this).getProcessId(), page, false);
                        getAdapter(WorkflowInstanceFragment.this).setLoadingVisible(true);
                    }
                }
            };
            binding.instanceList.addOnScrollListener(scrollListener);
            binding.instanceRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh is ignored while the flag is false. After a refresh runs, the flag
                    // is re-enabled 1000 ms later, which limits refreshes to one per second.
                    if (isRefreshAllowed(WorkflowInstanceFragment.this)) {
                        setRefreshAllowed(WorkflowInstanceFragment.this, false);
                        reloadInstances();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setRefreshAllowed(WorkflowInstanceFragment.this, true);
                            }
                        }, 1000);
                    }
                    // The spinner is stopped at once in every case; reload progress is shown
                    // through the list itself instead.
                    getBinding(WorkflowInstanceFragment.this).instanceRefresh.setRefreshing(false);
                }
            });
        }
    }

    public static WorkflowModel getWorkflow(WorkflowInstanceFragment workflowInstanceFragment) {
        return workflowInstanceFragment.workflow;
    }

    public static WorkflowModel setWorkflow(WorkflowInstanceFragment workflowInstanceFragment, WorkflowModel workflowModel) {
        workflowInstanceFragment.workflow = workflowModel;
        return workflowModel;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, so the host must be an activity that also implements
        // InstanceListListener; otherwise a RuntimeException is thrown.
        activityRef = new WeakReference<>((Activity) context);
        if (context instanceof InstanceListListener) {
            listener = (InstanceListListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The workflow arrives serialized under the "workflow" argument key.
            workflow = (WorkflowModel) getArguments().getSerializable("workflow");
        }
        intentFilter = new IntentFilter();
        // Only the metadata-sync-completed action triggers syncReceiver.
        intentFilter.addAction("app.alrero.intent.action.META_DATA_SYNC_COMPLETED");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        this.binding = WorkflowInstanceBinding.inflate(inflater, container, false);
        // View setup runs only when the host is still reachable; otherwise the unbound layout is
        // returned as it is.
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            initViews(binding.getRoot());
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The presenter is null if initViews never ran.
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to a detached host.
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so sync broadcasts are handled only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(syncReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activityRef != null && activityRef.get() != null) {
            // A TaskBaseActivity host receives the localized taskList string through
            // onFieldUpdated.
            if (activityRef.get() instanceof TaskBaseActivity) {
                ((TaskBaseActivity) activityRef.get()).onFieldUpdated(presenter.getLocalizedString("taskList"));
            }
            // Each resume redraws the screen and reloads the list from page one.
            updateViewOnUi();
            if (getContext() != null) {
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(syncReceiver, intentFilter);
            }
        }
    }

    /**
     * Clear list and reload data. Display loading indicator
     */
    public void reloadInstances() {
        this.instances.clear();
        // This null element is the placeholder row that showInstances keeps at the end.
        this.instances.add(null);
        endOfList = false;
        if (this.scrollListener != null) {
            // Clears the pager's state so paging restarts for the fresh list.
            this.scrollListener.reset();
        }
        // Loads page one with the refresh flag set.
        presenter.refreshInstances(workflow.getProcessId(), true);
    }
}
