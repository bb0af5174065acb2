/*
 * Shows the gallery's bundled asset photos in a swipeable pager and offers caption toggling,
 * sharing and set-as-wallpaper for the current page. The photo list comes from a string-array
 * resource; PhotoPagerAdapter builds one PhotoViewerFragment per entry. The captionsOn flag is
 * shared by the menu handler, the page-change callbacks and the adapter, and it is saved across
 * recreation. Sharing copies the asset into internal storage and sends it through a file-provider
 * URI. Setting a wallpaper first checks the storage permission, then either streams the asset
 * straight to WallpaperManager or exports it to the public Pictures folder and hands it to an
 * ACTION_ATTACH_DATA chooser.
 */
package com.mivorio.dev811354.app922580;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery192859_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one AdHelper is shared by every instance of this activity.
     */
    private static MivorioActivity.AdHelper activityHelper = new MivorioActivity.AdHelper();
    @Override
    protected final boolean isAdShown() {
        return activityHelper.shouldShow(this, "none");
    }

    /**
     * Maps the two Unpinned base styles to their Pinned counterparts; any other style from the
     * superclass is returned unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        final int nonContentStyle = super.getThemeStyle();
        if (nonContentStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (nonContentStyle == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return nonContentStyle;
    }

    @Override
    public final String[] getActivityClassNames() { return getResources().getStringArray(R.array.activity_000_classes); }

    @Override
    protected final String getActivityTitle() { return getString(R.string.Gallery192859_activity_title); }

    @Override
    protected final boolean isDetailActivity() { return true; }

    @Override
    protected final String getActivityType() { return "Photo"; }

    @Override
    protected final void setContentLayout() {
		setContentView(R.layout.photo_main);
    }

    int startIndex = -1;
    /**
     * Gates reading the "index_position" extra in onCreate.
     */
    private boolean showStartIndex = true;
    /**
     * Evaluated once per instance; it gates the wallpaper menu item, the context-menu entry and
     * both wallpaper methods.
     */
    private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;

    /**
     * Set to 2 in ensureStoragePermission, which is the code onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    /**
     * Besides seeding captionsOn, a false value removes the captions item from the options menu.
     */
    private boolean captionsEnabledDefault = true;

    // Wallpaper receiver
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to true just before a direct WallpaperManager.setStream and reset on IOException;
     * WallpaperReceiver reads it so a success toast appears only for wallpapers set here.
     */
    private boolean wallpaperPending = false;

    private boolean captionsOn = captionsEnabledDefault;

    /**
     * Must be assigned before the adapter is created, because getItem passes it to every new
     * fragment.
     */
    private AdManager adManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initLayout();

        // Initialize state if we have it, otherwise apply defaults
        if (savedInstanceState != null) {
            // Falls back to true when the bundle has no "CaptionState" key.
            captionsOn = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsOn = captionsEnabledDefault;
        }

        adManager = AdManager.getInstance(this);

        // Wallpaper watcher
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // onDestroy unregisters this receiver, so the registration and unregistration must stay
        // paired.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);

        // Configure page margins
        final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(margin);
        // The adapter is attached before setCurrentItem below, so the start index has pages to
        // land on.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (showStartIndex) {
            Bundle intentExtras = getIntent().getExtras();
            int index = -1;
            if (intentExtras != null) {
                index = intentExtras.getInt("index_position", -1);
            }
            // -1 means the extra was absent or no extras were given; the pager then stays on page
            // 0, and setCurrentItem(index, false) jumps without a scroll animation.
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }

        // Always show ads
        AdBanner.attach(
			this,
			findViewById(R.id.contentAdLayout),
			AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {

        super.refreshAds();

        // Always show ads
        AdBanner.attach(
			this,
			findViewById(R.id.contentAdLayout),
			AdConfig.Placement.CONTENT);
    }

    /**
     * Copies the asset for pagerIndex into getFilesDir() under a name of current milliseconds plus
     * the asset's extension (for example "pic.png" becomes "<millis>.png"). It then shares that
     * copy as a file-provider URI with read permission granted to the receiver. Returns null when
     * sharing is off, the asset path is empty, or any exception occurs while copying or building
     * the URI.
     */
    private Intent buildShareIntent(final int pagerIndex) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String assetPath = getPhotoAssetPath(pagerIndex);
            if (assetPath != "") {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                String uniqueName = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), uniqueName);

                try (InputStream inputStream = getAssets().open(assetPath);
                     FileOutputStream outputStream = new FileOutputStream(file)) {
                    int read = 0;
                    byte[] bytes = new byte[1024];

                    // Copies in 1024-byte chunks until read reports 0 or -1.
                    while ((read = inputStream.read(bytes, 0, 1024)) > 0) {
                        outputStream.write(bytes, 0, read);
                    }

                    // The provider authority is the package name followed by ".provider".
                    Uri photoUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    return shareIntent;

                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Returns null when sharing is disabled or no share intent could be built. Both menu callers
     * check for that.
     */
    private Intent createShareChooser(final int pagerIndex) {
        Intent shareChooser = null;
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(pagerIndex);
            if (shareIntent != null) {
                shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareChooser;
    }


    /**
     * Builds "Gallery192859/gallery_0/" plus the resource entry; returns an empty string for an
     * out-of-range index or a blank entry, and callers skip their work in that case.
     */
    private String getPhotoAssetPath(int index) {
        // Determine the appropriate gallery path
        String assetPath = "";
        String[] photoPaths = getResources().getStringArray(R.array.Gallery192859_photo_files);
        if (index >= 0 && index < photoPaths.length) {
            String path = photoPaths[index];
            if (!"".equals(path)) {
                assetPath = "Gallery192859/gallery_0/" + path;
            }
        }
        return assetPath;
    }

    /**
     * instantiateItem returns the fragment the adapter already holds for the index or creates one,
     * and the adapter's override also records it in fragmentRefs. The bounds check matters because
     * onPageScrolled passes i + 1, which is past the end while on the last page.
     */
    private void applyCaptionState(int index, boolean isVisible, boolean useAnimation) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(isVisible, useAnimation);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }

    /**
     * While dragging, both the page at i and the page at i + 1 being pulled into view get the
     * current caption state without animation, so an incoming page never shows an old state.
     */
    @Override
    public final void onPageScrolled(int i, float v, int pixels) {

        // Apply the caption state to the page being scrolled and to the next one
        applyCaptionState(i, captionsOn, false);
        applyCaptionState(i + 1, captionsOn, false);
    }

    @Override
    public final void onPageSelected(int pos) {

        viewPager.pendingSelection = null;

        // Apply the caption state to the selected page
        applyCaptionState(pos, captionsOn, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Remove captions
            if (!captionsEnabledDefault) {
                menu.removeItem(R.id.captions);
            }
            // Remove wallpaper
            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Added in code with id R.id.share so the share case in onOptionsItemSelected handles
            // it; SHOW_AS_ACTION_ALWAYS keeps it in the action bar.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share: {
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            }
            case R.id.captions: {
                // Only the current page animates the change; every other live fragment is updated
                // instantly in the loop below.
                captionsOn = !captionsOn;
                // Invert the UI for the current item immediately, and invert it for any currently active pager fragments
                int currentPagerIndex = viewPager.getCurrentItem();
                applyCaptionState(currentPagerIndex, captionsOn, true);

                // Update the other pager fragments that are still referenced by the adapter
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment referencedFragment = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        referencedFragment = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment)referencedFragment;
                    if (i != currentPagerIndex && fragment != null) {
                        fragment.setCaptionVisible(captionsOn, false);
                    }
                }
                return true;
            }
            case R.id.set_as_wallpaper:
                // The wallpaper path always goes through the permission check, which sets the
                // wallpaper itself once permission is held.
                ensureStoragePermission();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * If WRITE_EXTERNAL_STORAGE is granted, sets the wallpaper for the current page at once.
     * Otherwise it requests the permission, after a rationale dialog when the system asks for one.
     * The request result arrives in onRequestPermissionsResult under code 2; pressing Cancel in
     * the dialog does nothing, so no wallpaper is set.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showPermissionRationale(
                    getString(R.string.file_save_permission_request),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(
                                        Gallery192859_Content.this,
                                        new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                    break;
                            }
                        }
                    }
                );
            } else {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(
                    this,
                    new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
            }
        } else {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String rationaleText, DialogInterface.OnClickListener listener) {
        // The same listener serves both buttons, and its onClick acts only on BUTTON_POSITIVE.
        new AlertDialog.Builder(this).setMessage(rationaleText).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Items are told apart by group id, since every item id is 0: group 1 is wallpaper and
        // group 3 is share.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperSupported) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int pagerIndex = viewPager.getCurrentItem();
        if (pagerIndex != -1) {
            switch(item.getGroupId()) {
                case 1:
                    if (wallpaperSupported) {
                        ensureStoragePermission();
                    }
                    break;
                // No item is added with group 2 in onCreateContextMenu; this case only consumes
                // the event.
                case 2:

                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareChooser(pagerIndex);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * On API levels below GINGERBREAD, unless WallpaperFallback.forceChooser() returns true,
     * streams the asset directly into WallpaperManager. Otherwise it goes through
     * attachWallpaperImage. wallpaperPending is raised before setStream so the resulting
     * wallpaper-changed broadcast shows the success toast; an IOException lowers the flag and
     * shows a failure toast.
     */
    private void setWallpaper(final int position) {
        if (wallpaperSupported) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.forceChooser()) {

                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    InputStream imageInputStream = null;
                    try {
                        wallpaperPending = true;
                        imageInputStream = Gallery192859_Content.this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(Gallery192859_Content.this).setStream(imageInputStream);
                        } finally {
                            imageInputStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery192859_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                attachWallpaperImage(position);
            }
        }
    }

    /**
     * Exports the asset to public storage, resolves a MediaStore content URI for the copy, and
     * opens an ACTION_ATTACH_DATA chooser in a new task. If no activity can take the chooser, it
     * launches WallpaperFallback when available. Failing that, it streams the asset into
     * WallpaperManager just as setWallpaper does, and a NullPointerException on that path is
     * swallowed.
     */
    private void attachWallpaperImage(final int position) {

        if (wallpaperSupported) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                // Save the asset to a gallery directory and start the attach image activity
                Uri fileUri = exportPhotoToGallery(position, wallpaperSupported);
                Uri androidUri = fileUri == null ? null : findOrInsertMediaUri(this, new File(fileUri.getPath()));

                if (androidUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(androidUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // Always launch this as a new task
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {

                        if (WallpaperFallback.isAvailable()) {

                            WallpaperFallback.launch(this);

                        } else {

                            try {
                                if (assetPath != "") {
                                    InputStream imageInputStream = null;
                                    try {
                                        wallpaperPending = true;
                                        imageInputStream = Gallery192859_Content.this.getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(Gallery192859_Content.this).setStream(imageInputStream);
                                        } finally {
                                            imageInputStream.close();
                                        }
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery192859_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex) {
                                // Fail silently
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up a MediaStore image row whose DATA column equals the file's absolute path. On a hit
     * it appends the row _ID to the images URI, for example id 42 gives EXTERNAL_CONTENT_URI/42.
     * On a miss it inserts a row holding only DATA, but only when the file exists on disk;
     * otherwise it returns null. The cursor is closed on both branches.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }

        if (c != null) {
            c.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private Uri exportPhotoToGallery(final int position, boolean useWallpaperName) {
        final Uri imageUri;
        final File applicationDir;
        File imageFile = null;

        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            imageUri = Uri.parse(assetPath);

            if (imageUri != null) {

                String s = imageUri.getLastPathSegment();
                String extension = s.substring(s.lastIndexOf("."));
                String displayName = s;

                if (useWallpaperName) {
                    if (s == null || "".equals(s)) {
                        displayName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        // Use a fixed name and keep the existing extension
                        displayName = "wallpaper";
                        extension = s.substring(s.lastIndexOf("."));
                    }
                } else {
                    if (s == null || "".equals(s)) {
                        displayName = "image";
                        extension = ".jpg";
                    }
                }

                // API 8 and above use the public Pictures directory; older builds assemble the
                // same location from the external storage root. Both end in the same fixed
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    applicationDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Food Wallpaper");
                } else {
                    applicationDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Food Wallpaper");
                }

                if (!applicationDir.exists()) {
                    applicationDir.mkdirs();
                }

                final String applicationDirPath = applicationDir.getAbsolutePath();
                s = null;
                if (applicationDirPath != null) {
                    s = uniqueFileUrl(applicationDirPath, displayName, extension);
                }

                final Uri mediaUri = s != null ? Uri.parse(s) : null;
                if (mediaUri != null) {
                    imageFile = new File(mediaUri.getPath());
                }

                if (imageFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package; for a
                        // compressed asset it throws, and the method then returns null.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(assetFileDescriptor, imageFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri));
                    } catch(IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                return mediaUri;
            }
        }
        return null;
    }

    private static String uniqueFileUrl(String applicationDirPath, String displayName, String extension) {
        String s = displayName + extension;
        File file = new File(applicationDirPath, s);
        for (int i = 1; file.exists(); i++) {
            s = displayName + i + extension;
            file = new File(applicationDirPath, s);
        }

        return "file://" + applicationDirPath + File.separator + s;
    }

    /**
     * Streams the asset into targetFile through an 8192-byte buffer until read returns -1. Any
     * IOException from copying or closing is printed and then rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            for (int ch = in.read(buffer); ch != -1; ch = in.read(buffer)) {
                out.write(buffer, 0, ch);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * An inner class, so it reads and clears the activity's wallpaperPending; wallpaper changes
     * that this activity did not start produce no toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under "CaptionState", which both onCreate and onRestoreInstanceState read
            // back with a default of true.
            outState.putBoolean("CaptionState", captionsOn);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsOn = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * One page per entry of the photo_files array. fragmentRefs maps each position to a weak
     * reference to the fragment most recently instantiated there, so the caption toggle can reach
     * live pages without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Re-reads the resource array on every call; the count always equals the number of
         * photo_files entries.
         */
        @Override
        public final int getCount() {
            // 1 page per photo
            return getResources().getStringArray(R.array.Gallery192859_photo_files).length;
        }

        /**
         * Takes the path, title and caption at the same index, so the titles and captions arrays
         * must be at least as long as photo_files or indexing throws. Each new fragment receives
         * the current captionsOn, so recreated pages match the toggle.
         */
        @Override
        public final Fragment getItem(int i) {
            Fragment photoFragment = null;
            Resources r = getResources();
            if (r != null) {
                String[] paths = r.getStringArray(R.array.Gallery192859_photo_files);
                String[] photoTitles = r.getStringArray(R.array.Gallery192859_photo_titles);
                String[] photoCaptions = r.getStringArray(R.array.Gallery192859_photo_captions);

                if (paths != null && photoTitles != null && photoCaptions != null) {
                    photoFragment = PhotoViewerFragment.newInstance(
                        "Gallery192859/gallery_0/" + paths[i], photoTitles[i], photoCaptions[i], captionsOn, adManager);
                }
            }
            // If there is no data for the position, return null.
            return photoFragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clears the weak reference but leaves its map entry, so later lookups for this
            // position get a reference that returns null.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The cast below assumes every page is a PhotoViewerFragment; any older reference for
            // the position is cleared and replaced, so the map keeps only the latest fragment.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;

                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
            }
            return fragment;
        }
    }
}
