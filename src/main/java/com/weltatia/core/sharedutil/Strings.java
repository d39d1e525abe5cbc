/*
 * Static wrappers over commons-lang3 StringUtils; empty means null or zero length, so a string of
 * spaces counts as set.
 */
package com.weltatia.core.sharedutil;

import org.apache.commons.lang3.StringUtils;

/**
 * String checks shared by the clients and helpers, handed on to commons-lang3.
 */
public class Strings {
  public static boolean isNullOrEmpty(String value) {
    return StringUtils.isEmpty(value);
  }

  /**
   * True when any one value is null or empty; called with no values at all it gives false.
   */
  public static boolean isAnyNullOrEmpty(String... values) {
    return StringUtils.isAnyEmpty(values);
  }

  /**
   * Upper-cases the first character only, so "forge" gives "Forge"; null stays null.
   */
  public static String capitalize(String value) {
    return StringUtils.capitalize(value);
  }
}
