/*
 * Builds a form page from a serialized PageModel and serves as the delegate its components call
 * back into. onCreateView reads the arguments, sends the page's script events, then starts a
 * background thread that creates a ComponentModel for each header button, body element and footer
 * button, keyed by element id in pageComponentModels. It then resolves them and renders columns
 * and footer on the UI thread. Before opening a picker, scanner, search or sub-page, it records
 * currentComponentId, and routes the result to the component with that id. Later refreshes
 * re-resolve models off the UI thread and redraw on it, gated by volatile flags.
 */
package app.component.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;
import com.alrero.app.R;
import com.alrero.app.ui.activities.code_scanner.CodeScannerActivity;
import com.alrero.app.ui.activities.dropdown_search.DropdownSearchActivity;
import com.alrero.app.ui.activities.multicomponent.DetailMultiComponentActivity;
import com.alrero.app.ui.activities.new_task_request.NewTaskRequestActivity;
import com.alrero.app.ui.activities.select_data_grid_item.SelectDataGridItemActivity;
import com.alrero.app.ui.activities.sub_page_def.SubPageDefActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.app.ui.activities.task_base.TaskBaseActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.app.ui.z_components.parse_models.SelectItemColumnModel;
import com.alrero.app.ui.z_components.z_components_view.ZBarcodeComponent;
import com.alrero.app.ui.z_components.z_components_view.ZCardComponent;
import com.alrero.app.ui.z_components.z_components_view.ZComponent;
import com.alrero.app.ui.z_components.z_components_view.ZDropdownComponent;
import com.alrero.app.ui.z_components.z_components_view.ZFileuploadComponent;
import com.alrero.app.ui.z_components.z_components_view.ZGeocheckinComponent;
import com.alrero.app.ui.z_components.z_components_view.ZImageComponent;
import com.alrero.app.ui.z_components.z_components_view.ZMapaddressComponent;
import com.alrero.app.ui.z_components.z_components_view.ZNavComponent;
import com.alrero.app.ui.z_components.z_components_view.ZParentPhotoComponent;
import com.alrero.app.ui.z_components.z_components_view.ZParentSignatureComponent;
import com.alrero.app.ui.z_components.z_components_view.ZParentVideoInputComponent;
import com.alrero.app.ui.z_components.z_components_view.ZPhotocommentComponent;
import com.alrero.app.ui.z_components.z_components_view.ZSelectitemComponent;
import com.alrero.app.ui.z_components.z_components_view.ZVideocommentComponent;
import com.alrero.isac_platform_sdk.data.models.ColumnModel;
import com.alrero.isac_platform_sdk.data.models.NavigationBtn;
import com.alrero.isac_platform_sdk.data.models.PageHeaderChatButtonModel;
import com.alrero.isac_platform_sdk.data.models.PageHeaderLeftButtonModel;
import com.alrero.isac_platform_sdk.data.models.PageHeaderRightButtonModel;
import com.alrero.isac_platform_sdk.data.models.PageModel;
import com.alrero.isac_platform_sdk.data.models.alert_info.AlertInfoModel;
import com.alrero.isac_platform_sdk.data.models.on_boarding.OnBoardingBody;
import com.alrero.isac_platform_sdk.data.models.on_boarding.OnBoardingHeader;
import com.alrero.isac_platform_sdk.data.models.on_boarding.OnBoardingHelp;
import com.alrero.isac_platform_sdk.data.models.on_boarding.OnBoardingMedia;

import app.analytics.NavigationKt;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.divider.KeyboardVisibilityListener;
import app.instance.dao.OnBoardingStatus;
import app.onboarding.ui.OnBoardingDialog;
import app.onboarding.ui.OnBoardingTabletDialog;
import app.ui.alert.AlertDialogManager;
import app.ui.base.BaseFragment;
import app.util.ErrorReporter;
import app.util.GlobalValueStore;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Every component created here gets this fragment as its ComponentDelegate. Launching other
 * activities, storing component models and reading page state therefore all go through the
 * overridden methods below.
 */
public class PageFragment extends BaseFragment implements ZComponent.ComponentDelegate {
    //region members
    public LinearLayout bodyLayout;
    /**
     * Page definition taken from the arguments. Header, footer, columns, script events and
     * onboarding help are all read from its page def, and several steps write resolved values back
     * into it.
     */
    public PageModel pageModel;
    /**
     * Holds every view built by createComponent, plus the footer nav components. Activity results
     * and picker callbacks find their target by comparing each entry's id with currentComponentId.
     * The list is cleared and set to null in onDestroy.
     */
    public ArrayList<ZComponent> components = new ArrayList<>();
    public DataManager dataContext;
    public Activity hostActivity;
    /**
     * Set just before each external activity or dialog is launched. The result is delivered to
     * whichever component has this id when it comes back, so only the most recent launch is
     * routed.
     */
    public String currentComponentId;
    /**
     * Filled by showPickerDialog when the picker is for photos, and by the setter below.
     */
    public String photoFilePathAndName;
    /**
     * Filled by showPickerDialog instead of the photo path when the bundle asks for a video.
     */
    public String videoFilePathAndName;
    public ScrollView scrollView;
    public LinearLayout columnsContainer;
    /**
     * Maps a column name to its vertical layout. renderColumns attaches layouts in the order c1,
     * c2, … by looking names up here. A later column with the same name replaces the earlier
     * entry.
     */
    public Map<String, LinearLayout> columnLayouts = new HashMap<>();
    public boolean isSubPage;
    /**
     * componentValueKey with the fragment index appended, unless the key already ends in "]".
     * sendJsLibEvents substitutes this value into script events on sub-pages.
     */
    public String subContext;
    public int index;
    public String componentValueKey;
    /**
     * Element id to model. It is written from background threads and read from the UI thread,
     * hence the concurrent map. It is created lazily by addComponentModel.
     */
    public ConcurrentHashMap<String, Object> pageComponentModels;
    /**
     * Slot 0 holds the footer left button id and slot 1 the right. addNavFooter only builds the
     * footer when both are non-empty.
     */
    public String[] footerButtonIds = new String[2];
    /**
     * Slot 0 holds the header left button id and slot 1 the right. The chat button id is not
     * stored here.
     */
    public String[] headerButtonIds = new String[2];
    public ViewTreeObserver viewTreeObserver;
    public RelativeLayout footerLayout;
    public ViewGroup rootView;
    public boolean isAnnotationAllowed;
    /**
     * Set when a refresh starts and cleared on the UI thread when it ends, or at once if the host
     * activity is gone. While true, further refreshComponents calls are ignored.
     */
    public volatile boolean refreshInProgress = false;
    /**
     * Cleared only after renderDynamicComponents finishes without an exception. Until then
     * refreshComponents does nothing, so onResume cannot refresh a page that is still being built.
     */
    public volatile boolean initialLoadPending = true;
    /**
     * Exposed to components through refreshCompValues() during a refresh and reset to false once
     * the refresh has run.
     */
    public volatile boolean refreshComponentValues = false;
    public OnBoardingHelp onBoardingHelp;
    /**
     * The resolved onboarding version string. It must parse to a non-zero integer before the
     * onboarding version check runs.
     */
    public String onBoardingRecver;
    /**
     * Turned off while the file chooser is open, so the onResume that follows its return does not
     * start a refresh. It is turned back on when that chooser is cancelled.
     */
    public boolean resumeAllowed = true;
    public KeyboardVisibilityListener keyboardListener;
    //end region

    public PageFragment() {
    }

