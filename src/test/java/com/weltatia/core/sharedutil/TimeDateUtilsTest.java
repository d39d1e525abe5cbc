/*
 * Checks TimeDateUtils: GMTDate cuts a Date down to whole seconds, and both expiry helpers give a
 * moment the given number of seconds from now.
 */
package com.weltatia.core.sharedutil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

class TimeDateUtilsTest {

  @Test
  void gmtDateDropsMilliseconds() {
    // Example: 1_700_000_000_789 ms loses its 789 ms and compares equal to 1_700_000_000_000.
    assertEquals(new Date(1_700_000_000_000L), TimeDateUtils.GMTDate(new Date(1_700_000_000_789L)));
  }

  @Test
  void expiryLiesTheGivenSecondsAhead() {
    long expected = System.currentTimeMillis() + 3_600_000L;
    // The five-second margin covers the time between computing expected and the call.
    assertTrue(Math.abs(TimeDateUtils.updateDate(3600).getTime() - expected) < 5_000);
    // The string form must be parseable by new Date(String) to land near the same moment.
    assertTrue(Math.abs(new Date(TimeDateUtils.updateExpireDate(3600)).getTime() - expected) < 5_000);
    assertTrue(TimeDateUtils.updateExpireDate(0).endsWith(" GMT"));
  }
}
