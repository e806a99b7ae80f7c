/*
 * Wraps a single-thread scheduled executor and records the future of every task submitted or
 * scheduled through it, so cancelAll can cancel all of them at once. Each submit, execute,
 * schedule and invokeAll call delegates and then adds the returned futures to pendingFutures under
 * the object's lock. invokeAny returns plain values, so it records nothing, and shutdown and the
 * status checks pass straight through to the delegate.
 */
package app.channel.list;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TrackingScheduledExecutor implements ScheduledExecutorService {
    /**
     * Futures stay here after they finish until cancelAll clears the list; access goes through the
     * synchronized track methods.
     */
    public final List<Future<?>> pendingFutures = new ArrayList<>();
    /**
     * One worker thread, so tasks run one at a time in the order the delegate schedules them.
     */
    public final ScheduledExecutorService delegate = Executors.newSingleThreadScheduledExecutor();

    public final synchronized <T> Future<T> track(Future<T> future) {
        pendingFutures.add(future);
        return future;
    }

    public final synchronized <T> List<Future<T>> trackAll(List<Future<T>> futures) {
        pendingFutures.addAll(futures);
        return futures;
    }

    public final synchronized <T> ScheduledFuture<T> trackScheduled(ScheduledFuture<T> future) {
        pendingFutures.add(future);
        return future;
    }

    /**
     * cancel(false) stops tasks that have not started and does not interrupt running ones; the
     * list is then emptied.
     */
    public synchronized void cancelAll() {
        for (Future future : pendingFutures) {
            future.cancel(false);
        }
        pendingFutures.clear();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }

    @Override
    public void execute(Runnable command) {
        // Scheduling with 0 delay yields a future for a plain Runnable, so execute calls can be
        // cancelled too.
        track(delegate.schedule(command, 0, TimeUnit.MILLISECONDS));
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        // invokeAll has already waited for every task, so the recorded futures are complete.
        return trackAll(delegate.invokeAll(tasks));
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws ExecutionException, InterruptedException {
        return delegate.invokeAny(tasks);
    }

    @Override
    public boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        return trackScheduled(delegate.schedule(command, delay, unit));
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        return trackScheduled(delegate.scheduleAtFixedRate(command, initialDelay, period, unit));
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        return trackScheduled(delegate.scheduleWithFixedDelay(command, initialDelay, delay, unit));
    }

    @Override
    public void shutdown() {
        delegate.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return track(delegate.submit(task));
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return trackAll(delegate.invokeAll(tasks, timeout, unit));
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        return delegate.invokeAny(tasks, timeout, unit);
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        return trackScheduled(delegate.schedule(callable, delay, unit));
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return track(delegate.submit(task, result));
    }

    @Override
    public Future<?> submit(Runnable task) {
        return track(delegate.submit(task));
    }
}
