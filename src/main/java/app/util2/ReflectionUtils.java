package app.util2;

import timber.log.Timber;

/** Reaches optional libraries (e.g. Stetho) by name, so the app runs without them. */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /** Calls a static method by name; null (and logged) when the class or method is not there. */
    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] parameterTypes,
                                            Object... args) {
        try {
            return Class.forName(className).getMethod(methodName, parameterTypes).invoke(null, args);
        } catch (ReflectiveOperationException | LinkageError e) {
            Timber.d("%s: %s.%s is not available: %s", "ReflectionUtils", className, methodName, e);
            return null;
        }
    }

    /** A new instance by class name through its no-argument constructor; null when unavailable. */
    public static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            Timber.d("%s: %s is not available: %s", "ReflectionUtils", className, e);
            return null;
        }
    }
}
