package unnamed;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.loveplusplus.update";
  public static final String BUILD_TYPE = "release";
}
