/*
 * Response body shape with an error flag, a message and an optional payload. The constructor is
 * package-private, so callers outside this package use the factories, and each factory fixes error
 * to true or false.
 */
package com.weltatia.core.clients.web.responses;

import org.jetbrains.annotations.Nullable;

public class SimpleResponse {

  public boolean error;
  public String message;
  public @Nullable Object data;

  SimpleResponse(boolean error, String message, @Nullable Object data) {
    this.error = error;
    this.message = message;
    this.data = data;
  }

  /**
   * Not an error, with a blank message and no data.
   */
  public static SimpleResponse empty() {
    return new SimpleResponse(false, "", null);
  }

  public static SimpleResponse error(String message) {
    return new SimpleResponse(true, message, null);
  }

  public static SimpleResponse error(String message, Object data) {
    return new SimpleResponse(true, message, data);
  }

  public static SimpleResponse success(String message) {
    return new SimpleResponse(false, message, null);
  }

  public static SimpleResponse success(String message, Object data) {
    return new SimpleResponse(false, message, data);
  }
}
