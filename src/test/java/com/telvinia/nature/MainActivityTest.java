/*
 * Drives MainActivity under Robolectric with native graphics and checks each bottom-navigation
 * action by what it leaves behind: the system wallpaper bitmap, a JPEG in the Social Dps folder,
 * started intents, dialogs, toasts and log lines under the tag "TAG". Each test starts from a
 * freshly set-up activity whose main looper has been drained. Later idles run work that an action
 * posts to that looper. A saved or set image is tied to a page by comparing colour channels within
 * a small tolerance.
 */
package com.telvinia.nature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, and the idle then runs
        // callbacks posted during those steps, so the tests start from a settled screen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls performClick on the menu item's own view inside the bottom navigation bar.
     */
    private void tap(int itemId) {
        activity.findViewById(R.id.bottom_navigation_view).findViewById(itemId).performClick();
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String dialogMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Fails unless the folder holds exactly one file whose name is digits followed by
     * Social_Dps.jpg, such as 123Social_Dps.jpg. If the folder is missing, listFiles returns null
     * and the test fails on the length check.
     */
    private File onlySavedFile() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "Social Dps").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("\\d+Social_Dps\\.jpg"));
        return files[0];
    }

    private Bitmap decode(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private void assertShowsPage(int page, Bitmap bitmap) {
        // The expected colour is the source drawable's top-left pixel. The output may be scaled or
        // recompressed, so its centre pixel is used instead.
        int expected = BitmapFactory.decodeResource(activity.getResources(), ImagePagerAdapter.images[page]).getPixel(0, 0);
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Shifts 0, 8 and 16 pick out the blue, green and red bytes of an ARGB int, and alpha is
        // skipped. Each channel may differ by up to 4, so an expected 0x80 accepts 0x7C through
        // 0x84.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 4);
        }
    }

    @Test
    public void openShowsThePagesAndBannerAndAsksForStorage() {
        // Opening the activity must ask for the storage permission with request code 200.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        ViewPager pager = activity.findViewById(R.id.viewPageAndroid);
        assertEquals(ImagePagerAdapter.images.length, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void swipeMovesCurrentPageToTheNextImage() {
        ViewPager pager = activity.findViewById(R.id.viewPageAndroid);
        long time = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // Drags from 10 px inside the right edge in ten moves, each 8% of the width and 10 ms
        // apart, then releases at x=10. That is far and fast enough for the pager to settle on the
        // next page.
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y, 0));
        for (int step = 1; step <= 10; step++) {
            float x = pager.getWidth() - 10 - step * pager.getWidth() * 0.08f;
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(1, activity.currentPage);

        // A new instance starts at page 0, so the current page is not carried over between
        // instances.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, reopened.currentPage);
    }

    @Test
    public void setAsWallpaperAsksAndSetsTheCurrentImageOnYesOnly() {
        // Setting currentPage directly chooses the image the actions use, without swiping.
        activity.currentPage = 1;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);

        tap(R.id.add_bottomNav);
        assertEquals("Are you sure you want to Set as Wallpaper?", dialogMessage());
        // Answering no must leave the system wallpaper unset.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        tap(R.id.add_bottomNav);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so that anything posted after the positive answer has run before
        // the wallpaper and the result dialog are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertShowsPage(1, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Wallpaper Changed Successfully", dialogMessage());
    }

    @Test
    public void shareWritesTheCurrentImageAndOpensTheChooser() throws Exception {
        activity.currentPage = 2;
        tap(R.id.meeting_bottomNav);

        File saved = onlySavedFile();
        assertShowsPage(2, decode(saved));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.parse("file://" + saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveWritesTheFileOrReportsAFailedWrite() throws Exception {
        tap(R.id.assign_bottomNav);
        assertShowsPage(0, decode(onlySavedFile()));
        assertEquals("Moved to folder Social dps.", ShadowToast.getTextOfLatestToast());

        // The saved file is deleted before the folder because a directory must be empty to be
        // deleted. A plain file then takes the folder's name so the next write fails, and that
        // failure must show the permission toast.
        File folder = new File(Environment.getExternalStorageDirectory(), "Social Dps");
        onlySavedFile().delete();
        folder.delete();
        assertTrue(folder.createNewFile());
        tap(R.id.assign_bottomNav);
        assertEquals("Sorry ! you don't have allowed Permission.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsOpensTheStoreSearch() {
        tap(R.id.meeting_bottomNavasas);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Expects a VIEW intent to the store search URL.
        assertEquals("https://play.google.com/store/search?q=pub:examplestudio", intent.getDataString());
    }

    @Test
    public void storageAnswersToastAndAskAgainWhereARationaleApplies() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // An empty result array, as for a cancelled request, must show no toast.
        activity.onRequestPermissionsResult(200, storage, new int[0]);
        assertEquals(0, ShadowToast.shownToastCount());

        activity.onRequestPermissionsResult(200, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted, Now you can store images in your phone.", ShadowToast.getTextOfLatestToast());

        // Without a rationale, a denial shows only a toast, so the latest dialog must still be the
        // one from before.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.onRequestPermissionsResult(200, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied, You cannot store images in your phone.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        // With a rationale, a denial shows a dialog whose positive button asks again with code
        // 200. assertNotSame shows that a new request was recorded.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        activity.onRequestPermissionsResult(200, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You need to allow access to both the permissions", dialogMessage());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void interstitialIsShownBeforeAnActionAndReloadedAfterItCloses() {
        // The first action shows the interstitial loaded during setup, so nothing is logged. Its
        // close and reload are answered only on the main looper.
        tap(R.id.assign_bottomNav);
        assertTrue(ShadowLog.getLogsForTag("TAG").isEmpty());

        // The looper has not run yet, so no interstitial is loaded and the action logs exactly
        // once.
        tap(R.id.assign_bottomNav);
        assertEquals("The interstitial wasn't loaded yet.", ShadowLog.getLogsForTag("TAG").get(0).msg);

        // Idling delivers the close and the reload, so the wallpaper action finds an ad ready and
        // adds no second log line.
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.add_bottomNav);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("TAG").size());
    }
}
