/*
 * Static builders for the app's modal dialogs. Each call creates a new Dialog on the given
 * context, inflates its layout and, for most, narrows the window to nine tenths of
 * AppConstants.displayWidth. It then wires the buttons to close the dialog and/or forward the
 * click to caller listeners, and shows it. No dialog reference is returned or stored. Whether a
 * listener runs before or after dismiss differs per dialog; where it runs first, a listener that
 * throws leaves the dialog open.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.lorsaria.photovideolocker.R;
import com.lorsaria.photovideolocker.datalayers.model.AdsOfThisCategory;

public class AppDialogs {

    /**
     * The OK button runs the caller's listener and then closes the dialog; the cancel icon closes
     * it without calling the listener.
     */
    public static void showSdCardPathDialog(Activity mainActivity, View.OnClickListener onGotItClickListener) {
        final Dialog sdCardPathDialog = new Dialog(mainActivity);
        sdCardPathDialog.setContentView(R.layout.dialog_choose_sdcard_path);
        // The fresh params are filled from the window's current attributes first, so applying them
        // changes only the size fields.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = sdCardPathDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Integer math: a displayWidth of 1080 gives 1080 - 108 = 972 pixels, and a
            // displayWidth of 0 gives a width of 0. This replaces the MATCH_PARENT width set two
            // lines above.
            lp.width = AppConstants.displayWidth - (AppConstants.displayWidth / 10);
            window.setAttributes(lp);
        }

        final AppCompatImageView ivCancelDialog = sdCardPathDialog.findViewById(R.id.ivCancelDialog);
        final Button btnOk = sdCardPathDialog.findViewById(R.id.btnOk);

        ivCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdCardPathDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button itself is passed as the clicked view, and the listener runs while the
                // dialog is still showing.
                onGotItClickListener.onClick(btnOk);
                sdCardPathDialog.dismiss();
            }
        });
        sdCardPathDialog.show();
    }

    /**
     * Both the image button and the cancel icon close the dialog and then call their own listener,
     * so both listeners must be non-null. drawableId must name a drawable resource, which becomes
     * the image on the confirm button.
     */
    public static void showConfirmationDialog(Context mContext, int drawableId, String size, String message
            , View.OnClickListener onClickListenerConfirmation, View.OnClickListener onClickListenerCancel) {
        final Dialog confirmationDialog = new Dialog(mContext);
        confirmationDialog.setContentView(R.layout.layout_confirmation_dialog);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = confirmationDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.displayWidth - (AppConstants.displayWidth / 10);
            window.setAttributes(lp);
        }

        final AppCompatTextView tvTotalSize = confirmationDialog.findViewById(R.id.tvTotalSize);
        final AppCompatTextView tvConfirmationMessage = confirmationDialog.findViewById(R.id.tvConfirmationMessage);
        final AppCompatImageView imageViewConfirmationBtn = confirmationDialog.findViewById(R.id.ivConfirmationButton);
        final AppCompatImageView ivCancelDialog = confirmationDialog.findViewById(R.id.ivCancelDialog);

        imageViewConfirmationBtn.setImageDrawable(ContextCompat.getDrawable(mContext, drawableId));
        tvTotalSize.setText(size);
        tvConfirmationMessage.setText(message);
        imageViewConfirmationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the dialog is no longer showing when the
                // listener executes.
                confirmationDialog.dismiss();
                onClickListenerConfirmation.onClick(v);
            }
        });
        ivCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
                onClickListenerCancel.onClick(v);
            }
        });

        confirmationDialog.show();
    }


    /**
     * Back press cancels this dialog without calling either listener, because it is cancelable and
     * has no cancel listener.
     */
    public static void showDeleteFileDialog(Activity activity, final View.OnClickListener onClickListenerOk,
                                            final View.OnClickListener onClickListenerCancel) {
        final Dialog deleteFileDialog = new Dialog(activity);
        deleteFileDialog.setContentView(R.layout.dialog_delete_file);
        deleteFileDialog.setCancelable(true);
        // The transparent window background lets the layout's own shape show. Enter and exit
        // animations come from the DialogTheme style.
        deleteFileDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteFileDialog.getWindow().setWindowAnimations(R.style.DialogTheme);

        final Button btnCancel = deleteFileDialog.findViewById(R.id.btnCancel);
        final Button btnOk = deleteFileDialog.findViewById(R.id.btnOk);
        final TextView tvContent = deleteFileDialog.findViewById(R.id.tvContent);
        final TextView tvDialogTitle = deleteFileDialog.findViewById(R.id.tvDialogTitle);

        // Applied after setContentView. The window spans the full width and wraps its content
        // height, instead of the nine-tenths width used by most dialogs here.
        deleteFileDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        /** perform click operation on btnOk btn */
        btnOk.setOnClickListener(view -> {
            // In both buttons the listener runs first and the dialog closes after it.
            onClickListenerOk.onClick(view);
            deleteFileDialog.dismiss();
        });

        /** perform click operation on btnCancel btn */
        btnCancel.setOnClickListener(view -> {
            onClickListenerCancel.onClick(view);
            deleteFileDialog.dismiss();
        });

        deleteFileDialog.show();
    }

    /**
     * setCancelable(false) blocks both back press and outside taps, so only tvBuy and tvCancel end
     * this dialog. tvBuy forwards to onClickOk before closing; tvCancel only closes.
     */
    public static void showBuyAdfreeDialog(Context context, View.OnClickListener onClickOk) {
        final Dialog buyadfree = new Dialog(context);
        buyadfree.setContentView(R.layout.dialog_buy_adfree);
        buyadfree.setCanceledOnTouchOutside(false);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = buyadfree.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.displayWidth - (AppConstants.displayWidth / 10);
            window.setAttributes(lp);
        }
        buyadfree.setCancelable(false);

        final AppCompatTextView tvCancel = buyadfree.findViewById(R.id.tvCancel);
        final AppCompatTextView tvBuy = buyadfree.findViewById(R.id.tvBuy);


        tvBuy.setOnClickListener(v -> {
            onClickOk.onClick(v);
            buyadfree.dismiss();
        });
        tvCancel.setOnClickListener(v -> buyadfree.dismiss());
        buyadfree.show();
    }

    /**
     * An informational dialog: it is not cancelable, takes no callback, and its single tvBuy
     * button only closes it.
     */
    public static void showBuyAdfreePendingDialog(Context context) {
        final Dialog buyadfree = new Dialog(context);
        buyadfree.setContentView(R.layout.dialog_buy_adfree_pending);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = buyadfree.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.displayWidth - (AppConstants.displayWidth / 10);
            window.setAttributes(lp);
        }
        buyadfree.setCancelable(false);
        final AppCompatTextView tvBuy = buyadfree.findViewById(R.id.tvBuy);

        tvBuy.setOnClickListener(v -> buyadfree.dismiss());
        buyadfree.show();
    }

    /**
     * The update button forwards to updateClick but does not close the dialog. tvLater cancels it,
     * and so does back press, because cancelable stays at its default.
     */
    public static void showUpdateAvailableDialog(final Context mContext, String version, final View.OnClickListener updateClick) {
        final Dialog updateAvailableDialog = new Dialog(mContext);
        updateAvailableDialog.setContentView(R.layout.dialog_app_update_available);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = updateAvailableDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.displayWidth - (AppConstants.displayWidth / 10);
            window.setAttributes(lp);
        }

        AppCompatTextView tvAppVersion = updateAvailableDialog.findViewById(R.id.tvAppVersion);
        AppCompatTextView btnUpdateNow = updateAvailableDialog.findViewById(R.id.tvUpdateNow);
        AppCompatTextView tvLater = updateAvailableDialog.findViewById(R.id.tvLater);

        // The version is appended directly to the new_version string with no separator, so any
        // spacing must come from the resource. A null version throws from concat.
        tvAppVersion.setText(mContext.getResources().getString(R.string.new_version).concat(version));
        btnUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateClick.onClick(view);
            }
        });
        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel rather than dismiss, which also fires any cancel listener; none is set on
                // this dialog.
                updateAvailableDialog.cancel();
            }
        });
        updateAvailableDialog.show();
    }

    /**
     * The close icon is the only control, and it only dismisses the dialog.
     */
    public static void showInternetConnectionDialog(Context mContext) {
        final Dialog internetConnectionDialog = new Dialog(mContext);
        internetConnectionDialog.setContentView(R.layout.dialog_internet_connection);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = internetConnectionDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.displayWidth - (AppConstants.displayWidth / 10);
            window.setAttributes(lp);
        }

        final AppCompatImageView ivClose = internetConnectionDialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                internetConnectionDialog.dismiss();
            }
        });

        internetConnectionDialog.show();
    }

    /**
     * appDetail supplies the logo link and the app name. FileStorage.setImageWithCaption puts the
     * name in tvAdvAppName and loads the logo with Glide, and does neither if either view is
     * missing.
     */
    public static void showNavigatePlaystoreDialog(Activity mContext, AdsOfThisCategory appDetail, final View.OnClickListener onClickListenerOkBtn) {
        final Dialog playstoreDialog = new Dialog(mContext);
        playstoreDialog.setContentView(R.layout.dialog_navigate_playstore);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = playstoreDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.displayWidth - (AppConstants.displayWidth / 10);
            window.setAttributes(lp);
        }

        final AppCompatImageView ivAdvAppLogo = playstoreDialog.findViewById(R.id.ivAdvAppLogo);
        final AppCompatTextView tvAdvAppName = playstoreDialog.findViewById(R.id.tvAdvAppName);
        final AppCompatTextView tvAdvDescription = playstoreDialog.findViewById(R.id.tvAdvDescription);
        final AppCompatTextView tvOk = playstoreDialog.findViewById(R.id.tvYes);
        final AppCompatTextView tvCancel = playstoreDialog.findViewById(R.id.tvNo);

        FileStorage.setImageWithCaption(ivAdvAppLogo, appDetail.getAppLogo(), appDetail.getAppName(), tvAdvAppName, mContext);
        // The description joins three pieces with no added spaces: the
        // are_you_sure_you_want_to_open string, the app name, then the in_playstore string.
        tvAdvDescription.setText(mContext.getResources().getString(R.string.are_you_sure_you_want_to_open).concat(appDetail.getAppName()).concat(mContext.getResources().getString(R.string.in_playstore)));

        tvOk.setOnClickListener(v -> {
            // The dialog closes before the caller's listener runs.
            playstoreDialog.dismiss();
            onClickListenerOkBtn.onClick(v);
        });

        tvCancel.setOnClickListener(view -> playstoreDialog.dismiss());

        // Outside taps are ignored, but back press still cancels, because the dialog stays
        // cancelable.
        playstoreDialog.setCanceledOnTouchOutside(false);
        playstoreDialog.show();
    }

    /**
     * The window keeps its layout-driven size. tvRate closes the dialog and then hands off to
     * AppUtils.rateApp with the same context; tvNotNow only closes it.
     */
    public static void showRateAppDialog(Context mContext, View.OnClickListener onClickListener) {
        final Dialog rateAppDialog = new Dialog(mContext);
        rateAppDialog.setContentView(R.layout.dialog_rate_app);
        rateAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView tvRate = rateAppDialog.findViewById(R.id.tvRate);
        final TextView tvNotNow = rateAppDialog.findViewById(R.id.tvNotNow);
        tvRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateAppDialog.dismiss();
                AppUtils.rateApp(mContext);
            }
        });
        tvNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateAppDialog.dismiss();
            }
        });
        rateAppDialog.setCanceledOnTouchOutside(false);
        rateAppDialog.show();
    }

    /**
     * btnRestore runs the caller's listener and then closes the dialog; the cancel icon only
     * closes it.
     */
    public static void showRestoreDialog(Activity mainActivity, View.OnClickListener onClickListener) {
        final Dialog restoreDialog = new Dialog(mainActivity);
        restoreDialog.setContentView(R.layout.dialog_restore);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = restoreDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.displayWidth - (AppConstants.displayWidth / 10);
            window.setAttributes(lp);
        }

        final AppCompatImageView imageViewCancelRestoreDialog = restoreDialog.findViewById(R.id.ivCancelDialog);
        final AppCompatTextView tvRestore = restoreDialog.findViewById(R.id.tvRestore);
        final AppCompatButton btnRestore = restoreDialog.findViewById(R.id.btnRestore);

        imageViewCancelRestoreDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreDialog.dismiss();
            }
        });
        btnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
                restoreDialog.dismiss();
            }
        });
        restoreDialog.show();
    }

}
