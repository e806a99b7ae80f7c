package app.util2;

/** The memory figures put into logs and support mails. */
public final class MemoryUtils {

    private static final long MB = 1024 * 1024;

    private MemoryUtils() {
    }

    public static String getMemoryStatus() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        return "Memory : used " + used / MB + " MB, free " + (runtime.maxMemory() - used) / MB + " MB, max "
                + runtime.maxMemory() / MB + " MB";
    }
}
