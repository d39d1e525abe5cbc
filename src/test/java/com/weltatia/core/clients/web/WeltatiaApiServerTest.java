/*
 * Starts one API server for the whole class with the access manager and two routes, one PUBLIC and
 * one AUTHED, and calls them over plain HTTP on the PORT setting. It checks that CORS headers come
 * back on allowed and refused replies alike. It also checks that the AUTHED route only opens with
 * the exact ACCESS_KEY value.
 */
package com.weltatia.core.clients.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltatia.core.clients.web.responses.SimpleResponse;
import com.weltatia.core.clients.web.security.AccessRoles;
import com.weltatia.core.clients.web.security.WeltatiaAccessManager;
import com.weltatia.core.sharedutil.Environment;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class WeltatiaApiServerTest {

  private static WeltatiaApiServer server;
  private final HttpClient client = HttpClient.newHttpClient();

  @BeforeAll
  static void start() {
    server = new WeltatiaApiServer(LoggerFactory.getLogger("ApiServerTest"), new WeltatiaAccessManager(), s -> {
      s.getJavalin().get("/open", ctx -> ctx.json(SimpleResponse.success("open")), AccessRoles.PUBLIC);
      s.getJavalin().get("/closed", ctx -> ctx.json(SimpleResponse.success("closed", 42)), AccessRoles.AUTHED);
    });
    server.start();
  }

  @AfterAll
  static void stop() {
    server.getJavalin().stop();
  }

  private HttpResponse<String> get(String path, String key) throws Exception {
    HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + Environment.INSTANCE.get("PORT") + path));
    // A null key sends no access-key header at all, unlike an empty string.
    if (key != null) request.header("access-key", key);
    return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
  }

  @Test
  void publicRouteAnswersWithCorsHeaders() throws Exception {
    HttpResponse<String> response = get("/open", null);
    assertEquals(200, response.statusCode());
    assertTrue(response.body().contains("\"message\":\"open\""), response.body());
    assertEquals("*", response.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
    assertTrue(response.headers().firstValue("Access-Control-Allow-Headers").orElse("").contains("access-key"));
  }

  @Test
  void authedRouteNeedsTheAccessKey() throws Exception {
    // A missing header and a wrong value must be refused the same way.
    for (String key : new String[]{null, "wrong-key"}) {
      HttpResponse<String> refused = get("/closed", key);
      assertEquals(401, refused.statusCode());
      assertTrue(refused.body().contains("\"error\":true"), refused.body());
      // The CORS header on a 401 shows it is added even when the access manager refuses the call.
      assertEquals("*", refused.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
    }

    HttpResponse<String> allowed = get("/closed", Environment.INSTANCE.get("ACCESS_KEY"));
    assertEquals(200, allowed.statusCode());
    assertTrue(allowed.body().contains("\"data\":42"), allowed.body());
  }
}
