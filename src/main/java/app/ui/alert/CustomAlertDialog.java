package app.ui.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.callback.DataSender;

/**
 * The dialog AlertDialogManager queues: shows the alert's key as its message; OK hands the extras to the
 * content receiver, if any, and closes.
 */
public class CustomAlertDialog extends AlertDialog {

    public CustomAlertDialog(Activity activity, String key, Bundle extras, DataSender content) {
        super(activity);
        setMessage(key);
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (dialog, which) -> {
            if (content != null) {
                Map<String, Object> data = new HashMap<>();
                if (extras != null) for (String name : extras.keySet()) data.put(name, extras.get(name));
                content.sendData(data);
            }
            dismiss();
        });
    }
}
