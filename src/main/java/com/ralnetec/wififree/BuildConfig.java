package com.ralnetec.wififree;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
