/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.lornelio.ehome;

public final class Manifest {
  public static final class permission {
    public static final String PUSH_MESSAGE = "com.lornelio.ehome.permission.JPUSH_MESSAGE";
  }
}
