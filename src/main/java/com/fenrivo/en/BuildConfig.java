package com.fenrivo.en;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
