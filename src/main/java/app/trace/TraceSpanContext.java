/*
 * Declares the tag, metric, trace-id, pending-trace and text accessors that TimedSpan forwards to;
 * each body here is throw null, which raises NullPointerException.
 */
package app.trace;

import com.datadog.opentracing.PendingTrace;

import java.math.BigInteger;
import java.util.Map;

public class TraceSpanContext implements k.c.c {
  public Map<String, String> getTags() {
    throw null;
  }

  public Map<String, Number> getMetrics() {
    throw null;
  }

  public BigInteger getTraceId() {
    throw null;
  }

  public PendingTrace getTrace() {
    throw null;
  }

  @Override
  public String toString() {
    throw null;
  }
}
