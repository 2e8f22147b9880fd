package com.evvirex.cloudlarkxrkit;

/** An app specific resource file.  This version does not use ids. */
public final class R {

  private R() {
    // Prevent instantiation of the R class.
  }

/** Grouping class for strings that are required by the app. */
public static final class string {
    // Name of the app
    public static final int app_name = 0x7f0f001c;
  private string() {}
}

}
