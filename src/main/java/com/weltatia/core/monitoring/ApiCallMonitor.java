package com.weltatia.core.monitoring;

import com.weltatia.core.sharedutil.Environment;

import io.micrometer.core.instrument.Clock;
import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.influx.InfluxConfig;
import io.micrometer.influx.InfluxMeterRegistry;

public class ApiCallMonitor {
  private final MeterRegistry registry;
  private final String clientName;
  private final boolean isEnabled;

  protected ApiCallMonitor(String clientName) {
    this.clientName = clientName;

    // registry is null when this is false, so isEnabled must guard every registry use.
    isEnabled = Environment.INSTANCE.isEnvSet("INFLUX_HOST") && !Environment.INSTANCE.get("INFLUX_HOST").equals("http://127.0.0.1");

    if (isEnabled) {
      this.registry = InfluxMeterRegistry.builder(this.getInflux())
        .clock(Clock.SYSTEM)
        .build();

      // This counter carries only the platform tag, so it is a separate meter from the
      // per-endpoint counters created in countApiCall.
      Counter.builder("requests")
        .description("Total API Calls")
        .tag("platform", this.clientName)
        .register(registry);
    } else {
      registry = null;
    }
  }

  public static ApiCallMonitor createInstance(String clientName) {
    return new ApiCallMonitor(clientName);
  }

  public void countApiCall(String endpoint) {
    if (!isEnabled) {
      return;
    }

    // Each distinct endpoint string gets its own counter, so "quilt"/"mappings" and
    // "quilt"/"loader" are tallied separately. Repeat calls reuse the existing counter.
    registry.counter("requests", "platform", this.clientName, "endpoint", endpoint).increment();
  }

  private InfluxConfig getInflux() {
    // Micrometer reads its settings through get(key) with "influx."-prefixed keys, and unmatched
    // keys return null so library defaults apply. The URI falls back to "INVALID" and the org to
    // "Weltatia".
    return new InfluxConfig() {
      @Override
      public String get(String key) {
        if (key.equals("influx.uri")) {
          return Environment.INSTANCE.get("INFLUX_HOST", "INVALID");
        }
        if (key.equals("influx.token")) {
          return Environment.INSTANCE.get("INFLUX_TOKEN");
        }
        if (key.equals("influx.org")) {
          return Environment.INSTANCE.get("INFLUX_ORG", "Weltatia");
        }
        if (key.equals("influx.bucket")) {
          return Environment.INSTANCE.get("INFLUX_BUCKET");
        }
        return null;
      }
    };
  }
}
