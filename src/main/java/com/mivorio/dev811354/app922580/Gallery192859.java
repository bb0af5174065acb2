/*
 * Shows a grid of photo thumbnails stored in the app's assets and lets the user open a photo, set
 * it as wallpaper, or share it. Tapping a cell calls back into the activity through
 * PhotoClickListener, which starts a content activity for that index. Long-pressing builds a
 * context menu whose item id is the grid position and whose group id picks the action, and
 * onContextItemSelected decodes both. Setting a wallpaper may first need the storage permission,
 * so the chosen position is kept in a field until onRequestPermissionsResult resumes the action.
 * The wallpaper is then either written straight from the asset stream or copied to the public
 * Pictures folder and offered to a system chooser. A receiver for ACTION_WALLPAPER_CHANGED shows a
 * success message only while the direct path has its pending flag raised.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts as its own PhotoClickListener: the adapter hands this activity to every view holder, so a
 * tap on any cell lands in openPhotoContent.
 */
public class Gallery192859 extends MivorioActivity implements PhotoClickListener {

    /**
     * Computed once in the static initializer and read by view holders to decide whether the
     * wallpaper menu entry appears at all.
     */
    private static boolean wallpaperSupported;
    /**
     * Set to true in the static initializer and not changed anywhere in this class, so the share
     * entry and share action are always enabled here.
     */
    private static boolean shareEnabled;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Set to 2 before a permission request so the rationale dialog's callback asks with the same
     * code that onRequestPermissionsResult matches.
     */
    int requestCode;
    /**
     * Grid position of the photo chosen for the wallpaper, kept so the action can resume after the
     * asynchronous permission result arrives.
     */
    private int selectedPosition;
    /**
     * -1 means not yet resolved; onCreate fills it in only while it still holds -1.
     */
    int activityIndex;
    private int ignored;
    /**
     * Raised just before a direct setStream call and lowered either on IOException or when the
     * wallpaper-changed broadcast arrives, so the success message is tied to this activity's own
     * request.
     */
    private boolean wallpaperPending;
    /**
     * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the
     * activity's.
     */
    private final BroadcastReceiver wallpaperReceiver; 
    private static MivorioActivity.AdHelper helper;
    /**
     * Side length in pixels of each square thumbnail, derived from the display size in onCreate.
     */
    private int columnWidth;
    private int columnCount;
    /**
     * 1 selects a grid; 0 and any other value select a single-column list, with spacing added only
     * in grid mode.
     */
    private int layoutMode;

    public Gallery192859() {
        super();
        this.activityIndex=-1;
        this.ignored=-1;
        this.wallpaperPending=false;
        this.wallpaperReceiver=new Gallery192859.WallpaperSetReceiver();
        this.columnWidth=0;
        this.columnCount=0;
        this.layoutMode=1;
    }

    @Override
    protected final boolean isAdShown()
    {
        // Delegates to the shared static helper, passing "none" as its second argument.
        return Gallery192859.helper.shouldShow(this, "none");
    }

    static {
        // Evaluated once when the class loads, so every instance and every view holder sees the
        // same flags.
        Gallery192859.wallpaperSupported=!DeviceCapabilities.isWallpaperUnsupported();
        Gallery192859.shareEnabled=true;
        Gallery192859.helper=new MivorioActivity.AdHelper();
    }

