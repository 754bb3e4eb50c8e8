// Stand-in for an SDK 36 class that Robolectric 4.18.1's wallpaper shadow names and the SDK 35
// android-all jar lacks; without it WallpaperManager fails with NoClassDefFoundError.
package android.app.wallpaper;

/**
 * Has no members, unlike the SDK class.
 */
public final class WallpaperDescription {
}
