package app.ui.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import android.widget.EditText;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.callback.DataSender;

/**
 * The dialog AlertDialogManager queues: shows the alert's key as its message; OK hands the extras to the
 * content receiver, if any, and closes. A cancellation alert also asks for the reason (CANCELLATION_REASON) and
 * may be declined (IS_DIALOG_CANCELLED).
 */
public class CustomAlertDialog extends AlertDialog {

    public CustomAlertDialog(Activity activity, String key, Bundle extras, DataSender content) {
        super(activity);
        setMessage(key);
        EditText reason = key.contains("CANCELLATION") ? new EditText(activity) : null;
        if (reason != null) {
            setView(reason);
            setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (dialog, which) -> {
                if (content != null) content.sendData(new HashMap<>(Collections.singletonMap("IS_DIALOG_CANCELLED", true)));
            });
        }
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (dialog, which) -> {
            if (content != null) {
                Map<String, Object> data = new HashMap<>();
                if (extras != null) for (String name : extras.keySet()) data.put(name, extras.get(name));
                if (reason != null) data.put("CANCELLATION_REASON", reason.getText().toString());
                content.sendData(data);
            }
            dismiss();
        });
    }
}
