/*
 * Wraps a Javalin server whose port comes from PORT, defaulting to 1234. The constructor installs
 * the access manager, enables CORS for any host, and adds a before-handler that sets permissive
 * CORS headers on every request. It then passes itself to the registrar, so routes are added
 * through getJavalin before start is called.
 */
package com.weltatia.core.clients.web;

import com.weltatia.core.clients.web.security.WeltatiaAccessManager;
import com.weltatia.core.sharedutil.Environment;

import io.javalin.Javalin;
import io.javalin.http.Context;
import io.javalin.plugin.bundled.CorsPluginConfig;

import org.slf4j.Logger;

public class WeltatiaApiServer {
  private final Javalin javalin;
  private final int port;
  private final Logger logger;

  public WeltatiaApiServer(Logger logger, WeltatiaAccessManager accessManager, ApiRouteRegistrar routeRegistrar) {
    this.logger = logger;
    // parseInt throws NumberFormatException if PORT is not numeric.
    this.port = Integer.parseInt(Environment.INSTANCE.get("PORT", "1234"));

    this.javalin = Javalin.create();

    // Set up the Access Manager and CORS
    this.javalin.updateConfig(c -> {
      c.accessManager(accessManager);

      c.plugins.enableCors(cors -> cors.add(CorsPluginConfig::anyHost));
    });

    this.javalin.before(ctx -> {
      ctx.header("Access-Control-Allow-Origin", "*");
      ctx.header("Access-Control-Allow-Headers", "Origin, X-Requested-With, Content-Type, Accept, ct-api-key, access-key");
    });

    // Runs last so the registrar gets a fully configured server.
    routeRegistrar.registerRoutes(this);
  }

  public void start() {
    this.javalin.start(this.port);
    // javalin.port() reports the port actually bound after start.
    this.logger.info("API Server started on {}", this.javalin.port());
  }

  /**
   * Sets the same two headers as the before-handler, for handlers that call it directly.
   */
  public void addHeaders(Context ctx) {
    ctx.header("Access-Control-Allow-Origin", "*");
    ctx.header("Access-Control-Allow-Headers", "Origin, X-Requested-With, Content-Type, Accept, ct-api-key, access-key");
  }

  public Javalin getJavalin() {
    return this.javalin;
  }

  public interface ApiRouteRegistrar {
    void registerRoutes(WeltatiaApiServer server);
  }
}
