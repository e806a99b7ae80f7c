/*
 * Wraps an ExecutorService: submit throws a RuntimeException when the executor is null, shut down
 * or terminated, and otherwise hands the Callable on and returns its Future.
 */
package app.channel.list;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class TaskExecutor {
    public final ExecutorService executor;

    public TaskExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public <T> Future<T> submit(Callable<T> task) {
        if (!isActive()) {
            throw new RuntimeException("Task has been terminated");
        }

        return executor.submit(task);
    }

    public boolean isActive() {
        return executor != null && !executor.isShutdown() && !executor.isTerminated();
    }
}