    @Override
    public final String[] getActivityClassNames() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery192859_activity_title);
    }

    @Override
    protected final String getSubtitle() {
        return "Photo Index";
    }

    @Override
    protected final void setContentLayout() {
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Registers the receiver before anything can trigger a direct wallpaper set, so the change
        // broadcast is not missed.
        final IntentFilter wallpaperFilter=new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, wallpaperFilter);
        if(this.activityIndex== -1) {
            this.activityIndex=ActivityIndex.of(this);
        }
        initLayout();
        this.recyclerView=this.findViewById(R.id.recycler);
        if(this.recyclerView!= null) {
            final Display defaultDisplay=((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter display side. For a 1080x1000 display that is
            // min(360, 333) = 333, which gives 1080/333 = 3 columns before rounding.
            this.columnWidth=Math.min(defaultDisplay.getWidth()/3, defaultDisplay.getHeight()/3);
            this.columnCount=defaultDisplay.getWidth()/this.columnWidth;
            // round the column count up when the width does not divide evenly
            if(this.columnCount<(double)defaultDisplay.getWidth()/this.columnWidth) {
                ++this.columnCount;
            }
            // Widens the cells so the columns share the full display width: 1080/4 = 270 pixels
            // each. On a 1080x1920 display the width is 360, the division is exact, and the width
            // stays 360 for 3 columns.
            this.columnWidth=defaultDisplay.getWidth()/this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch(this.layoutMode) {
                case 0: {
                    this.layoutManager=new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    // The span count comes from the column count computed above, so the grid has
                    // as many columns as the cell width was sized for.
                    this.layoutManager=new GridLayoutManager(this, this.columnCount);
                    break;
                }
                default: {
                    this.layoutManager=new LinearLayoutManager(this);
                    break;
                }
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The adapter gets the cell width to size each thumbnail as a square, and gets this
            // activity as the click listener.
            this.adapter=new PhotoAdapter(this, this.columnWidth, this);
            if(this.layoutMode==1) {
                this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // refreshAds repeats this call so the content banner is attached again after a refresh.
        AdBanner.attach(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver holds a reference to this
        // activity.
        this.unregisterReceiver(this.wallpaperReceiver);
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

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Re-attaches the content banner after the base class refresh, mirroring the call at the
        // end of onCreate.
        AdBanner.attach(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        final int itemId;
        boolean handled;
        // The labeled block lets the default case break out with the base class's answer. Groups
        // 1, 2 and 3 fall through to the line that marks the item as handled.
        selection: {
            handled=false;
            itemId=menuItem.getItemId();
            if(itemId== -1) {
                handled=super.onContextItemSelected(menuItem);
            }
            else {
                switch(menuItem.getGroupId()) {
                    case 1: {
                        if(Gallery192859.wallpaperSupported) {
                            // Stored before any permission check so both the immediate path and
                            // the later permission callback use the same position.
                            this.requestCode = 2;
                            this.selectedPosition = itemId;
                            // The wallpaper is set right away only when the write permission is
                            // already held.
                            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            {
                                // When a rationale is due, the request is made only if the user
                                // presses OK. Cancel shares the same listener and ends the action
                                // with nothing done.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    final String s = this.getString(R.string.file_save_permission_request);
                                    final DialogInterface.OnClickListener permissionDialogListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(final DialogInterface dialogInterface, final int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                ActivityCompat.requestPermissions(Gallery192859.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery192859.this.requestCode);
                                            }
                                        }
                                    };
                                    new AlertDialog.Builder(this).setMessage(s).setPositiveButton(android.R.string.ok, permissionDialogListener).setNegativeButton(android.R.string.cancel, permissionDialogListener).create().show();
                                    break;
                                }
                                // The result arrives later in onRequestPermissionsResult, which
                                // resumes with selectedPosition.
                                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                break;
                            }
                            // Reached only when the permission is already granted, so the
                            // wallpaper is set without a request.
                            this.setWallpaper(this.selectedPosition);
                        }
                        break;
                    }
                    // Group 2 is accepted and marked handled without any action.
                    case 2:
                        break;
                    case 3: {
                        if (!Gallery192859.shareEnabled) {
                            break;
                        }
                        Intent createChooser = null;
                        if(Gallery192859.shareEnabled){
                            final Intent shareIntent=new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // An empty entry in the photo list yields an empty path, and no
                            // chooser is started.
                            final String photoPath=this.getPhotoPath(itemId);
                            if(photoPath!= "") {
                                // The stream URI is the provider authority followed by the
                                // asset-relative path, for example
                                // "Gallery192859/gallery_0/photo.jpg".
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev811354.app922580.provider.FileAssetProvider/" + photoPath));
                                createChooser=Intent.createChooser(shareIntent,this.getString(R.string.share_using));
                            }
                        }
                        if(createChooser!= null) {
                            this.startActivity(createChooser);
                            break;
                        }
                        break;
                    }
                    default: {
                        handled=super.onContextItemSelected(menuItem);
                        break selection;
                    }
                }
                // Groups 1, 2 and 3 report the item as handled whether or not an action was
                // started.
                handled=true;
            }
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(final int code, final String[] permissions, final int[] grantResults) {
        // Only request code 2, the wallpaper flow, is handled here. An empty result array, as when
        // the request is interrupted, or a denial ends silently.
        if(code==2) {
            if(grantResults.length<=0 || grantResults[0]!=PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Uses the position saved in onContextItemSelected, because the request gives no
            // position back.
            this.setWallpaper(this.selectedPosition);
        }
        else {
            super.onRequestPermissionsResult(code, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    private String getPhotoPath(final int position) {
        // Grid positions index this array and the thumbnail array used by the adapter, so the two
        // are read in parallel and position must be a valid index into both. An entry "photo.jpg"
        // gives "Gallery192859/gallery_0/photo.jpg".
        final String[] photoFiles = this.getResources().getStringArray(R.array.Gallery192859_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Gallery192859/gallery_0/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Below Gingerbread, unless the fallback forces the chooser, the asset is streamed directly
     * into WallpaperManager. Otherwise it goes through attachToWallpaperChooser.
     */
    private void setWallpaper(final int position) {

        if (Gallery192859.wallpaperSupported) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                if (!WallpaperFallback.forceChooser()) {
                    final String photoPath = this.getPhotoPath(position);
                    if (photoPath != "") {
                        try {
                            // Raised before setStream so the wallpaper-changed broadcast that
                            // follows shows the success message.
                            this.wallpaperPending = true;
                            final InputStream inputStream = this.getResources().getAssets().open(photoPath);
                            final WallpaperManager instance = WallpaperManager.getInstance(this);
                            try {
                                // The finally block closes the asset stream even when setStream
                                // throws.
                                instance.setStream(inputStream);
                            } finally {
                                inputStream.close();
                            }
                            return;
                        } catch (IOException ex) {
                            // Lowered on failure so a later wallpaper change from elsewhere does
                            // not show a success message.
                            this.wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    return;
                }
            }
            // Also reached on Gingerbread and later, where the photo is offered to other apps
            // instead of being written directly.
            this.attachToWallpaperChooser(position);
        }
    }

    /**
     * Copies the asset into public storage, resolves it to a MediaStore content URI, and asks the
     * system to let the user pick an app for ACTION_ATTACH_DATA.
     */
    private void attachToWallpaperChooser(final int position) {
        if (Gallery192859.wallpaperSupported) {
            final String photoPath = this.getPhotoPath(position);
            if (photoPath != "") {
                // The only caller checks wallpaperSupported first, so the copy is always made
                // under the name "wallpaper".
                final Uri copiedUri = this.copyPhotoToStorage(position, Gallery192859.wallpaperSupported);
                final Uri uri = copiedUri == null ? null : findMediaUri(this, new File(copiedUri.getPath()));
                // A null URI, for example when the copy failed, ends the action with no chooser
                // and no message.
                if(uri != null) {
                    final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(uri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // Grants read and write access on the content URI to whichever app the user
                    // picks.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent createChooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                    createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(createChooser);
                        return;
                    }
                    catch (ActivityNotFoundException notFound) {
                        // With no app able to handle the chooser, the fallback activity is tried
                        // first, then a direct write from the asset just as in setWallpaper.
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.launch(this);
                            return;
                        }
                        try {
                            if(photoPath != "") {
                                try {
                                    this.wallpaperPending=true;
                                    final InputStream inputStream=this.getResources().getAssets().open(photoPath);
                                    final WallpaperManager instance=WallpaperManager.getInstance(this);
                                    try {
                                        instance.setStream(inputStream);
                                    } finally {
                                        inputStream.close();
                                    }
                                    return;
                                } catch (IOException ex) {
                                    this.wallpaperPending=false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        }
                        catch (NullPointerException ex2){
                            // the direct wallpaper fallback is skipped on failure
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the MediaStore image row whose _data column equals the file's absolute path. A
     * match with _id 42 returns the external images URI with "/42" appended.
     */
    private static Uri findMediaUri(final Context context, final File file) {
        final String absolutePath = file.getAbsolutePath();
        final Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ "_id" }, "_data=? ", new String[] { absolutePath }, null);
        if (query != null && query.moveToFirst()) {
            final int id = query.getInt(query.getColumnIndex("_id"));
            // The cursor is closed on the found path here and on the not-found path below.
            query.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (query != null) {
            query.close();
        }
        // The scan requested in copyPhotoToStorage runs elsewhere, so the row may not exist yet;
        // inserting one with _data set yields a URI immediately. A missing file gives null.
        if (file.exists()) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        return null;
    }

    private Uri copyPhotoToStorage(final int position, boolean useWallpaperName) {
        File file = null;
        final String photoPath=this.getPhotoPath(position);
        if(photoPath != "") {
            final Uri photoUri = Uri.parse(photoPath);
            if(photoUri != null) {
                // For "Gallery192859/gallery_0/photo.jpg" the last segment is "photo.jpg" and the
                // extension is ".jpg".
                String fileName = photoUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // With useWallpaperName set, the extension is kept and the base name is replaced,
                // giving "wallpaper.jpg".
                if(useWallpaperName) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                final File directory;
                // From Froyo on, the public Pictures directory comes from the platform. Earlier
                // versions build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Food Wallpaper");
                }
                else{
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Food Wallpaper");
                }
                if(!directory.exists()) {
                    directory.mkdirs();
                }

                String absolutePath = directory.getAbsolutePath();
                if(absolutePath != null) {
                    absolutePath=Gallery192859.uniqueFilePath(absolutePath, fileName, extension);
                }
                Uri fileUri;
                if(absolutePath != null) {
                    fileUri = Uri.parse(absolutePath);
                    if(fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }
                else {
                    fileUri = null;
                }
                if(file != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package.
                        // Otherwise it throws an IOException, which lands in the catch and makes
                        // the method return null.
                        Gallery192859.copyStream(this.getResources().getAssets().openFd(photoPath), file);
                        // Asks the media scanner to index the new file so galleries and MediaStore
                        // can find it.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return null;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    private static String uniqueFilePath(final String directory, final String name, final String extension) {
        String fileName = name + extension;
        File file = new File(directory, fileName);
        int i = 0;
        for(; file.exists(); file = new File(directory, fileName)){
            i++;
            fileName = name + i + extension;
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies the descriptor's stream into the file in 8 KB chunks until read returns -1. Errors
     * are printed and rethrown to the caller.
     */
    private static void copyStream(final AssetFileDescriptor descriptor, final File file) throws IOException {
        InputStream reader = null;
        OutputStream writer = null;
        try {
            final byte[] array = new byte[8192];
            reader = new BufferedInputStream(descriptor.createInputStream());
            writer = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                final int read = reader.read(array);
                if (read == -1) {
                    break;
                }
                writer.write(array, 0, read);
            }
        }
        catch (IOException ioException) {
            ioException.printStackTrace();
            throw ioException;
        }
        finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (writer != null) {
                    // Closing the buffered writer flushes its last partial buffer to the file.
                    writer.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    @Override
    public final void openPhotoContent(int photoIndex) {
        try {
            // Loads the content activity by name. If the class is absent, the catch swallows the
            // error and the tap does nothing.
            Class<?> contentClass = Class.forName("com.mivorio.dev811354.app922580.Gallery192859_Content");
            final Intent intent = new Intent(this, contentClass);
            // CLEAR_TOP reuses an existing instance of the content activity in the task, and
            // "index_position" tells it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", photoIndex);
            ActivityStarter.start(this, intent);
        }
        catch (ClassNotFoundException ignored) {
        }
    }

    @Override
    protected final boolean isPhotoSelectable() {
        return false;
    }

    /**
     * Binds one cell per entry of the thumbnail array, loading each bitmap through the shared
     * loader and sizing cells to the width computed by the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        String[] photoFiles;
        Resources resources;
        private AdManager photoLoader;
        private int columnWidth;
        private PhotoClickListener listener;
        int arrayResId;
        
        public PhotoAdapter(final Context context, final int columnWidth, final PhotoClickListener listener) {
            super();
            this.photoLoader=null;
            this.arrayResId=R.array.Gallery192859_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.photoLoader = AdManager.getInstance(context);
            this.resources=context.getResources();
            this.photoFiles=this.resources.getStringArray(this.arrayResId);
            this.columnWidth=columnWidth;
            this.listener=listener;
        }
        
        @Override
        public final int getItemCount() {
            // The cell count follows the thumbnail array, not the full-size photo array used by
            // the activity.
            return this.photoFiles.length;
        }
        
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            // Inflated with the parent for layout params but not attached, as RecyclerView needs
            // to attach the view itself.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.columnWidth, this.listener);
        }
        
        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
            if (holder != null && holder.thumbnail != null) {
                final String path = "Gallery192859/gallery_0/" + this.photoFiles[position];
                final ThumbnailLoadListener loadListener = new ThumbnailLoadListener(holder.thumbnail, path);
                // The tag records which path the view is waiting for. A drawable returned at once
                // clears it, otherwise the load listener receives the view and path.
                holder.thumbnail.setTag(path);
                // Returns a ready drawable or null; in the null case the result goes to
                // loadListener instead.
                final BitmapDrawable drawable = this.photoLoader.loadBitmap(path, loadListener);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }
        
        /**
         * Forwards taps to the listener and builds the long-press menu. The thumbnail is forced to
         * a square of the given size.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail;
            private PhotoClickListener listener;
            
            public PhotoViewHolder(final View view, final int size, final PhotoClickListener clickListener) {
                super(view);
                this.thumbnail = null;
                this.listener = clickListener;
                view.setOnClickListener(this);
                // The context menu is registered only if at least one of its two actions is
                // enabled.
                if (Gallery192859.wallpaperSupported || Gallery192859.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }
            
            @Override
            public final void onClick(final View view) {
                if (this.listener != null) {
                    // The current adapter position is passed on unchanged, including -1 when the
                    // holder no longer has a position.
                    final int adapterPosition = this.getAdapterPosition();
                    this.listener.openPhotoContent(adapterPosition);
                }
            }
            
            @Override
            public final void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
                // Each entry's item id is the position and its group id is the action (1
                // wallpaper, 3 share), matching the decoding in onContextItemSelected.
                final int adapterPosition = this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery192859.wallpaperSupported) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery192859.shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Inner class so it can read and lower the activity's pending flag. A change broadcast while
     * nothing is pending shows no message.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (Gallery192859.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Lowered after one message so repeated change broadcasts produce only one success
                // message.
                Gallery192859.this.wallpaperPending = false;
            }
        }
    }
}
