/*
 * Runs a per-user unit of work as a Callable. A subclass computes a value in execute; toCallable
 * runs it, turns any failure into a SendBirdException, and passes the result and error to onResult
 * before returning the result.
 */
package app.channel.list;

import com.sendbird.android.SendBirdException;

import java.util.concurrent.Callable;

public abstract class BackgroundTask<T> {
    public BackgroundTask() {
    }

    public abstract T execute(String userId) throws Exception;

    public void onResult(T result, SendBirdException error) {

    }

    public final Callable<T> toCallable(final String userId) {
        return new Callable<T>() {
            @Override
            public T call() {
                SendBirdException error = null;
                T result = null;
                try {
                    result = execute(userId);
                } catch (SendBirdException e) {
                    error = e;
                } catch (Exception e) {
                    // Non-SDK exceptions are wrapped with code 810001, so onResult only ever
                    // receives a SendBirdException, and the result stays null.
                    error = SyncErrorFactory.createErrorWithCause(810001, e);
                }
                onResult(result, error);
                return result;
            }
        };
    }
}
