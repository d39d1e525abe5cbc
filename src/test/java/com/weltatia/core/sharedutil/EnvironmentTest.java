/*
 * Checks that Environment returns the process environment value and reports whether a key is set.
 * An unset key gives null, and the two-argument get gives the supplied default. The test needs
 * PORT set and WELTATIA_UNSET unset.
 */
package com.weltatia.core.sharedutil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EnvironmentTest {

  @Test
  void processEnvironmentIsReadAndUnsetKeysFallBack() {
    assertEquals(System.getenv("PORT"), Environment.INSTANCE.get("PORT"));
    assertTrue(Environment.INSTANCE.isEnvSet("PORT"));
    assertFalse(Environment.INSTANCE.isEnvSet("WELTATIA_UNSET"));
    assertNull(Environment.INSTANCE.get("WELTATIA_UNSET"));
    assertEquals("fallback", Environment.INSTANCE.get("WELTATIA_UNSET", "fallback"));
  }
}
