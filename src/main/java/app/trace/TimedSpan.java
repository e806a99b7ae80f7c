/*
 * Pairs a TraceSpanContext with an AtomicLong duration and exposes the context's metrics and trace
 * id by forwarding to it.
 */
package app.trace;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A span holding its context and its duration in nanoseconds.
 */
public class TimedSpan implements k.c.b, g.e.d.a.a.a {

  /**
   * Both fields are public and no constructor here sets them; while span is null, getMetrics,
   * getTraceId and toString throw NullPointerException, and a() returns null.
   */
  public AtomicLong durationNs;
  public TraceSpanContext span;

  public g.e.d.a.a.a toSpanRecord() {
    a().getTrace();
    throw null;
  }

  @Override
  public final TraceSpanContext a() {
    return span;
  }

  public Map<String, String> getTags() {
    Map<String, String> reducedTags = new HashMap<>();
    a().getTags();
    throw null;
  }

  public Map<String, Number> getMetrics() {
    return span.getMetrics();
  }

  public BigInteger getTraceId() {
    return span.getTraceId();
  }

  @Override
  public String toString() {
    // String concatenation renders the AtomicLong as its current number.
    return span.toString() + ", duration_ns=" + durationNs;
  }
}
