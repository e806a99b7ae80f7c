package app.logging;

/** The name some files log under; the same facade as {@link TimberLogger}. */
public class Logger extends TimberLogger {
}