    /**
     * Stores every input under the argument keys onCreateView reads back. Creating the fragment
     * any other way leaves getArguments() null.
     */
    public static PageFragment newInstance(PageModel pageModel, boolean isSubPageDef, String componentValueKey, int index) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putSerializable("page_data", pageModel);
        args.putInt("index", index);
        args.putString("componentValueKey", componentValueKey);
        args.putBoolean("key_is_sub_page_def", isSubPageDef);
        fragment.setArguments(args);
        return fragment;
    }

    //region lifecycle Methods
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured here and cleared in onDetach and onDestroy. That is why the background threads
        // check hostActivity for null before posting to the UI thread.
        hostActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_z_page, container, false);

        RelativeLayout rootView2 = rootView.findViewById(R.id.page_container);

        // Both layouts come from fragment_z_page. The body receives the scroll view built by
        // renderColumns, and the footer receives the nav component.
        bodyLayout = rootView.findViewById(R.id.ll_body);
        footerLayout = rootView.findViewById(R.id.rl_footer);

        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        pageModel = (PageModel) getArguments().getSerializable("page_data");
        componentValueKey = getArguments().getString("componentValueKey");
        isSubPage = getArguments().getBoolean("key_is_sub_page_def");
        index = getArguments().getInt("index");
        // The shared data manager that stores column widths, receives script events and looks up
        // onboarding status.
        dataContext = AppDataManager.getInstance();
        // The loading indicator stays visible until renderDynamicComponents finishes, or until
        // prepareComponentModels fails.
        if (hostActivity instanceof BaseActivity) {
            ((BaseActivity) hostActivity).showLoading();

        }
        if (componentValueKey != null) {
            // For example, key "rows" with index 2 gives "rows[2]", while key "rows[2]" is kept as
            // it is.
            subContext = new String(componentValueKey);
            if (!subContext.endsWith("]")) subContext += "[" + index + "]";
        }
        // Platform js operations

        sendJsLibEvents();

        // Cleared before the component models are built, and again in onDestroy.
        GlobalValueStore.clear();
        // Returns at once. Models are built and components rendered on a background thread, so the
        // view returned below is still empty when it is shown.
        prepareComponentModels();

        // Setup onKeyBoard open & Close Listener

        keyboardListener = new KeyboardVisibilityListener(rootView) {

            @Override
            public void onKeyboardHidden() {showFooter();}

            @Override
            public void onKeyboardShown() {hideFooter();}
        };
        // The global layout listener hides the footer while the soft keyboard is open and shows it
        // again when the keyboard closes. onDestroy removes it.
        viewTreeObserver = rootView.getViewTreeObserver();
        if (viewTreeObserver != null) viewTreeObserver.addOnGlobalLayoutListener(keyboardListener);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page's script events are sent again on every resume, not only on creation.
        sendJsLibEvents();
        // This is false only while the file chooser opened by showFilePickerDialog is pending.
        // Even when true, refreshComponents still returns early before the first render has
        // completed.
        if (isResumeAllowed())
        {
            refreshComponents(true);
        }

        // Runs on every resume, whether or not a refresh was started.
        handleInputComponentCursor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shared values are cleared before the view references are dropped.
        GlobalValueStore.clear();

        //Remove onKeyBoard open & Close Listener
        if (viewTreeObserver != null)
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        viewTreeObserver = null;
        keyboardListener = null;
        currentComponentId = null;
        photoFilePathAndName = null;
        videoFilePathAndName = null;
        scrollView = null;
        columnLayouts.clear();
        bodyLayout = null;
        dataContext = null;
        hostActivity = null;
        rootView = null;

        // De-attach all component event listeners
        if (components != null) {
            // Each component is asked to detach its listeners before the list is cleared and
            // dropped.
            for (ZComponent component : components) {
                component.onDestroy();
            }
            components.clear();
        }

        components = null;
        pageComponentModels = null;
    }

    //endregion

    //region implemented Methods

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Only photo, image, signature and card components are told about connectivity changes;
        // every other type is skipped.
        for (ZComponent zc : components) {
            if (zc instanceof ZParentPhotoComponent) {
                ((ZParentPhotoComponent) zc).onInternetConnectivityChanged(isConnected);
            } else if (zc instanceof ZImageComponent) {
                ((ZImageComponent) zc).onInternetConnectivityChanged(isConnected);
            } else if (zc instanceof ZParentSignatureComponent) {
                ((ZParentSignatureComponent) zc).onInternetConnectivityChanged(isConnected);
            } else if (zc instanceof ZCardComponent){
                ((ZCardComponent) zc).onInternetConnectivityChanged(isConnected);
            }
        }
    }

    @Override
    public void startDropdownSearchActivity(ArrayList<String> options, String currentComponentId) {
        // The options go to a search screen. Its pick comes back under request code 100 as the
        // "selected_value" extra and is applied in onActivityResult.
        Intent intent = new Intent(this.hostActivity, DropdownSearchActivity.class);
        intent.putStringArrayListExtra("array_list", options);
        this.currentComponentId = currentComponentId;
        startActivityForResult(intent, 100);

    }

    @Override
    public void startBarcodeScan(String currentComponentId, String scannerType) {
        // Only the component id is kept; the scan itself is started by startScanner.
        this.currentComponentId = currentComponentId;
        startScanner();
    }

    @Override
    public void showPickerDialog(String currentComponentId, Bundle bundle) {
        // The three bundle keys are optional. Without a file path both stored paths can become
        // null, and annotation and video default to false.
        this.currentComponentId = currentComponentId;

        String filePathAndName = null;
        if (bundle.containsKey("MEDIA_FILE_PATH_AND_NAME"))
            filePathAndName = ConversionUtils.toStringValue(bundle.get("MEDIA_FILE_PATH_AND_NAME"));
        boolean isAnnotationAllowed = false;
        if (bundle.containsKey("IS_ANNOTATION_ALLOWED") && ConversionUtils.toBoolean(bundle.get("IS_ANNOTATION_ALLOWED") != null))
            isAnnotationAllowed = ConversionUtils.toBoolean(bundle.get("IS_ANNOTATION_ALLOWED"));
        boolean shouldPickerPickVideo = false;
        if (bundle.containsKey("SHOULD_PICK_VIDEO") && ConversionUtils.toBoolean(bundle.get("SHOULD_PICK_VIDEO") != null))
            shouldPickerPickVideo = ConversionUtils.toBoolean(bundle.get("SHOULD_PICK_VIDEO"));
        // The path goes to the video field only when the bundle asked for video; otherwise it
        // overwrites the photo field.
        if (!shouldPickerPickVideo) photoFilePathAndName = filePathAndName;
        else videoFilePathAndName = filePathAndName;
        this.isAnnotationAllowed = isAnnotationAllowed;


        // The reload callback uses this.currentComponentId at the moment the dialog answers, not
        // the argument. A launch for another component in between would redirect it.
        AlertDialogManager.getInstance().showAlert(hostActivity, "PICKER", bundle,
                map -> {
                    if (map.containsKey("RELOAD_IN_PHOTO_PICKER") && (Boolean) map.get("RELOAD_IN_PHOTO_PICKER")) {
                        if (components != null) {
                            for (ZComponent zc : components) {
                                if (zc.id.equals(this.currentComponentId) && zc instanceof ZParentPhotoComponent) {
                                    ((ZParentPhotoComponent) zc).reloadFromPhotoPicker();
                                }
                            }
                        }
                    }
                }, 0);
    }

    @Override
    public void showPickerDialogWhenSignatureDownloadFails(String currentComponentId, Bundle bundle) {
        this.currentComponentId = currentComponentId;
        // The dialog answers with one of two keys. One reloads the matching signature component
        // and the other asks it to redo the signature; each is applied only when its value is
        // true.
        AlertDialogManager.getInstance().showAlert(hostActivity, "WHEN_SIGNATURE_DOWNLOAD_FAILS", bundle, map -> {
            if (map.containsKey("RELOAD_WHEN_SIGNATURE_DOWNLOAD_FAILS")) {
                if ((Boolean) map.get("RELOAD_WHEN_SIGNATURE_DOWNLOAD_FAILS")) {
                    if (components != null) {
                        for (ZComponent zc : components) {
                            if (zc.id.equals(this.currentComponentId) && zc instanceof ZParentSignatureComponent) {
                                ((ZParentSignatureComponent) zc).reloadWhenSignatureDownloadFailed();
                            }
                        }
                    }
                }
            } else if (map.containsKey("REDO_SIGNATURE_WHEN_SIGNATURE_DOWNLOAD_FAILS")) {
                if ((Boolean) map.get("REDO_SIGNATURE_WHEN_SIGNATURE_DOWNLOAD_FAILS")) {
                    if (components != null) {
                        for (ZComponent zc : components) {
                            if (zc.id.equals(this.currentComponentId) && zc instanceof ZParentSignatureComponent) {
                                ((ZParentSignatureComponent) zc).redoSignatureWhenSignatureDownloadFailed();
                            }
                        }
                    }
                }
            }
        }, 0);

    }

    @Override
    public void showFilePickerDialog(String currentComponentId, Bundle bundle) {
        this.currentComponentId = currentComponentId;
        //Create and StartIntent
        Intent intent = new Intent();
        // Accepts any MIME type through ACTION_GET_CONTENT, shown in a chooser titled with the app
        // name. The pick comes back under request code 106.
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Turned off before launching so that returning from the chooser does not refresh the
        // page. It is turned back on only when the result is RESULT_CANCELED.
        setResumeAllowed(false);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.app_name)), 106);
    }

    public void refreshComponents(boolean refreshCompValues) {
        // Make sure there is no pending refreshing operation and initial operation not pending.
        if (!refreshInProgress && !initialLoadPending) {
            refreshInProgress = true;
            this.refreshComponentValues = refreshCompValues;
            // Resolving the models runs off the UI thread. Header buttons and component refreshes
            // are then posted to the UI thread, because they touch views.
            Thread refreshThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    reloadComponentModels();

                    if (hostActivity != null) {
                        hostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    setupLeftHeaderButton();
                                    setupRightHeaderButton();
                                    setupChatHeaderButton();
                                    updateLeftHeaderEnabled();
                                    updateRightHeaderEnabled();
                                    updateChatHeaderEnabled();

                                    // Each component re-reads its resolved model. During this loop
                                    // refreshCompValues() returns the flag passed to this method.
                                    for (ZComponent component : components) {
                                        component.refreshComponent();
                                    }
                                } catch (Exception e) {
                                    new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "Error occurred while refreshing component ", e).handle();
                                }

                                // These resets run even after an exception, so a failed refresh
                                // does not block later ones.
                                refreshInProgress = false;
                                if (refreshComponentValues) refreshComponentValues = false;
                            }
                        });
                    } else {
                        // Without a host activity nothing is redrawn, but the flag is still
                        // cleared so a later refresh can run.
                        refreshInProgress = false;
                    }
                }
            });

            // Start the thread
            refreshThread.start();
        }
    }

    @Override
    public void uploadPhoto(Uri photoUri) {
        // The selected media goes to the host activity with the current component id. Hosts other
        // than these two activity types ignore it. The photo, video and file methods differ only
        // in the integer they pass along.
        if (hostActivity instanceof TaskBaseActivity) {
            ((TaskBaseActivity) hostActivity).onMediaUriSelected(photoUri, currentComponentId, 4);
        } else if (hostActivity instanceof NewTaskRequestActivity) {
            ((NewTaskRequestActivity) hostActivity).onMediaUriSelected(photoUri, currentComponentId, 4);
        }
    }

    @Override
    public void uploadVideo(Uri videoUri) {
        if (hostActivity instanceof TaskBaseActivity) {
            ((TaskBaseActivity) hostActivity).onMediaUriSelected(videoUri, currentComponentId, 9);
        } else if (hostActivity instanceof NewTaskRequestActivity) {
            ((NewTaskRequestActivity) hostActivity).onMediaUriSelected(videoUri, currentComponentId, 9);
        }
    }

    @Override
    public void uploadFile(Uri fileUri) {
        if (hostActivity instanceof TaskBaseActivity) {
            ((TaskBaseActivity) hostActivity).onMediaUriSelected(fileUri, currentComponentId, -1);
        } else if (hostActivity instanceof NewTaskRequestActivity) {
            ((NewTaskRequestActivity) hostActivity).onMediaUriSelected(fileUri, currentComponentId, -1);
        }
    }

    @Override
    public void startMapMarkerActivity(Intent intent, String elementId) {
        // The result comes back under request code 101 and is handled in onActivityResult.
        this.currentComponentId = elementId;
        startActivityForResult(intent, 101);
    }

    @Override
    public void startMarkerMoveActivity(Intent intent, String elementId) {
        // The result comes back under request code 104; its "mapAddressResult" extra is handed to
        // B2.
        this.currentComponentId = elementId;
        startActivityForResult(intent, 104);
    }

    public void startMultiComponentActivity(HashMap<String, Object> data, String componentValueKey, HashMap<String, Object> multimediaProperty, boolean isMultimediaValidationRequired, boolean isAutoSave) {
        // Started without a result code, so nothing comes back into onActivityResult here.
        Intent intent = new Intent(getActivity(), DetailMultiComponentActivity.class);
        intent.putExtra("MULTI_COMP_MAP", data);
        intent.putExtra("componentValueKey", componentValueKey);
        intent.putExtra("multimedia_property", multimediaProperty);
        intent.putExtra("is_multimedia_validation_required", isMultimediaValidationRequired);
        intent.putExtra("isAutoSave", isAutoSave);
        intent.putExtra("isSubPage", true);
        startActivity(intent);
    }


    @Override
    public void startSubPageDefActivity(String pageDef, String elementId, int index, List<SelectItemColumnModel> selectItemColumnModelList, String componentValueKey, String editRowPageId, boolean editable, boolean allowDelete, boolean disableAdd, String title, AlertInfoModel deleteAlertInfo, boolean isAutoSave) {

        // The activity is started through hostActivity, so the 102 result is delivered to the host
        // activity's onActivityResult, not this fragment's.
        this.currentComponentId = elementId;
        Intent intent = new Intent(this.hostActivity, SubPageDefActivity.class);
        intent.putExtra("pageID", pageDef);
        intent.putExtra("key_index_columns", (ArrayList) selectItemColumnModelList);
        intent.putExtra("index", index);
        intent.putExtra("uxPathAddNew", true);
        intent.putExtra("editRowPageId", editRowPageId);
        intent.putExtra("editable", editable);
        intent.putExtra("allowDelete", allowDelete);
        intent.putExtra("disableAdd", disableAdd);
        intent.putExtra("componentValueKey", componentValueKey);
        intent.putExtra("dataGridTitle", title);
        intent.putExtra("deleteAlertInfo", deleteAlertInfo);
        intent.putExtra("isDataGrid", true);
        intent.putExtra("isAutoSave", isAutoSave);
        intent.putExtra("isSubPage", true);
        this.hostActivity.startActivityForResult(intent, 102);
    }

    @Override
    public void startSubPageDefActivity(String pageDef, String elementId, String componentValueKey, String callerSource, boolean isAutoSave) {

        this.currentComponentId = elementId;
        // The same sub-page screen without the data-grid extras, again started through the host
        // activity with request code 102.
        Intent intent = new Intent(this.hostActivity, SubPageDefActivity.class);
        intent.putExtra("pageID", pageDef);
        intent.putExtra("componentValueKey", componentValueKey);
        intent.putExtra("KEY_SUB_PAGE_DEF_CALLER_SOURCE", callerSource);
        intent.putExtra("isAutoSave", isAutoSave);
        intent.putExtra("isSubPage", true);
        this.hostActivity.startActivityForResult(intent, 102);
    }

    @Override
    public void startSelectDataGridItemActivity(String pageDef, String selectItemJson, List<SelectItemColumnModel> columnList, String componentValueKey, int index, String rowPage, boolean editable, boolean allowDelete, boolean disableAdd, String title, AlertInfoModel deleteAlertInfo, boolean isAutoSave) {
        Intent intent = new Intent(this.hostActivity, SelectDataGridItemActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("key_index_columns", (ArrayList) columnList);
        // Starts empty, so a missing or unusable stored value sends "[]" to the next screen.
        JsonArray selectJson = new JsonArray();
        try {
            // The stored value decides the branch. Null keeps the empty array, a JsonArray is
            // passed as it is, and an ArrayList is converted element by element. Any other type is
            // logged and still sends an empty array.
            if (ExpressionEvaluator.evaluateContextData(componentValueKey) == null) {
                // Nothing stored yet, keep the empty array
            } else if (ExpressionEvaluator.evaluateContextData(componentValueKey) instanceof JsonArray) {
                selectJson = (JsonArray) ExpressionEvaluator.evaluateContextData(componentValueKey);
            } else if (ExpressionEvaluator.evaluateContextData(componentValueKey) instanceof ArrayList) {
                selectJson = new JsonArray();
                List<Object> dataList = (List<Object>) ExpressionEvaluator.evaluateContextData(componentValueKey);
                for (int i = 0; i < dataList.size(); i++) {

                    // Each list element is turned into a Gson tree and must be a JSON object. For
                    // example, a list of two maps becomes an array of two objects.
                    selectJson.add(new Gson().toJsonTree(dataList.get(i)).getAsJsonObject());
                }
            } else {
                Timber.e("%s: Value obtained from dataContext for valueKey: %s is not an instance of ArrayList or JsonArray", "ZPageFragment", componentValueKey);
            }
        } catch (JSONException e) {
            new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "Error occurred while getting value from the process engine.", e).handle();
        }
        bundle.putString("pageID", pageDef);
        bundle.putString("editRowPageId", rowPage);
        bundle.putBoolean("editable", editable);
        bundle.putBoolean("allowDelete", allowDelete);
        bundle.putBoolean("disableAdd", disableAdd);
        bundle.putString("componentValueKey", componentValueKey);
        // The rows are passed as a JSON string, not as a serialized object.
        bundle.putString("key_grid_comp_json_array", selectJson.toString());
        bundle.putString("dataGridTitle", title);
        bundle.putSerializable("deleteAlertInfo", deleteAlertInfo);
        bundle.putBoolean("isAutoSave", isAutoSave);
        bundle.putBoolean("isSubPage", true);
        intent.putExtras(bundle);
        // Started from the fragment itself with request code 103.
        this.startActivityForResult(intent, 103);
    }

    @Override
    public ScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public void hidekeyboard() {
        this.getBaseActivity().hideKeyboard();
    }

    @Override
    public boolean refreshCompValues() {
        return refreshComponentValues;
    }

    /** True while a refresh started by refreshComponents has not finished on the UI thread. */
    @Override
    public boolean isRefreshing() {
        return refreshInProgress;
    }

    @Override
    public void setId(String id) {
        this.currentComponentId = id;
    }

    /**
     * Lazily creates the map. A later call with the same id replaces the earlier model.
     */
    @Override
    public void addComponentModel(String elementId, Object object) {
        if (pageComponentModels == null) pageComponentModels = new ConcurrentHashMap<>();
        pageComponentModels.put(elementId, object);
    }

    @Override
    public boolean getIsSubPageDef() {
        return isSubPage;
    }

    /**
     * Requires pageComponentModels to exist already, which is only true after addComponentModel
     * has been called at least once.
     */
    @Override
    public Object getComponentModel(String elementId) {
        return pageComponentModels.get(elementId);
    }

    @Override
    public void addToComponentList(List<ZComponent> zComponents) {
        // Null or empty input leaves the list unchanged; it is only created when missing.
        if (components == null) components = new ArrayList<>();
        if (zComponents != null && !zComponents.isEmpty()) components.addAll(zComponents);
    }

    @Override
    public Location getLocation() {
        // Returns null when the host is neither task activity type.
        if (hostActivity instanceof TaskBaseActivity) return ((TaskBaseActivity) hostActivity).getCurrentLocation();
        else if (hostActivity instanceof NewTaskRequestActivity)
            return ((NewTaskRequestActivity) hostActivity).getCurrentLocation();
        else return null;
    }

    @Override
    public String getLastComponentType() {
        // Reads "type" from the static props of the most recently added component. An empty list
        // gives "".
        if (components.size() > 0)
            return (String) components.get(components.size() - 1).staticProps.get("type");
        return "";
    }


    @Override
    public void resetPageData() {
        // Removes every model, header and footer button models included, until they are registered
        // again.
        pageComponentModels.clear();
    }

    @Override
    public ConcurrentHashMap<String, Object> getPageComponentModels() {
        return this.pageComponentModels;
    }

    public void hideFooter() {
        footerLayout.setVisibility(View.GONE);
    }

    public void showFooter() {
        footerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Fragment getPage() {
        return this;
    }

    @Override
    public void onStringResourcesFetched() {

    }

    @Override
    public void handleInputComponentCursor() {
        // Every component drops its input cursor. A list already cleared by onDestroy is skipped.
        if (components != null) {
            for (ZComponent component : components) {
                component.removeCursorFromInputComponent();
            }
        }
    }

    @Override
    public void setPhotoFilePathAndName(String photoFilePathAndName) {
        this.photoFilePathAndName = photoFilePathAndName;
    }

    @Override
    public void setVideoFilePathAndName(String videoFilePathAndName) {
        this.videoFilePathAndName = videoFilePathAndName;
    }

    @Override
    public void initViews(View view) {
    }

    //endregion

    // region Other Methods
    public void renderDynamicComponents() {
        // Everything below touches views, so it is posted to the UI thread. Order: header buttons
        // (task hosts only), columns, footer nav unless the page stack is enabled, onboarding
        // check, then the first-load flag is cleared. Loading is hidden whatever the outcome.
        if (hostActivity != null) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (hostActivity instanceof TaskBaseActivity) {
                            setupHeaderButtons();
                        }
                        renderColumns();
                        if (hostActivity instanceof TaskBaseActivity && !((TaskBaseActivity) hostActivity).isPageStackEnabled()) {
                            addNavFooter();
                        }

                        try {
                            // Onboarding needs help data and a version that parses to a non-zero
                            // integer. A version of "3" runs the check; "0", an empty value or a
                            // non-numeric value only logs.
                            if (pageModel.getPageDef().getOnBoardingHelp() != null && ConversionUtils.toInteger(onBoardingRecver) != null && ConversionUtils.toInteger(onBoardingRecver).intValue() != 0) {
                                runOnBoardingVersionCheck();
                            } else {
                                Timber.e("%s : Could not show onBoarding as getOnBoardingHelp not found or recver is missing or invalid", "ZPageFragment");
                            }
                        } catch (Exception e) {
                            new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "Error occurred while parsing OnBoarding data.", e).handle();
                        }

                        // Reached only when columns and footer were built without an exception.
                        // After this, refreshComponents may start running.
                        initialLoadPending = false;
                    } catch (JSONException | Fragment.InstantiationException e) {
                        new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "Error occurred while rendering dynamic components.", e).handle();
                    } catch (Exception e) {
                        new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "Error occurred while rendering dynamic components.", e).handle();
                    }

                    if (hostActivity instanceof BaseActivity) ((BaseActivity) hostActivity).hideLoading();
                }
            });
        }
    }

    public final void renderColumns() {
        // The scroll view takes weight 1 inside the body with height 0, so it fills whatever space
        // the body has left.
        scrollView = new ScrollView(hostActivity);
        LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        scrollViewLayoutParams.weight = 1.0f;
        scrollView.setLayoutParams(scrollViewLayoutParams);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setScrollContainer(false);

        // Create a LinearLayout for columns
        columnsContainer = new LinearLayout(hostActivity);
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (hostActivity instanceof NewTaskRequestActivity) {
            // New-request pages get 20dp of bottom padding and other hosts 70dp, leaving room
            // below the last component.
            columnsContainer.setPadding(0, 0, 0, (int) CommonUtils.dpToPx(hostActivity, 20));
        } else {
            columnsContainer.setPadding(0, 0, 0, (int) CommonUtils.dpToPx(hostActivity, 70));
        }
        columnsContainer.setLayoutParams(linearLayoutParams);
        columnsContainer.setOrientation(LinearLayout.HORIZONTAL);

        columnsContainer.setBackgroundResource(R.color.view_background_color_off_white);

        int columnCount = 0;
        // The weight sum is the total of all spans, with 0 counted as 1. Spans 2, 0 and 1 give a
        // sum of 4, so the columns take 2/4, 1/4 and 1/4 of the width.
        for (ColumnModel column : pageModel.getPageDef().getCols()) {
            int span = column.getSpan() == 0 ? 1 : column.getSpan(); // Default span for each column
            columnCount += span;
        }

        columnsContainer.setWeightSum(columnCount);

        for (ColumnModel column : pageModel.getPageDef().getCols()) {
            if (column.getName() == null) column.setName("c1");
            // The defaults are written back into the ColumnModel so the width stored next, and the
            // weight set below, use them. That stored width is computed from the number of column
            // layouts built so far and this column's share, span divided by the total.
            if (column.getSpan() == 0) column.setSpan(1);// Default column name and span

            // Store the width for each column in the dataContextManager
            dataContext.setInstanceCount(column.getName(), CommonUtils.calculateItemWidth(columnLayouts.size(), (float) column.getSpan() / (float) columnCount, pageModel.getPageDef().isInstance_nav()));

            // Create a LinearLayout for each column
            LinearLayout columnLayout = new LinearLayout(hostActivity);
            columnLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams columnLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            int margin = (int) CommonUtils.dpToPx(hostActivity, 16);
            // A name containing "1", such as c1, gets a 16dp margin on both sides; other columns
            // get only a right margin. Neighbouring columns are therefore one 16dp gap apart.
            if (column.getName().contains("1"))
                columnLayoutParams.setMargins(margin, 0, margin, margin);
            else columnLayoutParams.setMargins(0, 0, margin, margin);
            // The weight equals the span, matching the weight sum computed above.
            columnLayoutParams.weight = column.getSpan();
            columnLayout.setLayoutParams(columnLayoutParams);
            columnLayout.setBackgroundColor(Color.TRANSPARENT);

            List<Map<String, Object>> body = column.getBody();
            // In a multi-component detail screen, this is the number of rows already stored under
            // componentValueKey.
            int size = getMultiDataSize();// number of DataRows in the list component
            for (int i = 0; i < body.size(); i++) {
                try {
                    JSONObject jsonObject = new JSONObject(body.get(i));
                    ZComponent zComponentViewToAddInLinearLayout = createComponent(jsonObject, column.getName());
                    if (zComponentViewToAddInLinearLayout != null)
                        columnLayout.addView(zComponentViewToAddInLinearLayout);
                    else {
                        Timber.e("%s: Error while adding view. zComponentViewToAddInLinearLayout is null", "ZPageFragment");
                    }
                    // Elements at positions at or beyond the stored row count are given an empty
                    // value in the data context. With 2 stored rows, elements 0 and 1 keep theirs
                    // and element 2 onward gets "". A null component here throws and is reported
                    // by the catch.
                    if (hostActivity instanceof DetailMultiComponentActivity) {
                        if (i >= size) {
                            zComponentViewToAddInLinearLayout.putValueToDataContext("", false);
                        }
                    }
                } catch (Exception e) {
                    new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "Error occurred while adding view.", e).handle();
                }
            }

            // Add the columnLayout to the columnLayouts map
            columnLayouts.put(column.getName(), columnLayout);
        } // Loop to add columns to the container based on their Property
        // Layouts are attached in the order c1, c2, … up to the number of entries in the map. Only
        // names of that form within that count are shown.
        for (int i = 1; i <= columnLayouts.size(); i++) {
            String key = "c" + i;
            if (columnLayouts.containsKey(key)) {
                columnsContainer.addView(columnLayouts.get(key));
            }
        }

        // Add the columnsContainer to the scrollView and set it as the content view
        scrollView.addView(columnsContainer);
        bodyLayout.addView(scrollView);
        // Media validation runs only after every column has been added to the body.
        if (hostActivity instanceof DetailMultiComponentActivity) {
            ((DetailMultiComponentActivity) hostActivity).validateMediaComponent();
        }
    }

    public final int getMultiDataSize() {
        // Gives 0 when the key is null, when the stored value is not a List, or when evaluation
        // throws.
        String evaluatedDirective = componentValueKey;
        int dataSize = 0;
        if (evaluatedDirective == null) {
            return dataSize;
        }
        try {
            Object evaluatedObject = ExpressionEvaluator.evaluateContextData(evaluatedDirective);

            if(evaluatedObject instanceof List)
            {
                dataSize = ((List)evaluatedObject ).size();
            }
        }catch (JSONException e){

            Timber.e("%s: Exception occured while calculating size of multi data list component.Error:%s ", "ZPageFragment",e.getMessage());
        }
        return dataSize;
    }
    //endregion

    public void addNewComponentModel(HashMap<String, Object> jsonObject) {
        // Appends a new element to the first column's definition, builds and resolves its model
        // off the UI thread, then adds its view to the first column on the UI thread. The map must
        // have a String "id".
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (pageModel != null && pageModel.pageDef != null) {
                    if (pageModel.pageDef.getCols() != null && pageModel.pageDef.getCols().get(0).getBody() != null) {
                        pageModel.pageDef.getCols().get(0).getBody().add(jsonObject);
                        try {
                            JSONObject body = new JSONObject(jsonObject);
                            registerComponentModelFor(body);
                            if (getPageComponentModels() != null) {
                                ConcurrentHashMap<String, Object> models = getPageComponentModels();
                                String key = (String) jsonObject.get("id");
                                // Resolves the model that registerComponentModelFor has just
                                // stored, then stores it again under the same id.
                                addComponentModelFor(key, (ComponentModel) models.get(key));
                                if (hostActivity != null) {
                                    hostActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Watch out, this will run in the UI thread
                                            // So don't do any heavy processing here
                                            ZComponent zComponentViewToAddInLinearLayout = createComponent(body, "c1");
                                            if (zComponentViewToAddInLinearLayout == null) return;
                                            ((LinearLayout) columnsContainer.getChildAt(0)).addView(zComponentViewToAddInLinearLayout);   // add zcomponent as child to linearlayout
                                            // The new component starts with an empty value in the
                                            // data context.
                                            zComponentViewToAddInLinearLayout.putValueToDataContext("", false);
                                            // Posting to the scroll view delays the scroll until
                                            // after the new view has been laid out, so the scroll
                                            // reaches the real bottom.
                                            scrollView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN); // scrolls to bottom of screen
                                                }
                                            });

                                        }
                                    });
                                }
                            }


                        } catch (Exception ex) {
                            new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "error while adding a new component models.", ex).handle();

                        }
                    }
                }
            }
        });
        thread.start();
    }

    public final void prepareComponentModels() {
        // Runs off the UI thread. Models for header buttons, all column elements and footer
        // buttons must all exist before reloadComponentModels resolves them and the page is
        // rendered. Any exception stops the whole sequence and only hides the loading indicator.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NavigationBtn header = pageModel.getPageDef().getHeader();
                    if (header != null) {
                        // Add the left button if it exists
                        if (header.getLeftButton() != null) {
                            JSONObject leftJsonObject = new JSONObject(header.getLeftButton());
                            // The button's "type" is overwritten with its position: left, right or
                            // chat.
                            leftJsonObject.put("type", "left");
                            addComponentModel(leftJsonObject.getString("id"), new ComponentModel(leftJsonObject, index, componentValueKey));
                            // The header left id is recorded here; the chat button gets a model
                            // but no recorded id.
                            headerButtonIds[0] = leftJsonObject.getString("id");
                        }

                        // Add the right button if it exists
                        if (header.getRightButton() != null) {
                            JSONObject rightJsonObject = new JSONObject(header.getRightButton());
                            rightJsonObject.put("type", "right");
                            addComponentModel(rightJsonObject.getString("id"), new ComponentModel(rightJsonObject, index, componentValueKey));
                            headerButtonIds[1] = rightJsonObject.getString("id");
                        }

                        // Add the chatbutton if it exists
                        if (header.getChatButton() != null) {
                            JSONObject chatJsonObject = new JSONObject(header.getChatButton());
                            chatJsonObject.put("type", "chat");
                            addComponentModel(chatJsonObject.getString("id"), new ComponentModel(chatJsonObject, index, componentValueKey));
                        }
                    }

                    List<Map<String, Object>> body = pageModel.getPageDef().getCols().get(0).getBody();
                    // Every column is registered, not only the first, so elements in any column
                    // can be looked up by id.
                    for (ColumnModel column : pageModel.getPageDef().getCols()) {
                        List<Map<String, Object>> columnBody = column.getBody();
                        for (int i = 0; i < columnBody.size(); i++) {

                            JSONObject jsonObject = new JSONObject(columnBody.get(i));
                            registerComponentModelFor(jsonObject);
                        }
                    }

                    NavigationBtn footer = pageModel.getPageDef().getFooter();
                    if (footer != null) {
                        // Add the left button if it exists
                        if (footer.getLeftButton() != null) {
                            JSONObject leftJsonObject = new JSONObject(footer.getLeftButton());
                            leftJsonObject.put("type", "left");
                            addComponentModel(leftJsonObject.getString("id"), new ComponentModel(leftJsonObject, index, componentValueKey));
                            // Both footer ids must be set for addNavFooter to build the footer.
                            footerButtonIds[0] = leftJsonObject.getString("id");
                        }

                        // Add the right button if it exists
                        if (footer.getRightButton() != null) {
                            JSONObject rightJsonObject = new JSONObject(footer.getRightButton());
                            rightJsonObject.put("type", "right");
                            addComponentModel(rightJsonObject.getString("id"), new ComponentModel(rightJsonObject, index, componentValueKey));
                            footerButtonIds[1] = rightJsonObject.getString("id");
                        }
                    }
                    // Set page actions data to host activity
                    if (hostActivity != null && hostActivity instanceof TaskBaseActivity) {
                        ((TaskBaseActivity) hostActivity).setPageData(pageModel.getPageDef().getActions());
                    }

                    // Create onboarding helper
                    reloadComponentModels(); // Call the method after pageComponentModels is set
                    // Prepared after the models are resolved and before rendering, because
                    // renderDynamicComponents reads the onBoardingRecver it sets.
                    onBoardingHelp = prepareOnBoardingHelp();

                    //Render Components
                    renderDynamicComponents(); // Render components after initialization
                } catch (Exception e) {
                    new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "Error occurred while preparing component models.", e).handle();

                    if (hostActivity instanceof BaseActivity) ((BaseActivity) hostActivity).hideLoading();
                }

            }
        }).start();

    }

    /**
     * Resolves the model's properties, then stores it. A failure, including a null model, is
     * reported, and the model is not stored again.
     */
    public final void addComponentModelFor(String objectKey, ComponentModel object) {
        try {
            object.resolveProperties();
            addComponentModel(objectKey, object);
        } catch (Exception e) {
            new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "Error occurred while processing component models.", e).handle();
        }
    }

    public final void reloadComponentModels() {
        // Reacquired because onDestroy sets it to null.
        if (dataContext == null) dataContext = AppDataManager.getInstance();
        if (getPageComponentModels() != null) {
            // ConcurrentHashMap iteration allows the put that addComponentModelFor makes under the
            // same key during this loop.
            getPageComponentModels().entrySet().forEach(entry -> {
                addComponentModelFor(entry.getKey(), (ComponentModel) entry.getValue());
            });
        }
    }

    /**
     * Each text field, the version, title, media type, thumbnail, URL, card title and description,
     * is evaluated if it is a directive and written back into the page definition. A second call
     * therefore sees the evaluated text, not the directive. Empty fields are only logged.
     */
    public final OnBoardingHelp prepareOnBoardingHelp() {
        // Get the onBoarding helper data
        OnBoardingHelp onBoardingHelp = pageModel.getPageDef().getOnBoardingHelp();
        if (onBoardingHelp != null) {
            onBoardingRecver = onBoardingHelp.getRecver();
            if (!TextUtils.isEmpty(onBoardingRecver)) {
                if (ExpressionEvaluator.isDirective(onBoardingRecver)) {
                    // The result is cast to String. A non-String result throws here, and that
                    // exception is passed to the caller instead of being caught in this method.
                    onBoardingRecver = (String) ExpressionEvaluator.evaluateDirective(onBoardingHelp.getRecver());
                    onBoardingHelp.setRecver(onBoardingRecver);
                }

                Timber.d("OnBoardingHelp : recVersion : " + onBoardingRecver);
            } else
                Timber.e("%s: Could not find the onBoarding recver", "ZPageFragment");

            // Title
            OnBoardingHeader onBoardingTitleHeader = onBoardingHelp.getHeader();

            if (onBoardingTitleHeader != null) {
                String onBoardingTitle = onBoardingTitleHeader.getTitle();
                if (!TextUtils.isEmpty(onBoardingTitle)) {
                    if (ExpressionEvaluator.isDirective(onBoardingTitle)) {
                        onBoardingTitle = (String) ExpressionEvaluator.evaluateDirective(onBoardingTitleHeader.getTitle());
                        onBoardingTitleHeader.setTitle(onBoardingTitle);
                    }

                    Timber.d("OnBoardingHelp : onBoardingTitle : " + onBoardingTitle);
                    onBoardingHelp.setHeader(onBoardingTitleHeader);
                } else
                    Timber.e("%s: Could not find the onBoarding Title in Header", "ZPageFragment");

            } else
                Timber.e("%s: Could not find the onBoarding Header", "ZPageFragment");


            // Cards
            ArrayList<OnBoardingBody> onBoardingArrayBody = onBoardingHelp.getBody();
            // Only the card loop has its own catch. A failure on one card stops the remaining
            // cards but still returns the help object.
            try {
                if (onBoardingArrayBody != null) {
                    for (int onBoardingBodyIndex = 0; onBoardingBodyIndex < onBoardingArrayBody.size(); onBoardingBodyIndex++) {
                        OnBoardingMedia onBoardingMedia = onBoardingArrayBody.get(onBoardingBodyIndex).getMedia();
                        if (onBoardingMedia != null) {
                            String onBoardingMediaType = onBoardingMedia.getType();
                            if (!TextUtils.isEmpty(onBoardingMediaType)) {
                                if (ExpressionEvaluator.isDirective(onBoardingMediaType)) {
                                    onBoardingMediaType = (String) ExpressionEvaluator.evaluateDirective(onBoardingMedia.getType());
                                    onBoardingMedia.setType(onBoardingMediaType);
                                }
                                Timber.d("OnBoardingHelp : onBoardingMediaType : " + onBoardingMediaType);
                            } else
                                Timber.e("%s: Could not find the onBoarding Media Type", "ZPageFragment");

                            String onBoardingMediaThumbNailURL = onBoardingMedia.getThumbnailURL();
                            if (!TextUtils.isEmpty(onBoardingMediaThumbNailURL)) {
                                if (ExpressionEvaluator.isDirective(onBoardingMediaThumbNailURL)) {
                                    onBoardingMediaThumbNailURL = (String) ExpressionEvaluator.evaluateDirective(onBoardingMedia.getThumbnailURL());
                                    onBoardingMedia.setThumbnailURL(onBoardingMediaThumbNailURL);
                                }
                                Timber.d("OnBoardingHelp : onBoardingMediaThumbNailURL : " + onBoardingMediaThumbNailURL);
                            } else
                                Timber.e("%s: Could not find the onBoarding Media ThumbNailURL", "ZPageFragment");

                            String onBoardingMediaURL = onBoardingMedia.getUrl();
                            if (!TextUtils.isEmpty(onBoardingMediaURL)) {
                                if (ExpressionEvaluator.isDirective(onBoardingMediaURL)) {
                                    onBoardingMediaURL = (String) ExpressionEvaluator.evaluateDirective(onBoardingMedia.getUrl());
                                    onBoardingMedia.setUrl(onBoardingMediaURL);
                                }
                                Timber.d("OnBoardingHelp : onBoardingMediaURL : " + onBoardingMediaURL);
                            } else
                                Timber.e("%s: Could not find the onBoarding Media URL", "ZPageFragment");

                        } else
                            Timber.e("%s: Could not find the onBoarding Media in body", "ZPageFragment");

                        String onBoardingCardTitle = onBoardingArrayBody.get(onBoardingBodyIndex).getTitle();
                        if (!TextUtils.isEmpty(onBoardingCardTitle)) {
                            if (ExpressionEvaluator.isDirective(onBoardingCardTitle)) {
                                onBoardingCardTitle = (String) ExpressionEvaluator.evaluateDirective(onBoardingArrayBody.get(onBoardingBodyIndex).getTitle());
                                onBoardingArrayBody.get(onBoardingBodyIndex).setTitle(onBoardingCardTitle);
                            }
                            Timber.d("OnBoardingHelp : onBoardingCardTitle : " + onBoardingCardTitle);
                        } else
                            Timber.e("%s: Could not find the onBoarding Card Title", "ZPageFragment");

                        String onBoardingCardDescription = onBoardingArrayBody.get(onBoardingBodyIndex).getDescription();
                        if (!TextUtils.isEmpty(onBoardingCardDescription)) {
                            if (ExpressionEvaluator.isDirective(onBoardingCardDescription)) {
                                onBoardingCardDescription = (String) ExpressionEvaluator.evaluateDirective(onBoardingArrayBody.get(onBoardingBodyIndex).getDescription());
                                onBoardingArrayBody.get(onBoardingBodyIndex).setDescription(onBoardingCardDescription);
                            }
                            Timber.d("OnBoardingHelp : onBoardingCardDescription : " + onBoardingCardDescription);
                        } else
                            Timber.e("%s: Could not find the onBoarding Card Description", "ZPageFragment");

                    }
                } else {
                    Timber.e("%s : Could not find the onBoarding ArrayBody", "ZPageFragment");
                }
            } catch (Exception e) {
                new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "Could not find OnBoardingHelp body", e).handle();
            }
        } else
            Timber.e("%s: Could not find the onBoarding page def", "ZPageFragment");
        return onBoardingHelp;
    }

    public final void registerComponentModelFor(JSONObject jsonObject) {
        try {
            // In a multi-component detail screen, each element's own numeric "index" is truncated
            // to an int and used in place of the fragment's index.
            if (hostActivity instanceof DetailMultiComponentActivity) {
                addComponentModel(jsonObject.getString("id"), new ComponentModel(jsonObject, (int) jsonObject.getDouble("index"), componentValueKey));
            } else {
                addComponentModel(jsonObject.getString("id"), new ComponentModel(jsonObject, index, componentValueKey));
            }

            // check if jsonObject contains content box array
            if (jsonObject.get("type") instanceof String && ConversionUtils.toStringValue(jsonObject.get("type")).toLowerCase().contains("contentbox") && jsonObject.has("content")) {
                JSONArray contentJsonArray = (JSONArray) jsonObject.get("content");
                for (int i = 0; i < contentJsonArray.length(); i++) {
                    JSONObject contentObj = contentJsonArray.optJSONObject(i);
                    if (contentObj != null) {
                        addComponentModel(contentObj.getString("id"), new ComponentModel(contentObj, index, componentValueKey));
                    } else {
                        Timber.d("%s: Unable to add the item to the component model as the  object in the JSON array is not a JSON object.", "ZPageFragment");
                    }
                }
            }

        } catch (Exception e) {
            // Any failure skips the rest of this element but not the remaining elements.
            new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "error while processing component models.", e).handle();

        }
    }
    //endregion

    //region Events Executors
    public void B2(Map<String, String> mapAddressData) {
        // Gives the map address result to the map-address component whose id matches
        // currentComponentId.
        for (ZComponent zc : components) {
            if (zc.id.equals(currentComponentId) && zc instanceof ZMapaddressComponent) {
                ((ZMapaddressComponent) zc).setMapAddressResult(mapAddressData);
            }
        }
    }

    public final void setupChatHeaderButton() {
        // Only task hosts without the page stack show the chat button.
        if (hostActivity instanceof TaskBaseActivity && !((TaskBaseActivity) hostActivity).isPageStackEnabled()) {
            if (pageModel.getPageDef().getHeader() == null) return;
            Map<String, Object> rawMap = pageModel.getPageDef().getHeader().getChatButton();
            if (rawMap == null) {
                return;
            }

            Gson gson = new Gson();
            // The raw definition is serialized only to read its id. The button sent to the
            // activity comes from the resolved JSON of the matching ComponentModel, so evaluated
            // expressions are shown, not the raw text.
            String jsonStringSubData = gson.toJson(rawMap);
            try {
                if (CommonUtils.isValidJson(jsonStringSubData)) {
                    JSONObject chatOrgJson = new JSONObject(jsonStringSubData);
                    if (getComponentModel(chatOrgJson.getString("id")) instanceof ComponentModel) {
                        PageHeaderChatButtonModel chatItem = gson.fromJson(((ComponentModel) getComponentModel(chatOrgJson.getString("id"))).getResolvedJson(), PageHeaderChatButtonModel.class);

                        ((TaskBaseActivity) hostActivity).setChatHeaderButton(chatItem);
                    }
                }
            } catch (JsonSyntaxException e) {
                new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "Error while creating JSON object for right header.", e).handle();
            } catch (JSONException e) {
                new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "Error occurred while creating JSON object.", e).handle();
            }
        }
    }

    public final void setupLeftHeaderButton() {
        // Unlike the right and chat buttons, the left button is set up whether or not the page
        // stack is enabled.
        if (hostActivity instanceof TaskBaseActivity) {
            if (pageModel.getPageDef().getHeader() == null) return;

            Map<String, Object> rawMap = pageModel.getPageDef().getHeader().getLeftButton();
            if (rawMap == null) {
                return;
            }

            Gson gson = new Gson();
            String jsonStringSubData = gson.toJson(rawMap);
            try {
                if (CommonUtils.isValidJson(jsonStringSubData)) {
                    JSONObject leftOrgJson = new JSONObject(jsonStringSubData);
                    if (getComponentModel(leftOrgJson.getString("id")) instanceof ComponentModel) {
                        PageHeaderLeftButtonModel enabledItem = gson.fromJson(((ComponentModel) getComponentModel(leftOrgJson.getString("id"))).getResolvedJson(), PageHeaderLeftButtonModel.class);

                        ((TaskBaseActivity) hostActivity).setLeftHeaderButton(enabledItem);
                    }
                }
            } catch (JSONException e) {
                new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "Error occurred while creating JSON object.", e).handle();

            }
        }
    }

    public final void setupRightHeaderButton() {
        // Follows the same path as the chat button: look up the id in the definition, then
        // deserialize the resolved model.
        if (hostActivity instanceof TaskBaseActivity && !((TaskBaseActivity) hostActivity).isPageStackEnabled()) {
            if (pageModel.getPageDef().getHeader() == null) return;

            Map<String, Object> rawMap = pageModel.getPageDef().getHeader().getRightButton();
            if (rawMap == null) return;

            Gson gson = new Gson();
            String jsonStringSubData = gson.toJson(rawMap);
            try {
                if (CommonUtils.isValidJson(jsonStringSubData)) {
                    JSONObject rightOrgJson = new JSONObject(jsonStringSubData);
                    if (getComponentModel(rightOrgJson.getString("id")) instanceof ComponentModel) {
                        PageHeaderRightButtonModel enabledItem = gson.fromJson(((ComponentModel) getComponentModel(rightOrgJson.getString("id"))).getResolvedJson(), PageHeaderRightButtonModel.class);

                        ((TaskBaseActivity) hostActivity).setRightHeaderButton(enabledItem);
                    }
                }
            } catch (JsonSyntaxException e) {
                new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "Error while creating JSON object for right header.", e).handle();
            } catch (JSONException e) {
                new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "Error occurred while creating JSON object.", e).handle();

            }
        }
    }

    public void applyPhotoUri(Uri photoUri) {
        // Only the component whose id matches currentComponentId receives the URI, and only if it
        // is a photo or photo-comment type.
        for (ZComponent zc : components) {
            if (zc.id.equals(currentComponentId)) {
                if (zc instanceof ZParentPhotoComponent) {
                    ((ZParentPhotoComponent) zc).setPhotoUri(photoUri);
                } else if (zc instanceof ZPhotocommentComponent) {
                    ((ZPhotocommentComponent) zc).setPhotoUri(photoUri);

                }
            }
        }
    }

    public void applyQRResult(String barcodeResult) {
        for (ZComponent zc : components) {
            if (zc.id.equals(currentComponentId) && zc instanceof ZBarcodeComponent) {
                ((ZBarcodeComponent) zc).setQRResult(barcodeResult);
            }
        }
    }

    public void setResumeAllowed(boolean isAllow) {
        resumeAllowed = isAllow;
    }

    public void setCurrentComponentId(String currentComponentId) {
        this.currentComponentId = currentComponentId;
    }

    public void applyVideoUri(Uri videoUri) {
        // Same id routing for video and video-comment components.
        for (ZComponent zc : components) {
            if (zc.id.equals(currentComponentId)) {
                if (zc instanceof ZParentVideoInputComponent) {
                    ((ZParentVideoInputComponent) zc).setVideoUri(videoUri);
                } else if (zc instanceof ZVideocommentComponent) {
                    ((ZVideocommentComponent) zc).setVideoUri(videoUri);
                }
            }
        }
    }

    public final void runOnBoardingVersionCheck() {

        // Asks the data manager for the stored onboarding status of this page and user. An error
        // result is ignored.
        dataContext.updateRecordStatus(pageModel.getId(), dataContext.getCurrentUserId(), new Callback<Object>() {
            @Override
            public void onSuccess(Result<Object> result) {
                OnBoardingStatus obStatus = (OnBoardingStatus) result.getValue();
                // The dialog is shown when there is no stored status, or when the stored version
                // is lower than the page version. Stored 2 with version "3" shows it; stored 3
                // does not.
                if (obStatus == null || obStatus.getRecordVersion() < ConversionUtils.toInteger(pageModel.getPageDef().getOnBoardingHelp().getRecver()).intValue()) {
                    showOnBoardingDialog();
                }
            }

            @Override
            public void onError(@Nullable String message, @Nullable Throwable throwable) {

            }
        });

    }
    //endregion

    //region helper Methods
    public boolean validateComponents() {
        boolean isValid = true;
        RelativeLayout firstComp = null;
        // Every component is checked, footer nav components included. Among the invalid ones, the
        // one with the smallest Y is kept; Y is measured inside its own column layout.
        for (ZComponent c : components) {
            if (!c.isValid()) {
                isValid = false;
                if (firstComp == null || firstComp.getY() > c.getY()) {
                    firstComp = c;
                }
            }
        }
        if (firstComp != null) {
            // Scrolls to the end first, then moves focus to the footer if the target component
            // holds it, and finally scrolls smoothly to the target's Y.
            scrollView.scrollTo(0, scrollView.getBottom());

            // If component also has cursor, then it was elected to receive focus
            if (firstComp.hasFocus()) {
                footerLayout.requestFocus();
            }

            scrollView.smoothScrollTo(0, (int) firstComp.getY()); // y is the Y-coordinate of any component
        }
        return isValid;
    }


    public final void startScanner() {
        // The scan is started through the host activity with the app's own capture screen, so the
        // result goes to the host activity's onActivityResult, not this fragment's. applyQRResult
        // is public so the host can pass the result on.
        com.google.zxing.integration.android.IntentIntegrator scannerBuilder = new com.google.zxing.integration.android.IntentIntegrator(hostActivity);
        scannerBuilder.setOrientationLocked(false);
        scannerBuilder.setCaptureActivity(CodeScannerActivity.class);
        scannerBuilder.initiateScan();

    }

    public final void sendJsLibEvents() {

        // Send events to browser JS Engine
        if (pageModel.getPageDef().getJslib() != null) {
            // If Subpage detected, create new JS Events map with subcontext appended
            if (isSubPage && subContext != null) {
                Map<String, Object> newEvents = new HashMap<>();
                for (String eventKey : pageModel.getPageDef().getJslib().keySet()) {
                    String eventFn = (String) pageModel.getPageDef().getJslib().get(eventKey);
                    if (eventFn != null) newEvents.put(eventKey, eventFn.replace("subContext", subContext));
                }
                dataContext.sendEvents(newEvents);
            } else
                dataContext.sendEvents(pageModel.getPageDef().getJslib());
        }
    }
    //endregion

    public final void addNavFooter() throws JSONException {
        // The footer is built only when both footer buttons were defined.
        if (!TextUtils.isEmpty(footerButtonIds[0]) && !TextUtils.isEmpty(footerButtonIds[1])) {
            ZNavComponent navComponent = new ZNavComponent(hostActivity, footerButtonIds, "footer", null, this);

            if (hostActivity instanceof TaskActivity) {
                // On a task whose SLA is paused, both footer buttons are deactivated.
                if (((TaskActivity) hostActivity).isSlaPaused()) {
                    navComponent.deactivateView(2);
                    navComponent.deactivateView(1);
                }
            }
            footerLayout.addView(navComponent.getView());
            // The nav buttons join the component list, so refreshes, validation and id-based
            // result routing also cover them.
            components.addAll(navComponent.getComponents()); // For changing the states of the footerButton
        }
    }

    public final void setupHeaderButtons() {
        // A page without a header skips all six header steps.
        if (pageModel.getPageDef().getHeader() != null) {

            setupLeftHeaderButton();
            setupRightHeaderButton();
            setupChatHeaderButton();
            updateLeftHeaderEnabled();
            updateRightHeaderEnabled();
            updateChatHeaderEnabled();
        }
    }

    public final void updateChatHeaderEnabled() {
        if (hostActivity instanceof TaskBaseActivity) {
            PageHeaderChatButtonModel itemViewModelChat = ((TaskBaseActivity) hostActivity).getChatHeaderButton();
            // A task host shows the chat button's enabled state only when both the model and the
            // definition have a chat button; otherwise the chat button is set to disabled.
            if (itemViewModelChat != null && hostActivity instanceof TaskActivity && pageModel.getPageDef().getHeader() != null && pageModel.getPageDef().getHeader().getChatButton() != null) {
                ((TaskActivity) hostActivity).updateChatButtonIfReady(ConversionUtils.toBoolean(itemViewModelChat.getEnabled()));
            } else if (hostActivity instanceof TaskActivity) {
                ((TaskActivity) hostActivity).updateChatButtonIfReady(false);
            }
        }
    }

    public final void updateLeftHeaderEnabled() {
        if (hostActivity instanceof TaskBaseActivity) {
            PageHeaderLeftButtonModel itemViewModelLeft = ((TaskBaseActivity) hostActivity).getLeftHeaderButton();
            // Unlike the chat and right buttons, nothing is sent when the model or definition is
            // missing, so the left button keeps its previous state.
            if (itemViewModelLeft != null) {
                if (hostActivity instanceof TaskActivity && pageModel.getPageDef().getHeader() != null && pageModel.getPageDef().getHeader().getLeftButton() != null) {
                    ((TaskActivity) hostActivity).updateLeftButton(ConversionUtils.toBoolean(itemViewModelLeft.getEnabled()));
                }
            }
        }
    }

    public void applyUrlValue(String imageURL, int imageIndex) {
        // Every component with the current id and a matching type receives the URL. The index is
        // used only by the two video types.
        for (ZComponent zc : components) {
            if (currentComponentId.equals(zc.id)) {
                if (zc instanceof ZParentPhotoComponent) {
                    ((ZParentPhotoComponent) zc).setUrlValue(imageURL);
                }
                if (zc instanceof ZParentSignatureComponent) {
                    ((ZParentSignatureComponent) zc).setUrlValue(imageURL);
                }

                if (zc instanceof ZParentVideoInputComponent) {
                    ((ZParentVideoInputComponent) zc).setUrlValue(imageURL, imageIndex);
                }

                if (zc instanceof ZVideocommentComponent) {
                    ((ZVideocommentComponent) zc).setUrlValue(imageURL, imageIndex);
                }

                if (zc instanceof ZPhotocommentComponent) {
                    ((ZPhotocommentComponent) zc).setUrlValue(imageURL);
                }

                if (zc instanceof ZFileuploadComponent) {
                    ((ZFileuploadComponent) zc).setUrlValue(imageURL);
                }
            }
        }
    }

    public final void updateRightHeaderEnabled() {
        if (hostActivity instanceof TaskBaseActivity && !((TaskBaseActivity) hostActivity).isPageStackEnabled()) {
            PageHeaderRightButtonModel itemViewModelRight = ((TaskBaseActivity) hostActivity).getRightHeaderButton();
            // The right button is enabled only when the model has at least one workflow action.
            // The second argument passes the model's enabled value; any other case disables it.
            if (itemViewModelRight != null && !itemViewModelRight.getWorkflowActionsMenuModelList().isEmpty()
                    && hostActivity instanceof TaskActivity && pageModel.getPageDef().getHeader() != null && pageModel.getPageDef().getHeader().getRightButton() != null) {
                boolean isHeaderButtonDisableOnSlaPause = ConversionUtils.toBoolean(itemViewModelRight.getEnabled());
                ((TaskActivity) hostActivity).updateRightButton(true, isHeaderButtonDisableOnSlaPause);
            } else if (hostActivity instanceof TaskActivity) {
                ((TaskActivity) hostActivity).updateRightButton(false, false);
            }
        }
    }

    public boolean isAnnotationAllowed() {
        return isAnnotationAllowed;
    }

    public String getPhotoFilePathAndName() {
        return photoFilePathAndName;
    }

    public String getVideoFilePathAndName() {
        return videoFilePathAndName;
    }

    public boolean isResumeAllowed() {
        return resumeAllowed;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are applied; a cancel only matters for the file chooser.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 106:
                    Timber.v("in onActivityResult() RESULT_OK for REQUEST_CODE_FILE_PICKER");
                    for (ZComponent zc : components) {
                        // The first file-upload component with the current id gets the whole
                        // result Intent and the loop stops.
                        if (currentComponentId.equals(zc.id) && zc instanceof ZFileuploadComponent) {
                            ((ZFileuploadComponent) zc).setSelectedFileUri(data);
                            break;
                        }
                    }

                    break;
                case 100:
                    for (ZComponent zc : components) {
                        // A result without "selected_value" leaves the dropdown unchanged.
                        if (zc instanceof ZDropdownComponent && currentComponentId.equals(zc.id) && data.getStringExtra("selected_value") != null) {
                            ((ZDropdownComponent) zc).setSelectResult(data.getStringExtra("selected_value"));
                            break;
                        }
                    }

                    break;
                case 101:
                    for (ZComponent zc : components) {
                        // Every geo check-in component receives the "checkedIn" extra, whatever
                        // its id, and the camera is opened once for each one.
                        if (zc instanceof ZGeocheckinComponent) {
                            TextUtils.isEmpty(data.getStringExtra("checkedIn"));
                            ((ZGeocheckinComponent) zc).setSelectResult(data.getStringExtra("checkedIn"));
                            NavigationKt.openCamera(hostActivity);
                        }
                    }
                    break;
                case 104:
                    try {
                        // A missing Intent throws NullPointerException, which is reported instead
                        // of crashing.
                        B2((Map) data.getSerializableExtra("mapAddressResult"));
                    } catch (NullPointerException e) {
                        new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "Error occurred while setting QR Code.", e).handle();
                    }

                    break;
                case 71:
                    for (ZComponent zc : components) {
                        // Every select-item component with the current id gets the "data" list,
                        // when it is present.
                        if (currentComponentId.equals(zc.id) && zc instanceof ZSelectitemComponent && data.getSerializableExtra("data") != null) {
                            ((ZSelectitemComponent) zc).setSearchResult((List) data.getSerializableExtra("data"));
                        }
                    }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 106) {
                // Restores refresh-on-resume after the file chooser is cancelled.
                setResumeAllowed(true);
            }
        }
    }

    public void showOnBoardingDialog() {
        if (pageModel.getPageDef().getOnBoardingHelp() != null) {
            // Tablets get the tablet dialog and other screens the phone dialog. Both are
            // non-cancelable and receive the help object with its evaluated fields, plus the page
            // id.
            if (CommonUtils.isTabletByScreenLayout(getActivity())) {
                OnBoardingTabletDialog onBoardingTabletDialog = OnBoardingTabletDialog.newInstance();
                Bundle args = new Bundle();
                args.putSerializable("data", onBoardingHelp);
                args.putString("pageId", pageModel.getId());
                onBoardingTabletDialog.setArguments(args);
                onBoardingTabletDialog.setCancelable(false);
                onBoardingTabletDialog.show(getActivity().getSupportFragmentManager(), "onBoarding_fragment_tablet");
            } else {
                OnBoardingDialog onBoardingDialog = OnBoardingDialog.newInstance();
                Bundle args = new Bundle();
                args.putSerializable("data", onBoardingHelp);
                args.putString("pageId", pageModel.getId());
                onBoardingDialog.setArguments(args);
                onBoardingDialog.setCancelable(false);
                onBoardingDialog.show(getActivity().getSupportFragmentManager(), "onBoarding_fragment");
            }
        } else {
            Timber.e("%s: Could not find the onBoarding page def", "ZPageFragment");
        }
    }

    public ZComponent createComponent(JSONObject jsonData, String columnName) {
        try {
            String type = jsonData.getString("type").toLowerCase();
            // The lowercased type gets its first letter capitalized and is wrapped as Z…Component.
            // "photocomment" becomes ZPhotocommentComponent, and "DropDown" becomes
            // ZDropdownComponent.
            String compName = "Z" + type.substring(0, 1).toUpperCase() + type.substring(1).toLowerCase() + "Component";

            // Component classes are looked up by name from the page definition type
            Class<?> clazz = Class.forName("com.alrero.app.ui.z_components.z_components_view." + compName);
            // Each component class needs a public constructor taking (Activity, String,
            // ComponentDelegate, String, boolean, int). The last two are always passed as false
            // and 0.
            Constructor<?> constructor = clazz.getConstructor(Activity.class, String.class,
                    ZComponent.ComponentDelegate.class, String.class, boolean.class, int.class);
            ZComponent obj = (ZComponent) constructor.newInstance(hostActivity,
                    jsonData.getString("id"),
                    this,
                    columnName,
                    false,
                    0);

            // The component is added to the list before it is returned, even if the caller then
            // fails to add the view.
            components.add(obj); // List of components currently in play for current page
            return obj;
        } catch (ClassNotFoundException e) {
            new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "ClassNotFound Error occurred while creating dynamic components.", e).handle();

        } catch (Exception e) {
            new ErrorReporter("ZPageFragment", "APP_EXCEPTION", "Error occurred while creating dynamic components.", e).handle();
        }
        // Reached for an unknown type, an empty type, a missing id or a failing constructor. Each
        // failure has already been reported.
        return null;
    }
}
