/*
 * Checks that once SentryLogger.init has run, a warn-level SLF4J message reaches the "sentry"
 * channel read through StandIn and an info-level one does not. A random marker ties the matches to
 * this run only.
 */
package com.weltatia.core.sharedutil;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltatia.core.StandIn;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SentryLoggerTest {

  /**
   * Matches an entry by its event.message text, which holds the message with the {} placeholder
   * already filled in.
   */
  private static boolean carries(com.google.gson.JsonObject entry, String text) {
    return entry.getAsJsonObject("event").get("message").getAsString().equals(text);
  }

  @Test
  void warnReachesSentryAndInfoDoesNot() throws Exception {
    SentryLogger.init();
    Logger logger = LoggerFactory.getLogger(SentryLoggerTest.class);
    String marker = UUID.randomUUID().toString();

    logger.info("info {}", marker);
    logger.warn("warn {}", marker);

    assertTrue(StandIn.await("sentry", e -> carries(e, "warn " + marker), 30).isPresent());
    // Absence can only be shown by waiting, so this check waits briefly.
    assertTrue(StandIn.await("sentry", e -> carries(e, "info " + marker), 1).isEmpty());
  }
}
