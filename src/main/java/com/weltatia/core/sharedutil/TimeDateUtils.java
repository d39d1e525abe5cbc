/*
 * Date helpers built on Calendar in the local time zone, formatting through Date's GMT string
 * form.
 */
package com.weltatia.core.sharedutil;

import java.util.Calendar;
import java.util.Date;

public class TimeDateUtils {
  /**
   * Round-trips through the GMT string, which keeps only whole seconds, so milliseconds are
   * dropped.
   */
  public static Date GMTDate(Date input) {
    return new Date(input.toGMTString());
  }

  /**
   * Adds expires_in seconds to now and formats the result as a GMT string, so 3600 gives one hour
   * ahead. A negative value moves into the past.
   */
  public static String updateExpireDate(int expires_in) {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.SECOND, expires_in);
    return calendar.getTime().toGMTString();
  }

  /**
   * Same offset as updateExpireDate, but returns the Date itself.
   */
  public static Date updateDate(int expires_in) {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.SECOND, expires_in);
    return calendar.getTime();
  }
}
