/*
 * Starts a throwaway JDK HttpServer, sends one request through the shared OkHttp client, and
 * checks that the User-Agent it received equals the USER_AGENT setting. The header is stored in an
 * AtomicReference because the handler runs on a server thread, not the test thread.
 */
package com.weltatia.core.clients;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.weltatia.core.sharedutil.Environment;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class CoreApiClientsTest {

  @Test
  void sharedClientSendsTheUserAgentSetting() throws Exception {
    AtomicReference<String> userAgent = new AtomicReference<>();
    // Port 0 asks the system for a free loopback port, which is read back later through
    // getAddress.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      userAgent.set(exchange.getRequestHeaders().getFirst("User-Agent"));
      // Length -1 sends a reply with no body.
      exchange.sendResponseHeaders(204, -1);
      exchange.close();
    });
    server.start();
    try {
      CoreApiClients clients = new CoreApiClients(LoggerFactory.getLogger("CoreApiClientsTest"));
      Request request = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/").build();
      try (Response response = clients.getHttpClient().newCall(request).execute()) {
        assertEquals(204, response.code());
      }
    } finally {
      server.stop(0);
    }
    assertEquals(Environment.INSTANCE.get("USER_AGENT"), userAgent.get());
  }
}
