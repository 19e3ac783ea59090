package com.miretor.dc;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.zrwl.dc";
    public static final boolean DEBUG = false;
    public static final boolean isLog = false;
    public static final boolean isTest = false;
    public static final String FLAVOR = "vivo";
    public static final String VERSION_NAME = "v1.0";
    public static final int VERSION_CODE = 1;
    public static final String BUILD_TYPE = "release";
}
