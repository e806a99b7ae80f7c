/*
 * Listener for a task's start, progress counts, completion, error or cancellation.
 */
package app.callback;

public interface ProgressCallback {
    void onStart(int id);

    void onProgress(long current, long total);

    void onComplete();

    void onError();

    void onCancel();
}
