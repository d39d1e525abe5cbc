/*
 * Test helper that fetches the list of received entries from a local HTTP endpoint as a JSON
 * array. It returns the first entry whose kind equals the given one and which the predicate
 * accepts. Tests call it after starting a side effect whose delivery may lag.
 */
package com.weltatia.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Reads what the stand-in of stubs/ has received (https://localhost/received).
 */
public class StandIn {

  private static final HttpClient client = HttpClient.newHttpClient();

  /**
   * Waits up to the given seconds for an entry of the kind that matches, polling every half second.
   */
  public static Optional<JsonObject> await(String kind, Predicate<JsonObject> match, int seconds) throws Exception {
    // seconds is widened to long before multiplying, and the do-while polls at least once even
    // when seconds is 0.
    long end = System.currentTimeMillis() + seconds * 1000L;
    do {
      HttpRequest request = HttpRequest.newBuilder(URI.create("https://localhost/received")).build();
      for (JsonElement entry : JsonParser.parseString(client.send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonArray()) {
        JsonObject object = entry.getAsJsonObject();
        if (object.get("kind").getAsString().equals(kind) && match.test(object)) return Optional.of(object);
      }
      Thread.sleep(500);
    } while (System.currentTimeMillis() < end);
    return Optional.empty();
  }
}
