package app.ui.alert;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.DataSender;
import app.data.manager2.AppDataManager;
import app.util.CommonUiUtils;
import app.util.ImageUtils;
import app.util.MediaCaptureUtils;
import app.util2.PermissionUtils;

/**
 * The dialog AlertDialogManager queues: shows the alert's title and message, the texts the caller gave
 * (ERROR_TITLE, ERROR_MESSAGE, success_msg) or else the string resources KEY_TITLE and KEY; OK hands the extras to the
 * content receiver, if any, and closes. A cancellation alert also asks for the reason (CANCELLATION_REASON) and
 * may be declined (IS_DIALOG_CANCELLED). An alert whose caller reads an answer gives it under the caller's key
 * (ANSWERS: true for OK, false for cancel); the PICKER offers what its caller's bundle asks for.
 */
public class CustomAlertDialog extends AlertDialog {

    /** The key each alert answers under (the one its caller reads): true for OK, false for cancel. */
    private static final Map<String, String> ANSWERS = new HashMap<>();

    static {
        ANSWERS.put("ATTEMPT_LIMIT_REACHED", "KEY_ATTEMPT_LIMIT_REACHED");
        ANSWERS.put("INTERNET_NOT_AVAILABLE_ON_UNLOCK", "IS_OK_CLICKED_IN_NO_INTERNET_DIALOG");
        ANSWERS.put("FORGOT_PIN", "IS_LOGIN_AGAIN_BUTTON_CLICKED_WHEN_FORGOT_PIN");
        ANSWERS.put("LOGOUT", "IS_YES_CLICKED_IN_LOGOUT_DIALOG");
        ANSWERS.put("UNSAVED_DATA_AT_LOGOUT", "IS_YES_CLICKED_IN_OFFLINE_LOGOUT_DIALOG");
        ANSWERS.put("SYNC_ERROR", "IS_RETRY_CLICKED_IN_SYNC_ERROR_DIALOG");
        ANSWERS.put("DEEP_LINK_TRANSAC_DATA_SYNC", "KEY_SYNC_TRANSAC_DATA_DEEP_LINK");
        ANSWERS.put("SUBMIT_CONFIRMATION", "IS_POSITIVE_BUTTON_CLICKED_IN_SUBMIT_CONFIRMATION_DIALOG");
        ANSWERS.put("DELETE_DATA_GRID_ITEM", "DELETE_IN_DATA_GRID");
        ANSWERS.put("LEAVE_CONFIRMATION", "LEAVEPAGE_CONFIRMATION");
        ANSWERS.put("WHEN_SIGNATURE_DOWNLOAD_FAILS", "RELOAD_WHEN_SIGNATURE_DOWNLOAD_FAILS");
    }

