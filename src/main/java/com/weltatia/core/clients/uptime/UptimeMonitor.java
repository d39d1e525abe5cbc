/*
 * Sends a push heartbeat that marks a monitor as up, on a status host read from UPTIME_MONITOR.
 * The response is closed unread and any error is swallowed, so a failed ping never reaches the
 * caller.
 */
package com.weltatia.core.clients.uptime;

import com.weltatia.core.sharedutil.Environment;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class UptimeMonitor {
  private final static OkHttpClient client = new OkHttpClient()
    .newBuilder()
    .callTimeout(1, TimeUnit.MINUTES)
    .connectTimeout(1, TimeUnit.MINUTES)
    .readTimeout(1, TimeUnit.MINUTES)
    .build();

  /**
   * The first %s is the host and the second is the monitor id. The ping value is left empty.
   */
  private final static String endpoint = "https://%s/api/push/%s?status=up&msg=OK&ping=";

  public static void pingUptime(String monitorId) {
    try {
      Request request = new Request.Builder()
        .url(String.format(endpoint, Environment.INSTANCE.get("UPTIME_MONITOR", "status.uptime.example"), monitorId))
        .cacheControl(new CacheControl.Builder().noCache().build())
        .build();

      client.newCall(request).execute().close();
    } catch (Exception ignored) {}
  }
}
