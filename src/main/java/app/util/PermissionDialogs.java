/*
 * Checks and requests runtime permissions, and shows an explain-and-ask dialog. The latest dialog
 * shown is kept in a static field so that dismissDialog can close it from anywhere. Each
 * showPermissionDialog call overwrites the field, and dismissDialog closes whatever dialog the
 * field holds and then clears it.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.log.EventLogger;

import com.lorsaria.photovideolocker.R;

public class PermissionDialogs {

    /**
     * Package-private. Holds the most recently shown dialog, or null after dismissDialog has
     * completed.
     */
    static Dialog permissionDialog;

    /**
     * Returns the first permission, in array order, that is not granted. Returns an empty string
     * when every permission is granted or the array is empty.
     */
    private static String findDeniedPermission(Context context, String[] permissions) {
        for (final String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        return "";
    }

    /**
     * Only the first denied permission is asked about. For example, with A granted and B and C
     * denied, the result depends on B alone. Below Android M this always returns false.
     */
    public static boolean shouldShowRationale(Activity context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String deniedPermission = findDeniedPermission(context, permissions);
            return !TextUtils.isEmpty(deniedPermission) && context.shouldShowRequestPermissionRationale(deniedPermission);
        }
        return false;
    }

    /**
     * An empty array yields true.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        for (final String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Closes the dialog only if it is still showing, but logs the event and clears the field
     * either way. If dismiss throws, the field is not cleared, because the exception skips past
     * that step.
     */
    public static void dismissDialog() {
        try {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            EventLogger.log("hideDialogWhenDeniedPermission", "dismiss");
            permissionDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Results arrive in the Activity's permission-result callback, tagged with requestCode.
     */
    public static void requestPermissions(Activity context, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(context, permissions, requestCode);
    }

    /**
     * Not cancelable, so only Allow and Skip close this dialog.
     */
    public static void showPermissionDialog(Activity mContext, String msg, String purpose, View.OnClickListener onAllowClickListener, View.OnClickListener onSkipClickListener) {

        permissionDialog = new Dialog(mContext);
        permissionDialog.setContentView(R.layout.dialog_external_permisions);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = permissionDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.displayWidth - (AppConstants.displayWidth / 10);
            window.setAttributes(lp);
        }

        final TextView tvAllow = permissionDialog.findViewById(R.id.tvAllow);
        final TextView tvSkip = permissionDialog.findViewById(R.id.tvSkip);
        final AppCompatTextView tvTitle = permissionDialog.findViewById(R.id.tvPermissionMsg);
        final AppCompatTextView tvContent = permissionDialog.findViewById(R.id.tvPurposePermissionMsg);


        tvTitle.setText(msg);
        tvContent.setText(purpose);
        permissionDialog.setCancelable(false);
        // Each button dismisses its own dialog, even after a newer one has replaced the field.
        final Dialog dialog = permissionDialog;
        /** perform click operation on tvAllow button*/
        tvAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, and the static field is left as is,
                // so a later dismissDialog finds it not showing and only clears it.
                dialog.dismiss();
                onAllowClickListener.onClick(v);
            }
        });

        /** perform click operation on tvSkip button*/
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSkipClickListener.onClick(v);
            }
        });

        permissionDialog.show();
    }


}
