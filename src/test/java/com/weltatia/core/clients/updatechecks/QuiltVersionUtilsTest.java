/*
 * Checks QuiltVersionUtils' newest loader and mappings, overall and for a given game version; a
 * game version with no match gives null.
 */
package com.weltatia.core.clients.updatechecks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weltatia.core.clients.updatechecks.quilt.QuiltVersionUtils;

import org.junit.jupiter.api.Test;

class QuiltVersionUtilsTest {

  @Test
  void latestLoader() {
    assertEquals("0.23.1", QuiltVersionUtils.getLatestLoader().version);
    assertEquals("0.21.0", QuiltVersionUtils.getLatestLoader("1.19.2").version);
    assertNull(QuiltVersionUtils.getLatestLoader("1.7.10"));
  }

  @Test
  void latestMappings() {
    // An empty game version gives the newest mappings overall, here a 1.20.4 build.
    assertEquals("1.20.4+build.3", QuiltVersionUtils.getLatestMappings("").version);
    assertEquals(23, QuiltVersionUtils.getLatestMappings("1.20.1").build);
    assertNull(QuiltVersionUtils.getLatestMappings("1.7.10"));
  }
}
