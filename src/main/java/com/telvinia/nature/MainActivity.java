/*
 * Shows a swipeable pager of bundled images and lets the user act on whichever page is selected,
 * using a bottom navigation bar. The four actions are: set the image as wallpaper after a
 * confirmation, share it, save it, or open a store search page. The pager's page-change callback
 * writes currentPage, and the save, share and wallpaper paths read it to pick the image from
 * ImagePagerAdapter.images. Each of those actions first shows the interstitial ad if one is
 * loaded, and closing the ad loads the next one. Storage permission is requested at startup and
 * again before saving, and the answer comes back through onRequestPermissionsResult under request
 * code 200.
 */
package com.telvinia.nature;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class MainActivity extends AppCompatActivity {




    /**
     * Created and attached to the pager at the end of onCreate, and it supplies the image pages.
     */
    ImagePagerAdapter imageAdapter;
    /**
     * Static, so it outlives this activity instance and is shared by all of them. It is assigned
     * only in setAsWallpaper and holds the bitmap most recently passed to WallpaperManager.
     */
    public static Bitmap wallpaperBitmap = null;
    /**
     * The navigation handler sets this to "share" or "else" just before calling saveOrShareImage.
     * Only "share" is tested, so any other value means save.
     */
    String pendingAction = "";
    /**
     * Belongs to this instance, so a new one starts with its pager on the first page; it is updated
     * only by the pager's page-change callback and indexes ImagePagerAdapter.images, so it must stay
     * within that array's bounds.
     */
    public int currentPage = 0;
    /**
     * The banner ad view, looked up in onCreate after setContentView. Its listener toggles its
     * visibility.
     */
    AdView adView;
    /**
     * Builds a two-button dialog in which OK runs the given listener and Cancel only dismisses.
     */
    private void showAlert(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    private boolean hasStoragePermission() {
        // The check goes through the application context, but the request below needs this
        // activity so that the result is delivered to onRequestPermissionsResult.
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        // The request code 200 must match the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},200);
    }


    /**
     * Decodes the current page's image, compresses it to JPEG, and writes it under a random name
     * in a folder on external storage. It then either opens a share chooser for the file or shows
     * a saved toast.
     */
    public void saveOrShareImage(String action) {

        // Showing the ad does not block, so the save or share continues at once behind it.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }else{
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }

        if(!hasStoragePermission()) {
            // The request is asynchronous and execution does not wait for the answer. If the
            // permission is still missing, opening or writing the file can throw an IOException,
            // which the catch below reports with the permission toast.
            requestStoragePermission();
        }
        final Bitmap original = BitmapFactory.decodeResource(this.getResources(),
                ImagePagerAdapter.images[currentPage]);
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality is on a 0 to 100 scale, so 40 trades detail for a smaller file. The whole JPEG
        // is held in memory before writing.
        original.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
        int min = 65;
        int max = 129;
        Random r = new Random();
        // nextInt(64) yields 0 to 63, so the number runs from 65 to 128: 0 gives 65 and 63 gives
        // 128. Only 64 names exist, so a later save can land on an earlier file's name.
        int randomNumber = r.nextInt(max - min) + min;
        final File folder = new File(
                Environment.getExternalStorageDirectory() + File.separator + "Social Dps");
        // The result is ignored. When the folder already exists, mkdirs returns false and nothing
        // changes.
        folder.mkdirs();
        // For example, a random number of 77 produces "77Social_Dps.jpg" inside the folder.
        final File f = new File(folder + File.separator + randomNumber+"Social_Dps" + ".jpg");
        try {
            // When the file already exists this returns false and leaves it in place.
            // FileOutputStream then truncates it, so the new image replaces the old one.
            f.createNewFile();
            final FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }

            if (action.equals("share")) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + f));
                startActivity(Intent.createChooser(share, "Share image using"));
            }
            else
            {
                Toast.makeText(this, "Moved to folder Social dps.", Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Sorry ! you don't have allowed Permission.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the current page's resource as a BitmapDrawable, so that resource must be a bitmap
     * drawable or the cast fails. It hands the bitmap to WallpaperManager and confirms with a
     * dialog. An IOException from setBitmap is only printed, and no dialog appears in that case.
     */
    public void setAsWallpaper() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }else{
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        wallpaperBitmap = ((BitmapDrawable) getResources().getDrawable(
                ImagePagerAdapter.images[currentPage])).getBitmap();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            wallpaperManager.setBitmap(wallpaperBitmap);
            AlertDialog.Builder builder = null;
            // On API 21 and above the dialog uses the device-default minimum-width dialog theme,
            // and older versions use the builder's default theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder =  new AlertDialog.Builder(this,  android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
            }
            else
            {
                builder =  new AlertDialog.Builder(this);
            }

            // Both buttons only dismiss the dialog, and the negative button has an empty label.
            builder.setTitle("").setMessage("Wallpaper Changed Successfully")

                    .setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {


                                }
                            }).setNegativeButton("",
                    new DialogInterface.OnClickListener() {

                        public void onClick(
                                DialogInterface dialog, int which) {


                        }

                    })
                    .setIcon(R.mipmap.ic_launcher)
                    .show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    // admob
    private InterstitialAd interstitialAd;
    /**
     * setContentView must come before the findViewById calls. Ad setup, the permission request,
     * the navigation handler and the pager wiring follow in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        if(!hasStoragePermission()) {
            requestStoragePermission();
        }

        // Loading a fresh request when the ad closes keeps one ready for the next save, share or
        // wallpaper action.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        adView = this.findViewById(R.id.adView);
        AdRequest bannerAdRequest=new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(bannerAdRequest);
        // The banner is made visible only once an ad has loaded, and it is removed from layout
        // when loading fails.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                MainActivity.this.adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                MainActivity.this.adView.setVisibility(View.GONE);
            }

        });
        BottomNavigationView bottomNavigationView =
                findViewById(R.id.bottom_navigation_view);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {

                        AlertDialog.Builder builder = null;
                        switch (item.getItemId()) {
                            // Setting the wallpaper is guarded by a yes/no dialog, and only "yes"
                            // calls setAsWallpaper.
                            case R.id.add_bottomNav:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    // On API 21 and above the confirmation uses the Material alert
                                    // theme.
                                    builder =  new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                                }

                                else
                                {
                                    builder =  new AlertDialog.Builder(MainActivity.this);
                                }

                                builder.setTitle("Want to set as wallpaper")
                                        .setMessage("Are you sure you want to Set as Wallpaper?")
                                        .setPositiveButton(android.R.string.yes,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        setAsWallpaper();

                                                    }
                                                })
                                        .setNegativeButton(android.R.string.no,
                                                new DialogInterface.OnClickListener() {

                                                    public void onClick(
                                                            DialogInterface dialog, int which) {


                                                    }

                                                })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                                break;
                            // Share and save go through the same method and differ only in the
                            // action string passed.
                            case R.id.meeting_bottomNav:
                                pendingAction = "share";
                                saveOrShareImage(pendingAction);

                                break;
                            case R.id.assign_bottomNav:
                                pendingAction = "else";
                                saveOrShareImage(pendingAction);

                                break;
                            case R.id.meeting_bottomNavasas:
                                // ACTION_VIEW lets the system pick an app able to open the store
                                // search link.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/search?q=pub:examplestudio"));
                                startActivity(intent);


                                break;
                        }
                        // Returning true for every item marks the tapped item as selected,
                        // including items not matched by any case.
                        return true;
                    }
                });
        // Making Image slider
        ViewPager viewPage = findViewById(R.id.viewPageAndroid);
        // Keeps one page on each side of the visible one created, which bounds how many decoded
        // images are held at once.
        viewPage.setOffscreenPageLimit(1);

        viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
                // This is the only place currentPage changes, and the save, share and wallpaper
                // actions read it to choose the image.
                currentPage = position;
            }

            public void onPageScrollStateChanged(int state) {

            }
        });

        // Set the ViewPagerAdapter into ViewPager
        imageAdapter = new ImagePagerAdapter(this);

        // Attaching the adapter last means the listener above is already in place when pages
        // appear.
        viewPage.setAdapter(imageAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 200:
                // An empty results array, which occurs when the request is interrupted, is ignored
                // without a message.
                if (grantResults.length > 0) {
                    boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (permissionGranted) {
                        //Permission Granted
                        Toast.makeText(this, "Permission Granted, Now you can store images in your phone.", Toast.LENGTH_LONG).show();
                    } else {
                        //Permission Denied
                        Toast.makeText(this, "Permission Denied, You cannot store images in your phone.", Toast.LENGTH_LONG).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // This is true when the user has denied the permission but can still
                            // be asked. OK then re-requests with code 200, so the answer returns
                            // to this method.
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                showAlert("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            200);
                                                }
                                            }
                                        });
                                // Returning here ends the method just as the break below would.
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

}
