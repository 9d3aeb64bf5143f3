/*
 * Copies a file to a new path, then deletes the source and rescans the source path with the media
 * scanner. A source under primary external storage is deleted through File; any other source is
 * deleted through a DocumentFile. Every failure is logged and swallowed, so the caller gets no
 * result or signal.
 */
package app.util;

import androidx.documentfile.provider.DocumentFile;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper class that copies a file to a new location and then removes the source
 *
 */

public class FileCopier {

    public static void copyFile(Context context, File file, File newPath, DocumentFile sourceDocument) {
        // The streams are closed also when opening, reading or writing fails.
        try (InputStream in = new FileInputStream(file.getAbsolutePath());
             OutputStream out = new FileOutputStream(newPath.getAbsolutePath())) {
            int read;
            // 1 KB chunks; read returns -1 at end of stream, and only the bytes actually read are
            // written.
            byte[] buffer = new byte[1024];
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();


            // Deletion is reached only after the whole copy succeeds, because any exception jumps
            // to the catch blocks. The check is a plain substring test on the path.
            if (file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getPath())) {
                file.delete();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // On KitKat and later, sourceDocument must be non-null.
                    sourceDocument.delete();
                } else {
                    // findFile returns null when no child has that name; the call on it then
                    // throws, and the generic catch logs it.
                    DocumentFile.fromFile(file.getParentFile()).findFile(file.getName()).delete();
                }
            }
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        } catch (FileNotFoundException fnfe) {
            Log.e("ABC", fnfe.getMessage());
        } catch (Exception e) {
            Log.e("ABC", e.getMessage());
        }
    }
}
