package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import app.callback.DecryptCallback;

import com.lorsaria.photovideolocker.datalayers.storage.QueryClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the activities and fragments.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Human readable size with one decimal above bytes, e.g. 1536 gives "1.5 KB" and 1023 gives
     * "1023 B".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        double value = size;
        int unit = 0;
        // 1023.95 would print as "1024.0", so such values move up to the next unit.
        while (value >= 1023.95 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, SIZE_UNITS[unit]);
    }

    /**
     * Restores files.get(i) to the folder parentPaths.get(i) (ending in '/'). A folder outside
     * primary storage is written through pickedDir when there is one; otherwise the file is moved
     * with {@link FileCopier}. Restored files leave the vault table and are scanned into the media
     * store. Runs on the calling thread; the callback hears the folder of the last restored file,
     * and is not called when nothing was restored.
     */
    public static void copyFromVault(Activity activity, DocumentFile pickedDir, QueryClass queryClass,
                                     List<File> files, List<String> parentPaths, DecryptCallback callback) {
        String lastFolder = null;
        final int count = Math.min(files.size(), parentPaths.size());
        for (int i = 0; i < count; i++) {
            final File file = files.get(i);
            final String folderPath = parentPaths.get(i);
            String restoredPath;
            String folder;
            if (!isOnPrimaryStorage(folderPath) && pickedDir != null) {
                folder = folderOfTree(pickedDir, folderPath);
                final String restoredName = copyToDocumentTree(activity, pickedDir, file);
                restoredPath = restoredName == null ? null : folder + restoredName;
            } else {
                restoredPath = moveToFolder(activity, file, folderPath);
                folder = folderPath;
            }
            if (restoredPath == null) {
                continue;
            }
            queryClass.deleteFileFromVault(file.getName());
            MediaScannerConnection.scanFile(activity, new String[]{restoredPath}, null, null);
            lastFolder = folder;
        }
        if (lastFolder != null && callback != null) {
            callback.onDecrypted(lastFolder);
        }
    }

    /**
     * Moves file into folderPath, creating the folder. Returns the new path, or null when the copy
     * did not complete (the vault file is then kept).
     */
    private static String moveToFolder(Context context, File file, String folderPath) {
        final File folder = new File(folderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "Cannot create folder " + folderPath);
            return null;
        }
        final File target = new File(folder, file.getName());
        final long length = file.length();
        FileCopier.copyFile(context, file, target, null);
        if (!target.exists() || target.length() != length) {
            Log.e(TAG, "Restoring " + file.getName() + " failed");
            return null;
        }
        // FileCopier only deletes sources under primary storage.
        if (file.exists() && !file.delete()) {
            Log.e(TAG, "Cannot delete vault file " + file.getAbsolutePath());
        }
        return target.getAbsolutePath();
    }

    /**
     * Writes file into the picked tree and deletes it from the vault. Returns the name the new
     * document got (the provider may change it to keep names unique), or null on failure.
     */
    private static String copyToDocumentTree(Context context, DocumentFile pickedDir, File file) {
        String mimeType = FileStorage.getMimeType(file.getAbsolutePath());
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        final DocumentFile document = pickedDir.createFile(mimeType, file.getName());
        if (document == null) {
            Log.e(TAG, "Cannot create " + file.getName() + " in " + pickedDir.getUri());
            return null;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = context.getContentResolver().openOutputStream(document.getUri())) {
            if (out == null) {
                throw new IOException("No output stream for " + document.getUri());
            }
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Restoring " + file.getName() + " failed", e);
            document.delete();
            return null;
        }
        if (!file.delete()) {
            Log.e(TAG, "Cannot delete vault file " + file.getAbsolutePath());
        }
        final String name = document.getName();
        return name != null ? name : file.getName();
    }

    /**
     * File system path (ending in '/') of a tree picked in the document UI, e.g. document id
     * "1234-5678:Music" gives "/storage/1234-5678/Music/". Returns fallback when the id is not of
     * that form.
     */
    private static String folderOfTree(DocumentFile pickedDir, String fallback) {
        try {
            final String documentId = DocumentsContract.getDocumentId(pickedDir.getUri());
            final int colon = documentId.indexOf(':');
            if (colon < 0) {
                return fallback;
            }
            final String volume = documentId.substring(0, colon);
            final String relative = documentId.substring(colon + 1);
            final String root = "primary".equalsIgnoreCase(volume)
                    ? Environment.getExternalStorageDirectory().getPath()
                    : "/storage/" + volume;
            return relative.isEmpty() ? root + "/" : root + "/" + relative + "/";
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean isOnPrimaryStorage(String path) {
        final String primary = Environment.getExternalStorageDirectory().getPath();
        return path.equals(primary) || path.startsWith(primary + "/");
    }

    /**
     * With extension true, the text after the last '.' of the file name as written, or "" when
     * there is none. Otherwise the MIME type guessed from the name, which may be null.
     */
    public static String getExtensionOrMimeType(String path, boolean extension) {
        final String name = new File(path).getName();
        final int dot = name.lastIndexOf('.');
        final String fileExtension = dot > 0 ? name.substring(dot + 1) : "";
        if (extension) {
            return fileExtension;
        }
        String mimeType = FileStorage.getMimeType(path);
        if (mimeType == null && !fileExtension.isEmpty()) {
            // MimeTypeMap rejects urls with spaces and other characters, so the name's own
            // extension is tried too.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase(Locale.US));
        }
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(path);
        }
        return mimeType;
    }

    /**
     * True when /storage holds a readable volume other than the primary one ("emulated", "self").
     */
    public static boolean hasSecondaryStorage() {
        final File[] volumes = new File("/storage").listFiles();
        if (volumes == null) {
            return false;
        }
        String primary;
        try {
            primary = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException e) {
            primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        for (File volume : volumes) {
            final String name = volume.getName();
            if ("emulated".equals(name) || "self".equals(name)) {
                continue;
            }
            if (!volume.isDirectory() || !volume.canRead()) {
                continue;
            }
            try {
                // Older devices link a name like "sdcard0" to the primary storage.
                if (volume.getCanonicalPath().equals(primary)) {
                    continue;
                }
            } catch (IOException ignored) {
                // The volume is still counted.
            }
            return true;
        }
        return false;
    }

    public static boolean isInternetConnected(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        final NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Last-modified time as "yyyy-MM-dd HH:mm:ss", so comparing the strings compares the times.
     */
    public static String formatLastModified(File file, Context context) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(file.lastModified()));
    }

    /**
     * Opens this app's Play Store page, in the web browser when there is no store app.
     */
    public static void rateApp(Context context) {
        final String packageName = context.getPackageName();
        final int flags = context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)).addFlags(flags));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(flags));
        }
    }

    public static void hideKeyboardFor(Activity activity, View view) {
        final InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the system settings page of this app; the result comes back with requestCode.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Stores the screen size in pixels in {@link AppConstants#displayWidth} and
     * {@link AppConstants#displayHeight}.
     */
    public static void loadScreenSize(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        AppConstants.displayWidth = metrics.widthPixels;
        AppConstants.displayHeight = metrics.heightPixels;
    }

    /**
     * True when the Play Store installed this app; false for other installers or on any error.
     */
    public static boolean isInstalledFromStore(Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            final String installer;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = packageManager.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = packageManager.getInstallerPackageName(context.getPackageName());
            }
            return PLAY_STORE_PACKAGE.equals(installer);
        } catch (Exception e) {
            return false;
        }
    }
}
