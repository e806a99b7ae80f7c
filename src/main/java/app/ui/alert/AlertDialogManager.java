/*
 * Queues alert dialogs by string key and shows them one at a time on a single activity. showAlert
 * drops a request whose key is already queued, keeps a weak reference to the activity, enqueues
 * the request and calls showNext, which builds and shows a CustomAlertDialog for the queue head
 * only when no dialog is showing. The head stays queued while its dialog is displayed. Closing it,
 * through the dismiss listener or dismiss(), runs advanceQueue, which removes the head and shows
 * the next entry. A different activity, or a lost one, discards the queue, the dialog and the
 * callback, and showSuccessAlert adds a one-shot callback plus a one-second auto-dismiss.
 */
package app.ui.alert;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ErrorReporter;

import app.callback.DataSender;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import timber.log.Timber;

public class AlertDialogManager {
    private static final String TAG = "AlertDialogManager";
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static AlertDialogManager instance = null;

    /**
     * FIFO of pending requests whose head is the entry being displayed; only dequeue, through
     * advanceQueue, or clearQueue removes entries.
     */
    private Queue<AlertData> alertQueue;
    /**
     * Dialog built for the queue head, or null between dialogs; the dismiss listener and the
     * auto-dismiss runnable compare against it by identity to tell whether a dismissal still
     * concerns the current entry.
     */
    private CustomAlertDialog dialog;
    /**
     * Every show and dismiss path checks this before touching the UI, since the activity may have
     * been collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set by showSuccessAlert; invoked once on the next dismissal and then cleared.
     */
    private DismissCallback callback;

    private class AlertData {
        private String key;
        private Bundle extras;
        private DataSender content;

        AlertData(String key, Bundle extras, DataSender content, int resId) {
            this.key = key;
            this.extras = extras;
            this.content = content;
        }

        public String getKey() {
            return key;
        }

        public Bundle getExtras() {
            return extras;
        }

        public DataSender getContent() {
            return content;
        }
    }

    public interface DismissCallback {
        void onDismissed();
    }

    private AlertDialogManager() {
        if (alertQueue == null) {
            alertQueue = new LinkedList<>();
        }
    }

    public static AlertDialogManager getInstance() {
        if (instance == null) {
            instance = new AlertDialogManager();
        }

        return instance;
    }

    /**
     * When a dialog is already showing, the head just waits, because the next dismissal runs
     * advanceQueue, which calls this again.
     */
    private synchronized void showNext() {
        if (this.activityRef == null || this.activityRef.get() == null) {
            resetCallback();

            clearDialog();

            clearQueue();
            Timber.d("%s: Unable to show the current alert dialog as the weak reference of the activity or the activity is null.", TAG);
        } else {
            // peek rather than poll keeps the shown entry at the head, so isUniqueData still
            // rejects its key and dequeue can remove it after dismissal.
            AlertData data = peekData();
            if (data != null) {
                if (!isDialogShowing()) {
                    createDialog(data);
                    showDialog();
                } else {
                    Timber.d("%s: Unable to show the current alert dialog now as there is an existing alert dialog showing.", TAG);
                }
            } else {
                Timber.d("%s: There is no data to show the alert dialog", TAG);
            }
        }
    }

    private synchronized void clearQueue() {
        if (alertQueue != null) {
            alertQueue.clear();
        }
    }

