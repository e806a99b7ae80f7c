package app.logging;

/** The name some files log under; the same facade as {@link Logger2}. */
public class Logger extends Logger2 {
}
