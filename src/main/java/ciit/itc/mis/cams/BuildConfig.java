package ciit.itc.mis.cams;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ciit.itc.mis.cams";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "full";
  public static final int VERSION_CODE = 39;
  public static final String VERSION_NAME = "4.1";
}