    private synchronized void createDialog(@NonNull AlertData data) {
        if (this.activityRef == null || this.activityRef.get() == null) {
            Timber.d("%s: Unable to create the alert dialog as the weak reference of " +
                    "the activity and / or the activity is null.", TAG);
        } else {
            this.dialog = new CustomAlertDialog(activityRef.get(), data.getKey(), data.getExtras(), data.getContent());
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Cleared after the first call so the dialog shown next does not fire a
                    // callback meant for this one.
                    if (callback != null) {
                        callback.onDismissed();
                        resetCallback();
                    }

                    // Here dialog is the listener's parameter, not the field; once dismiss() or
                    // dismissAll() has set the field to null or to a newer dialog, this test fails
                    // and the head is not removed a second time.
                    if (dialog == AlertDialogManager.this.dialog) {
                        advanceQueue();
                    }
                }
            });
        }
    }

    /**
     * Removes only the head; an empty queue is logged and left as is.
     */
    private synchronized void dequeue() {
        if (alertQueue == null || alertQueue.isEmpty()) {
            Timber.d("%s: Unable to dequeue as the queue of alert dialog data is either null or empty.", TAG);
        } else {
            alertQueue.remove();
        }
    }

    /**
     * Also skipped when the activity is finishing or destroyed or nothing is showing; an
     * IllegalArgumentException from the dialog is passed to ErrorReporter instead of propagating.
     */
    public synchronized void dismiss() {
        try {
            if (this.activityRef == null || this.activityRef.get() == null ||
                    this.activityRef.get().isFinishing() || this.activityRef.get().isDestroyed() ||
                    !isDialogShowing()) {
                Timber.d("%s: Unable to dismiss the alert dialog as the weak reference of " +
                                "the activity and / or the activity is null and / or " +
                                "the activity is finishing and / or the current alert dialog " +
                                "in the queue is null.",
                        TAG);
            } else {
                dialog.dismiss();
                // The dismiss listener only advances for the dialog still current, so this
                // advance is not repeated when the listener runs later.
                advanceQueue();
            }
        } catch (IllegalArgumentException e) {
            new ErrorReporter("AlertDialogManager", "APP_EXCEPTION",
                    "IllegalArgumentException occurred while trying to dismiss the alert dialog.", e).report();
        }
    }

    /**
     * Closes the current dialog and discards every queued entry without showing any of them.
     */
    public synchronized void dismissAll() {
        try {
            if (this.activityRef == null || this.activityRef.get() == null) {
                Timber.d("%s: Unable to dismiss all the alert dialogs as the weak reference of " +
                                "the activity and / or the activity and / or " +
                                "the current alert dialog in the queue is null.",
                        TAG);
            } else {
                if (isDialogShowing()) {
                    dialog.dismiss();
                }

                // The listener runs after this method returns, so by then the callback is null and
                // the field no longer matches, which keeps it from firing a success callback or
                // advancing the emptied queue.
                resetCallback();
                clearDialog();
                clearQueue();
            }
        } catch (IllegalArgumentException e) {
            new ErrorReporter("AlertDialogManager", "APP_EXCEPTION",
                    "IllegalArgumentException occurred while trying to dismiss the alert dialog.", e).report();
        }
    }

    private synchronized void enqueue(AlertData data) {
        if (alertQueue != null) {
            alertQueue.add(data);
        } else {
            Timber.d("Unable to enqueue as the queue of alert dialog data is null.");
        }
    }

    /**
     * Returns the head without removing it, or null when the queue is empty.
     */
    public synchronized AlertData peekData() {
        if (alertQueue == null || alertQueue.isEmpty()) {
            return null;
        } else {
            return alertQueue.peek();
        }
    }

    /**
     * The order matters: clearing the dialog first makes isDialogShowing false inside showNext,
     * and dequeuing before showNext keeps the closed entry from being shown again.
     */
    private synchronized void advanceQueue() {
        clearDialog();
        dequeue();
        showNext();
    }

    public synchronized boolean isDialogShowing() {
        if (dialog == null) return false;
        return dialog.isShowing();
    }

    /**
     * Compares keys only, ignoring extras and content; for example, while a "SUCCESS" alert is
     * queued or showing, another "SUCCESS" request is rejected.
     */
    private synchronized boolean isUniqueData(AlertData data) {
        if (alertQueue == null) {
            return false;
        } else {
            if (alertQueue != null && !alertQueue.isEmpty()) {
                for (AlertData alertData : alertQueue) {
                    if (alertData.getKey().equals(data.getKey())) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private synchronized void resetCallback() {
        this.callback = null;
    }

    private synchronized void clearDialog() {
        this.dialog = null;
    }

    private synchronized void showDialog() {
        // Show the dialog only when the weak reference of the activity is not null
        if (this.activityRef == null || this.activityRef.get() == null
                || this.activityRef.get().isFinishing() || this.activityRef.get().isDestroyed()
                || dialog == null) {
            Timber.d("%s: Unable to show the alert dialog as the weak reference of " +
                            "the activity and / or the activity is null and / or " +
                            "the activity is finishing and / or the current alert dialog " +
                            "in the queue is null.",
                    TAG);
        } else {
            dialog.show();
        }
    }

    /**
     * @param activity Activity to show the dialog
     * @param key      Key to initialize the dialog
     * @param extras   Extras to initialize the dialog
     * @param content  Content to initialize the dialog
     */
    public synchronized void showAlert(@NonNull Activity activity, @NonNull String key, @Nullable Bundle extras,
                                       @Nullable DataSender content, int resId) {
        // Check if we have a new context to switch
        if (this.activityRef != null && this.activityRef.get() != null && !this.activityRef.get().equals(activity)) {
            // The old activity's pending entries and dialog reference are dropped so that later
            // alerts run on the new activity alone.
            resetCallback();
            clearDialog();
            clearQueue();
        }

        AlertData data = new AlertData(key, extras, content, resId);
        // A duplicate key is ignored without any log, and activityRef is not updated for it.
        if (isUniqueData(data)) {
            // Set a weak reference of the activity that wants to show this alert dialog.
            this.activityRef = new WeakReference<>(activity);

            enqueue(data);
            // Shows at once when the queue was empty; otherwise the entry waits behind the current
            // head.
            showNext();
        }
    }

    public synchronized void showSuccessAlert(@NonNull Activity activity, @NonNull String key,
                                              @Nullable Bundle extras, @Nullable DismissCallback dismissCallback) {
        // Show the dialog ONLY if there is no other alert dialog in display.
        if (!isDialogShowing()) {
            // Since nothing is showing, this normally creates the dialog straight away, unless the
            // key is already queued or the activity is unusable; the callback is set only
            // afterwards, which still precedes any dismissal.
            AlertDialogManager.getInstance().showAlert(activity, key, extras, null, 0);
            this.callback = dismissCallback;

            switch (key) {
                case "SUCCESS": {
                    break;
                }

                case "GEO_CHECK_IN": {
                    break;
                }

                case "PASSWORD_CHANGED_SUCCESSFULLY": {
                    break;
                }
            }

            // Dismiss dialog automatically
            Handler handler = new Handler();
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one. The snapshot is null when showAlert built no dialog, and the
            // runnable then does nothing.
            final CustomAlertDialog shownDialog = this.dialog;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (shownDialog != null && shownDialog == AlertDialogManager.this.dialog
                            && AlertDialogManager.getInstance().isDialogShowing())
                        AlertDialogManager.getInstance().dismiss();
                }
            };
            // After 1000 ms the success alert closes itself; if the user already closed it, the
            // identity check skips dismissing whatever came next.
            handler.postDelayed(runnable, 1000);
        } else {
            Timber.d("%s: Unable to show the success alert dialog as another alert dialog is already shown.", TAG);
        }
    }
}
