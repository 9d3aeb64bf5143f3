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
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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
     * Restores files.get(i) to the folder parentPaths.get(i). A folder outside primary storage is
     * written through the picked document tree when there is one; otherwise the file is moved with
     * {@link FileCopier}. Restored files leave the vault table, and the callback hears the folder.
     */
    public static void copyFromVault(Activity activity, DocumentFile pickedDir, QueryClass queryClass,
                                     List<File> files, List<String> parentPaths, DecryptCallback callback) {
        String folder = null;
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            folder = parentPaths.get(i);
            File target = new File(folder, file.getName());
            if (!folder.startsWith(Environment.getExternalStorageDirectory().getPath()) && pickedDir != null) {
                copyToDocumentTree(activity, pickedDir, file);
            } else {
                target.getParentFile().mkdirs();
                FileCopier.copyFile(activity, file, target, null);
            }
            queryClass.deleteFileFromVault(file.getName());
            MediaScannerConnection.scanFile(activity, new String[]{target.getAbsolutePath()}, null, null);
        }
        if (folder != null) {
            callback.onDecrypted(folder);
        }
    }

    /**
     * Writes file into the picked tree, then deletes it from the vault.
     */
    private static void copyToDocumentTree(Context context, DocumentFile pickedDir, File file) {
        String mimeType = FileStorage.getMimeType(file.getAbsolutePath());
        DocumentFile document = pickedDir.createFile(mimeType != null ? mimeType : "application/octet-stream", file.getName());
        try (InputStream in = new FileInputStream(file);
             OutputStream out = context.getContentResolver().openOutputStream(document.getUri())) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            file.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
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
        return mimeType != null ? mimeType : URLConnection.guessContentTypeFromName(path);
    }

    /**
     * True when /storage holds a readable volume other than the primary one ("emulated", "self").
     */
    public static boolean hasSecondaryStorage() {
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                if (!"emulated".equals(volume.getName()) && !"self".equals(volume.getName()) && volume.canRead()) {
                    return true;
                }
            }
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
