/*
 * Holds mutable app-wide static values: names for a data file, a launch key, a database and its
 * table, folder paths under primary external storage, and the display size that the dialog helpers
 * read when sizing windows.
 */
package app.util;

import android.os.Environment;

import com.lorsaria.photovideolocker.datalayers.model.Consent;

public class AppConstants {

    public static Consent consent;

    /**
     * Stays 0 unless assigned; the dialogs set their width to this minus a tenth, so 1080 gives
     * 972.
     */
    public static int displayWidth;
    public static int displayHeight;
    public static String adDataFileName = "adDataFile";
    public static String launchedFromNotifKey = "launchedFromNotif";
    public static String databaseName = "Vault";

    public static int databaseVersion = 1;
    public static String secureVaultTableName = "tableUserSecureVault";
    /**
     * These paths are built once, when the class is first initialized.
     */
    public static String videoHiddenDirPath = Environment.getExternalStorageDirectory().getPath() + "/.Hidden/.video/";
    public static String imageHiddenDirPath = Environment.getExternalStorageDirectory().getPath() + "/.Hidden/.image/";
    public static String fileHiddenDirPath = Environment.getExternalStorageDirectory().getPath() + "/.Hidden/.file/";
    public static String photoVideoLockerDirPath = Environment.getExternalStorageDirectory().getPath() + "/Photo Video Locker/";

}
