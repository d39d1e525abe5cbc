/*
 * Javalin route roles that routes can be tagged with, for an access manager to check.
 */
package com.weltatia.core.clients.web.security;

import io.javalin.security.RouteRole;

@SuppressWarnings("unused")
public enum AccessRoles implements RouteRole {
  PUBLIC,
  AUTHED
}
