/*
 * Fixed build constants: debugging off, a release build type, and package and version name
 * strings.
 */
package app.buildinfo;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "firebase.com.protolitewrapper";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "18.0.1";
}
