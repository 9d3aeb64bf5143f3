package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Helper methods for file related operations.
 *
 */

public class FileStorage {

    static {
        String demoPath = Environment.getExternalStorageDirectory() + "/demo/";
    }



    /**
     * Overwrites the saved file in the app's data directory with string. IO failures are printed
     * and otherwise ignored.
     */
    static public void writeSavedFile(Context context, String string) {
        // FileWriter truncates existing content and encodes with the platform default charset. The
        // writer is closed also when a write fails.
        try (FileWriter writer = new FileWriter(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName)) {
            writer.write(string);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
    return string value of the saved file, otherwise an empty string;
     */
    public static String readSavedFile(Context context) {
        String jsonString;
        try {
            final File file = new File(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized from available(), and one read call is relied on to fill it.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            // Decodes with the platform default charset, matching how writeSavedFile encodes.
            jsonString = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            jsonString = "";
        }
        return jsonString;
    }

    /**
     * Returns true whenever the file existed, whether or not delete() succeeded.
     */
    public static boolean deleteSavedFile(Context context) {
        final File file = new File(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);
        if (file.exists()) {
            file.delete();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set image with Caption using Glide; does nothing if either view is null
     *
     * @param imageView    - Target ImageView
     * @param webLink      - web url link of the image
     * @param caption      - image caption
     * @param tvCaption    - caption text view {@link TextView}
     * @param mainActivity - context instance
     */
    public static void setImageWithCaption(final ImageView imageView, String webLink, String caption, final TextView tvCaption, Activity mainActivity) {
        if (tvCaption == null || imageView == null)
            return;
        tvCaption.setText(caption);

        try {
            // Glide.with ties the request to the activity lifecycle. Exceptions, such as those for
            // a destroyed activity, are printed and swallowed.
            final RequestBuilder<Drawable> load = Glide
                    .with(mainActivity)
                    .load(webLink);
            load.thumbnail(0.2f);
            load.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * provide the content type of file url requested
     *
     * @param url file url
     * @return file mime type
     */
    public static String getMimeType(String url) {
        // Returns null when the URL has no recognizable extension or the extension has no known
        // type.
        String type = null;
        final String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
