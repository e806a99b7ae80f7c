/*
 * Makes threads that all carry the one name given at construction, run as daemons so they never
 * keep the JVM alive, and have no context class loader.
 */
package app.executor;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

  public static final NamedThreadFactory DEFAULT_FACTORY =
      new NamedThreadFactory("dd-task-scheduler");

  public final String threadName;

  public NamedThreadFactory(String threadName) {
    this.threadName = threadName;
  }

  @Override
  public Thread newThread(Runnable r) {
    Thread thread = new Thread(r, threadName);
    thread.setDaemon(true);
    thread.setContextClassLoader(null);
    return thread;
  }
}
