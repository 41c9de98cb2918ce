package com.eldedor.android.mediation.impl.tc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.eldedor.android.mediation.impl.tc";
  @Deprecated
  public static final String APPLICATION_ID = "com.eldedor.android.mediation.impl.tc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 781;
  public static final String VERSION_NAME = "7.8.1-mainland-gdt_4462-tt_4308-ks_3325_interstitial-klevin_2424-rtb-bd_922-ad_type-all-221121174607";
}
