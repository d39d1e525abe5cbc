/*
 * Reads settings through a dotenv loader that combines a .env file with the process environment.
 * INSTANCE is the shared instance the other helpers read from.
 */
package com.weltatia.core.sharedutil;

import io.github.cdimascio.dotenv.Dotenv;

public class Environment {
  public final static Environment INSTANCE = new Environment();

  private final Dotenv env;

  public Environment() {
    // By default dotenv-java throws when no .env file is found.
    this.env = Dotenv.configure().load();
  }

  public boolean isEnvSet(String token) {
    // An unset value and an empty value both return false.
    String val = env.get(token, "");
    return !Strings.isNullOrEmpty(val);
  }

  /**
   * Without a default, an unset token returns null.
   */
  public String get(String token) {
    return env.get(token);
  }

  public String get(String token, String defaultVal) {
    return env.get(token, defaultVal);
  }
}
