/*
 * Sends one uptime ping, then waits up to ten seconds for the matching uptime entry to be received
 * and checks that its status is up.
 */
package com.weltatia.core.clients.uptime;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weltatia.core.StandIn;

import org.junit.jupiter.api.Test;

class UptimeMonitorTest {

  @Test
  void pingArrivesAsAPushForTheMonitor() throws Exception {
    UptimeMonitor.pingUptime("monitor-42");
    assertEquals("up", StandIn.await("uptime", e -> e.get("monitor").getAsString().equals("monitor-42"), 10)
        .orElseThrow().get("status").getAsString());
  }
}
