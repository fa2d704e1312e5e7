package com.fenneren.endercraftdiamondminer;

public final class BuildConfig {
  /**
   * Is this a debug build?
   */
  public static final boolean DEBUG = false;
}
