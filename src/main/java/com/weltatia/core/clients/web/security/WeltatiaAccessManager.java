/*
 * Javalin calls manage in place of each route handler, and it either runs the handler or writes
 * the refusal itself. Roles are checked in order, so PUBLIC wins over AUTHED when a route has
 * both. The key is looked up from Environment on every call rather than kept in a field. The
 * return after each handle stops the code from falling through to the 401 reply.
 */
package com.weltatia.core.clients.web.security;

import com.weltatia.core.clients.web.responses.SimpleResponse;
import com.weltatia.core.sharedutil.Environment;

import io.javalin.http.Context;
import io.javalin.http.Handler;
import io.javalin.http.HttpStatus;
import io.javalin.security.AccessManager;
import io.javalin.security.RouteRole;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Lets routes without a role or with PUBLIC through. AUTHED routes need an access-key header equal
 * to the ACCESS_KEY setting; everything else is answered with 401.
 */
public class WeltatiaAccessManager implements AccessManager {

  @Override
  public void manage(@NotNull Handler handler, @NotNull Context ctx, @NotNull Set<? extends RouteRole> routeRoles) throws Exception {
    if (routeRoles.isEmpty() || routeRoles.contains(AccessRoles.PUBLIC)) {
      handler.handle(ctx);
      return;
    }

    // An unset ACCESS_KEY matches no header, so AUTHED routes stay closed.
    String accessKey = Environment.INSTANCE.get("ACCESS_KEY");
    if (routeRoles.contains(AccessRoles.AUTHED) && accessKey != null && accessKey.equals(ctx.header("access-key"))) {
      handler.handle(ctx);
      return;
    }

    ctx.status(HttpStatus.UNAUTHORIZED).json(SimpleResponse.error("Unauthorized"));
  }
}
