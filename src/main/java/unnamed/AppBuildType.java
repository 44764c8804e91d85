/*
 * The two build types the app can run as: development and release.
 */
package unnamed;

/**
 * The build type the app runs as; it picks the server hosts.
 */
public enum AppBuildType {
    DEV,
    RELEASE
}