    public CustomAlertDialog(Activity activity, String key, Bundle extras, DataSender content) {
        super(activity);
        String title = extras == null ? null : extras.getString("ERROR_TITLE");
        String message = extras == null ? null : extras.getString("ERROR_MESSAGE", extras.getString("success_msg"));
        setTitle(title != null ? title : text(key + "_TITLE"));
        setMessage(message != null ? message : text(key));
        EditText reason = key.contains("CANCELLATION") ? new EditText(activity) : null;
        // A list of reasons (SUB_TASK_CANCELLATION_REASON) is offered in a spinner, its first entry the "select" prompt.
        java.util.List<?> reasons = extras == null ? null : (java.util.List<?>) extras.getSerializable("BUNDLE_KEY_REASONS_LIST_TO_CANCEL_SUB_TASK");
        android.widget.Spinner choice = reasons == null ? null : new android.widget.Spinner(activity);
        if (choice != null) {
            java.util.List<String> titles = new java.util.ArrayList<>();
            for (Object r : reasons) titles.add(((com.alrero.isac_platform_sdk.data.models.TaskCancellationReasonModel) r).getTitle());
            choice.setAdapter(new android.widget.ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, titles));
            android.widget.LinearLayout both = new android.widget.LinearLayout(activity);
            both.setOrientation(android.widget.LinearLayout.VERTICAL);
            both.addView(choice);
            both.addView(reason);
            setView(both);
        } else if (reason != null) setView(reason);
        if (reason != null) {
            setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (dialog, which) -> {
                if (content != null) content.sendData(new HashMap<>(Collections.singletonMap("IS_DIALOG_CANCELLED", true)));
            });
        }
        String answer = ANSWERS.get(key);
        // the two notices are only acknowledged; every other answered alert may be declined
        if (answer != null && !key.equals("ATTEMPT_LIMIT_REACHED") && !key.equals("INTERNET_NOT_AVAILABLE_ON_UNLOCK")) {
            setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (dialog, which) -> answer(content, answer, false));
        }
        if (key.equals("WHEN_SIGNATURE_DOWNLOAD_FAILS")) {
            setButton(BUTTON_NEUTRAL, text("redo"), (dialog, which) -> answer(content, "REDO_SIGNATURE_WHEN_SIGNATURE_DOWNLOAD_FAILS", true));
        }
        if (key.equals("UPLOADED_FILE_OPTIONS")) {
            setButton(BUTTON_NEUTRAL, text("openFile"), (dialog, which) -> answer(content, "CLICKED_AT", "openFile"));
            setButton(BUTTON_NEGATIVE, text("delete"), (dialog, which) -> answer(content, "CLICKED_AT", "delete"));
        }
        if (key.equals("PICKER") && extras != null) {
            setView(pickerOptions(activity, extras, content));
            setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (dialog, which) -> { });
            return;
        }
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (dialog, which) -> {
            if (content != null) {
                Map<String, Object> data = new HashMap<>();
                if (extras != null) for (String name : extras.keySet()) data.put(name, extras.get(name));
                if (reason != null) data.put("CANCELLATION_REASON", reason.getText().toString());
                if (choice != null) data.put("TASK_CANCELLATION_SELECTED_REASON_POSITION", choice.getSelectedItemPosition());
                if (answer != null) data.put(answer, true);
                if (key.equals("DELETE_FILE_CONFIRMATION")) data.put("CLICKED_AT", "yes");
                content.sendData(data);
            }
            // the permissions alert's OK asks Android for the ones still missing; background location, which Android
            // ignores asked beside fine or coarse location, stays pending for the next check to ask on its own
            if (key.equals("PERMISSIONS")) {
                List<String> asked = new ArrayList<>(Arrays.asList(PermissionUtils.pendingPermissions));
                boolean foreground = asked.contains(Manifest.permission.ACCESS_FINE_LOCATION) || asked.contains(Manifest.permission.ACCESS_COARSE_LOCATION);
                PermissionUtils.pendingPermissions = foreground && asked.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        ? new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION} : new String[0];
                ActivityCompat.requestPermissions(activity, asked.toArray(new String[0]), 1);
            }
            dismiss();
        });
    }

    /**
     * The picker's choices, as its caller's bundle asks: reload a failed download (RELOAD_IN_PHOTO_PICKER), the camera
     * (a photo returns as request 6, a video as 7), the gallery if allowed (8 for a photo, 9 for a video), and annotating
     * the photo on hand if allowed (IS_ANNOTATE_PHOTO_CLICKED_IN_PICKER_DIALOG), and cropping it in place if allowed (the
     * cropper's result returns as UCrop.REQUEST_CROP).
     */
    private android.view.View pickerOptions(Activity activity, Bundle extras, DataSender content) {
        boolean video = extras.getBoolean("SHOULD_PICK_VIDEO");
        android.widget.LinearLayout options = new android.widget.LinearLayout(activity);
        options.setOrientation(android.widget.LinearLayout.VERTICAL);
        if (extras.getBoolean("RELOAD_DOWNLOAD_FAILED")) {
            option(options, text("retry"), () -> answer(content, "RELOAD_IN_PHOTO_PICKER", true));
        }
        option(options, text(video ? "captureVideo" : "captureImage"), () -> MediaCaptureUtils.startCameraActivity(activity, extras));
        if (extras.getBoolean("IS_GALLERY_ALLOWED")) {
            option(options, text("selectMedia"), () -> {
                if (video) MediaCaptureUtils.pickVideo(activity);
                else activity.startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), ""), 8);
            });
        }
        String path = extras.getString("MEDIA_FILE_PATH_AND_NAME");
        if (extras.getBoolean("IS_ANNOTATION_ALLOWED") && path != null && AppDataManager.getInstance().getDataFile(path).isFile()) {
            option(options, text("annotatePhoto"), () -> answer(content, "IS_ANNOTATE_PHOTO_CLICKED_IN_PICKER_DIALOG", true));
        }
        if (extras.getBoolean("IS_CROPPING_ALLOWED") && path != null && AppDataManager.getInstance().getDataFile(path).isFile()) {
            option(options, text("cropImage"), () -> ImageUtils.cropImage(android.net.Uri.fromFile(AppDataManager.getInstance().getDataFile(path)),
                    activity, ((com.alrero.app.ui.base.BaseActivity) activity).getAppBrand().getPrimaryColor(), text("cropImage")));
        }
        return options;
    }

    private void option(android.widget.LinearLayout options, String title, Runnable action) {
        android.widget.TextView row = new android.widget.TextView(getContext());
        row.setText(title);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
        options.addView(row);
    }

    private static void answer(DataSender content, String key, Object value) {
        if (content != null) content.sendData(new HashMap<>(Collections.singletonMap(key, value)));
    }

    /** The string resource of that id, or null when there is none (an alert of options has no message). */
    private static String text(String id) {
        String text = CommonUiUtils.getLocalizedString(id);
        return id.equals(text) ? null : text;
    }
}
