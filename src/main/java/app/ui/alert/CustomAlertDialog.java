package app.ui.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import android.widget.EditText;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.callback.DataSender;
import app.util.CommonUiUtils;

/**
 * The dialog AlertDialogManager queues: shows the alert's title and message, the texts the caller gave
 * (ERROR_TITLE, ERROR_MESSAGE, success_msg) or else the string resources KEY_TITLE and KEY; OK hands the extras to the
 * content receiver, if any, and closes. A cancellation alert also asks for the reason (CANCELLATION_REASON) and
 * may be declined (IS_DIALOG_CANCELLED).
 */
public class CustomAlertDialog extends AlertDialog {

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
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (dialog, which) -> {
            if (content != null) {
                Map<String, Object> data = new HashMap<>();
                if (extras != null) for (String name : extras.keySet()) data.put(name, extras.get(name));
                if (reason != null) data.put("CANCELLATION_REASON", reason.getText().toString());
                if (choice != null) data.put("TASK_CANCELLATION_SELECTED_REASON_POSITION", choice.getSelectedItemPosition());
                content.sendData(data);
            }
            dismiss();
        });
    }

    /** The string resource of that id, or null when there is none (an alert of options has no message). */
    private static String text(String id) {
        String text = CommonUiUtils.getLocalizedString(id);
        return id.equals(text) ? null : text;
    }
}
