/*
 * Runs the launch screen: it shows the version, may load an AdMob interstitial, waits out a
 * countdown, makes sure the required permissions are granted and then routes once to the next
 * screen. onCreate starts this sequence directly when offline, or when ad consent or ad removal is
 * already recorded; otherwise it waits for onComplete. The timer's finish and the ad's load or
 * failure callbacks each lead to checkStoragePermission, and permission results lead to
 * navigateNext, where the navigated flag lets only the first arrival route. The launched flag
 * decides whether stopping or backing out of the screen kills the process.
 */
package com.lorsaria.photovideolocker.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.callback.OnCompleteListener;
import app.util.AppUtils;
import app.util.PermissionDialogs;
import app.util.log.EventLogger;

import butterknife.BindView;

import com.lorsaria.photovideolocker.R;
import com.lorsaria.photovideolocker.datalayers.storage.AppPref;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements OnCompleteListener {

    private final String tag = SplashActivity.class.getSimpleName();
    @BindView(R.id.tvAppVersion)
    AppCompatTextView tvAppVersion;
    /**
     * Set on the first navigateNext call so later timer, ad or permission callbacks cannot launch
     * a second screen.
     */
    boolean navigated = false;
    /**
     * True once the screen has handed over or has sent the user to app settings; while it is
     * false, onStop and back press end the process.
     */
    boolean launched = false;
    /**
     * Once this is set, checkStoragePermission does nothing more, and the request's outcome is
     * handled in onRequestPermissionsResult instead.
     */
    boolean permissionRequested = false;
    InterstitialAd interstitialAd;
    CountDownTimer countDownTimer;
    int splashDelay;
    private AppPref appPref;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected OnCompleteListener getCallback() {
        // Hands this activity to the base class as its completion listener, whose onComplete
        // starts the splash.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pending purchase handling runs both for users who already removed ads and for those with
        // a purchase still pending.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)
                || AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            handlePendingPurchase();
        }
        // Stored before startSplash so that setSplashDuration, loadInterstitialAd and navigateNext
        // can read the install source from preferences.
        AppPref.getInstance(this).setValue("IS_FROM_PLAY_STORE", AppUtils.isInstalledFromStore(this));
        // Online users without recorded consent or ad removal don't start here; for them the
        // splash begins only through onComplete.
        if (!AppUtils.isInternetConnected(this)) {
            startSplash();

        } else if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false) || AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            startSplash();
        }
    }

    @Override
    protected void onStop() {
        // Going to app settings sets launched first, so that stop does not end the process.
        if (!launched) {
            exitApp();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (!launched) {
            exitApp();
        }
        super.onBackPressed();
    }

    @Override
    public void onComplete() {
        startSplash();
    }

    // Leaving the splash before it hands over ends the whole process.
    private void exitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void cancelTimer() {
        // Nulling the timer makes repeated calls harmless, as when the ad failure path cancels
        // both at once and again three seconds later.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void checkStoragePermission() {
        if (!permissionRequested) {
            // With nothing to request, the permission step is skipped and navigation follows at
            // once.
            if (requiredPermissions.length > 0) {
                if (PermissionDialogs.hasAllPermissions(this, requiredPermissions)) {
                    navigateNext();
                } else {
                    permissionRequested = true;
                    // Any earlier permission dialog is dismissed before the system request is
                    // shown.
                    PermissionDialogs.dismissDialog();
                    requestPermission();
                }
            } else {
                navigateNext();
            }
        }
    }

    private void initInterstitialAd() {
        // Without recorded consent no ad object is made, so loading and showing are skipped and
        // only the countdown drives navigation.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    cancelTimer();
                    new Handler().postDelayed(() -> {
                        cancelTimer();
                        checkStoragePermission();
                    }, 3000);
                }

                @Override
                public void onAdLoaded() {
                    // A loaded ad ends the wait early, so the ad is ready when navigateNext shows
                    // it.
                    cancelTimer();
                    checkStoragePermission();
                }
            });
        }
    }

    private void loadInterstitialAd() {
        // Ads are requested only for store installs, and only when consent created the ad object.
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false) && interstitialAd != null) {
            AdRequest adRequest;
            Bundle extras = new Bundle();
            // The npa extra set to 1 is the AdMob network extra that asks for non-personalized
            // ads; it is attached only when that preference is set.
            extras.putString("npa", "1");
            if (AppPref.getInstance(this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                EventLogger.log("Non personalize", "Non personalize");
            } else {
                adRequest = new AdRequest.Builder().build();

            }
            interstitialAd.loadAd(adRequest);
        }
    }

    private void navigateNext() {
        if (!navigated) {
            navigated = true;

            // Offline with a changed status goes to the demo screen instead.
            if (AppUtils.isInternetConnected(this) | !AppPref.getInstance(this).getValue("isStatusChanged", false)) {
                // appPref is the field set in startSplash, so this branch relies on the splash
                // having started.
                if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                    // On a first run, the start screen opens when ads are active and the main
                    // screen when ads are removed; later runs go to the lock screen either way.
                    if (appPref.getValue("isFirstTime", true)) {
                        Intent i = new Intent(this, StartActivity.class);
                        i.putExtra(getString(R.string.tag), tag);
                        launchActivity(i);
                    } else {
                        Intent i = new Intent(this, LockActivity.class);
                        i.putExtra(getString(R.string.tag), tag);
                        launchActivity(i);
                    }
                } else {
                    if (appPref.getValue("isFirstTime", true)) {
                        Intent i = new Intent(this, MainActivity.class);
                        i.putExtra(getString(R.string.tag), tag);
                        launchActivity(i);
                    } else {
                        Intent i = new Intent(this, LockActivity.class);
                        i.putExtra(getString(R.string.tag), tag);
                        launchActivity(i);
                    }
                }
            } else {
                Intent i = new Intent(this, DemoActivity.class);
                startActivity(i);
                finish();
            }


            // The interstitial is shown over the launched screen only if it has finished loading
            // by now; an unloaded ad is skipped without waiting.
            if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
            // Set before finish so the resulting onStop does not kill the process.
            launched = true;
            finish();
        }
    }

    private void setSplashDuration() {

        // Example: with ads not removed, online and installed from the store, the delay is 15000
        // ms; removing ads, going offline or a non-store install each cut it to 3000 ms.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            splashDelay = 3000;
        } else {
            splashDelay = 15000;
        }

        if (!AppUtils.isInternetConnected(this)) {
            splashDelay = 3000;
        }

        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            splashDelay = 3000;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            List<String> allowedPermission = new ArrayList<>();
            // Example: if two permissions are asked and one is granted, the list holds one against
            // two results, so the dialog is shown again.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    allowedPermission.add(permissions[i]);
            }
            if (allowedPermission.size() == grantResults.length) {
                // An empty result, as when the request is interrupted, neither proceeds nor shows
                // the dialog.
                if (grantResults.length > 0) {
                    proceedAfterPermission();
                }
            } else {
                showPermissionDialog(requestCode, getString(R.string.storage_permission_msg), getString(R.string.allow_storage_permission_text_2));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from app settings with this request code rechecks all permissions rather than
        // relying on the result code.
        if (requestCode == permissionRequestCode) {
            if (PermissionDialogs.hasAllPermissions(this, requiredPermissions)) {
                proceedAfterPermission();
            } else {
                showPermissionDialog(requestCode, getString(R.string.storage_permission_msg), getString(R.string.allow_storage_permission_text_2));
            }
        }
    }

    private void proceedAfterPermission() {
        navigateNext();
    }

    private void showAppVersion() {
        // The version number is fixed text appended to the label, not read from the package.
        tvAppVersion.setText(getString(R.string.app_version).concat("1.1.1"));
    }

    private void showPermissionDialog(int permissionRequestCode, String title, String message) {
        PermissionDialogs.dismissDialog();
        PermissionDialogs.showPermissionDialog(this, title, message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a rationale can be shown, the permissions are asked for again; otherwise
                // the app settings screen opens, and its return comes back through
                // onActivityResult.
                if (PermissionDialogs.shouldShowRationale(SplashActivity.this, requiredPermissions)) {
                    PermissionDialogs.requestPermissions(SplashActivity.this, requiredPermissions, permissionRequestCode);
                } else {
                    AppUtils.openAppSettings(SplashActivity.this, permissionRequestCode);
                    // Marks the screen as handed over so that leaving it for settings does not end
                    // the process.
                    launched = true;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second button closes the screen; unless launched was set, the following
                // onStop ends the process.
                finish();
            }
        });
    }

    private void startSplash() {
        // Returns before any setup when the version view is not bound, so no ad or countdown
        // starts.
        if (tvAppVersion == null) {
            return;
        }
        appPref = AppPref.getInstance(this);
        showAppVersion();
        initInterstitialAd();
        loadInterstitialAd();
        setSplashDuration();
        // The tick interval goes unused and only onFinish matters; the ad callbacks cancel the
        // timer early when the ad loads or fails.
        countDownTimer = new CountDownTimer(splashDelay, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                checkStoragePermission();
            }
        }.start();
    }
}
