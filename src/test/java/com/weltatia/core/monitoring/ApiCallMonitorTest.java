/*
 * Makes one ATLauncher call through CoreApiClients, then waits up to 150 seconds for an influx
 * entry with a requests line for that endpoint and platform. value=[1-9] requires the value to
 * start with a non-zero digit, so a count of zero fails.
 */
package com.weltatia.core.monitoring;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltatia.core.StandIn;
import com.weltatia.core.clients.CoreApiClients;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class ApiCallMonitorTest {

  @Test
  void countedCallArrivesAtTheInfluxWrite() throws Exception {
    new CoreApiClients(LoggerFactory.getLogger("ApiCallMonitorTest")).getAtlauncherApi().getSimplePackInfo();

    // The registry pushes once a minute, so the count may take up to two steps to arrive.
    assertTrue(StandIn.await("influx", e -> e.getAsJsonArray("lines").asList().stream().anyMatch(line -> line.getAsString().matches(
        "requests,.*endpoint=v1/packs/simple,.*platform=atlauncher.* value=[1-9].*")), 150).isPresent());
  }
}
