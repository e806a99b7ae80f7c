/*
 * Runs periodic callbacks on one shared daemon thread while holding their targets only weakly, so
 * a task stops itself once its target has been garbage collected. scheduleTask wraps the target in
 * a WeakTask, schedules it at a fixed rate and hands the task its own future so it can cancel
 * itself. When the executor is shut down or rejects the task, a NoOpScheduledFuture is returned
 * instead. The overridden ExecutorService methods delegate to the same scheduler, and a JVM
 * shutdown hook drains it.
 */
package app.executor;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Delayed;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TaskScheduler extends AbstractExecutorService {

  public interface Callback<T> {
    void accept(T arg);
  }

  /**
   * Registered as a JVM shutdown hook, it stops new work and gives running tasks up to 5 seconds
   * before interrupting what remains; an interrupted wait goes straight to shutdownNow.
   */
  public static final class ShutdownHook extends Thread {
    public final ScheduledExecutorService service;

    public ShutdownHook(ScheduledExecutorService service) {
      super("dd-exec-shutdown-hook");
      this.service = service;
    }

    @Override
    public void run() {
      service.shutdown();
      try {
        if (!service.awaitTermination(5, TimeUnit.SECONDS)) {
          service.shutdownNow();
        }
      } catch (InterruptedException e) {
        service.shutdownNow();
      }
    }
  }

  public static class WeakTask<T> implements Runnable {
    public final WeakReference<T> reference;
    public final Callback<T> callback;
    public volatile ScheduledFuture<?> future = null;

    public WeakTask(Callback<T> callback, T target) {
      this.reference = new WeakReference<>(target);
      this.callback = callback;
    }

    public void setFuture(ScheduledFuture<?> future) {
      this.future = future;
    }

    @Override
    public void run() {
      // Only this strong local keeps the target reachable during the callback; a cleared reference
      // ends the periodic schedule instead of calling back.
      T t = reference.get();
      if (t != null) {
        callback.accept(t);
      } else if (future != null) {
        future.cancel(false);
      }
    }
  }

  public static class NoOpScheduledFuture implements ScheduledFuture<Object> {
    public NoOpScheduledFuture(String name) {}

    @Override
    public long getDelay(TimeUnit unit) {
      return 0;
    }

    @Override
    public int compareTo(Delayed o) {
      return 0;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
      return false;
    }

    @Override
    public boolean isCancelled() {
      return false;
    }

    @Override
    public boolean isDone() {
      return false;
    }

    @Override
    public Object get() {
      return null;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) {
      return null;
    }
  }

  public static final TaskScheduler INSTANCE = new TaskScheduler();

  public final ScheduledExecutorService scheduler;

  public TaskScheduler() {
    this.scheduler =
        Executors.newSingleThreadScheduledExecutor(NamedThreadFactory.DEFAULT_FACTORY);
    try {
      // addShutdownHook throws IllegalStateException once shutdown has begun, and the scheduler is
      // then left without a hook rather than failing construction.
      Runtime.getRuntime().addShutdownHook(new ShutdownHook(scheduler));
    } catch (IllegalStateException ignored) {
      // The JVM is already shutting down.
    }
  }

  public <T> ScheduledFuture<?> scheduleTask(
      Callback<T> callback,
      T target,
      long initialDelay,
      long period,
      TimeUnit timeUnit,
      String targetName) {
    if (!INSTANCE.isShutdown()) {
      try {
        WeakTask<T> task = new WeakTask<>(callback, target);
        ScheduledFuture<?> future =
            scheduler.scheduleAtFixedRate(task, initialDelay, period, timeUnit);
        // The future is set only after scheduling, so a first run that finds the target already
        // cleared sees a null future and does the cancel on a later run.
        task.setFuture(future);
        return future;
      } catch (RejectedExecutionException ignored) {
        // the executor no longer accepts tasks; fall back to a no-op future
      }
    }
    // Callers always get a non-null future; this one ignores its name, never cancels and reports
    // not done.
    return new NoOpScheduledFuture(targetName);
  }

  @Override
  public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
    return scheduler.awaitTermination(timeout, unit);
  }

  @Override
  public void execute(Runnable command) {
    scheduler.execute(command);
  }

  @Override
  public boolean isShutdown() {
    return scheduler.isShutdown();
  }

  @Override
  public boolean isTerminated() {
    return scheduler.isTerminated();
  }

  @Override
  public void shutdown() {
    scheduler.shutdown();
  }

  @Override
  public List<Runnable> shutdownNow() {
    return scheduler.shutdownNow();
  }
}
