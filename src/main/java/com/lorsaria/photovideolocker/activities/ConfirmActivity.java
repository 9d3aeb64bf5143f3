/*
 * Checks a second entry of a lock against the value passed in by the previous screen. BaseActivity
 * inflates the layout and, because this screen is its own OnCompleteListener, may run the consent
 * step, whose completion loads the ads. PIN taps build up enteredPin and redraw the dots; a
 * pattern arrives whole through the lock view's listener. Both paths meet in onConfirmed on a
 * match, and both cancel paths go through returnToLockScreen.
 */
package com.lorsaria.photovideolocker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.callback.OnCompleteListener;
import app.util.AdsHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.amnix.materiallockview.MaterialLockView;
import com.lorsaria.photovideolocker.R;
import com.lorsaria.photovideolocker.datalayers.storage.AppPref;

import java.util.List;

/**
 * Asks for the PIN or pattern that LockActivity recorded once more. A match goes on to the
 * recovery question while setting up, or stores the new lock while resetting; a mismatch clears
 * the entry. Back and cancel return to LockActivity for a new one.
 */
public class ConfirmActivity extends BaseActivity implements OnCompleteListener {

    @BindView(R.id.tvUsername)
    AppCompatTextView tvUsername;
    @BindView(R.id.tvForInstruction)
    AppCompatTextView tvForInstruction;
    @BindView(R.id.ivpin1)
    AppCompatImageView ivpin1;
    @BindView(R.id.ivpin2)
    AppCompatImageView ivpin2;
    @BindView(R.id.ivpin3)
    AppCompatImageView ivpin3;
    @BindView(R.id.ivpin4)
    AppCompatImageView ivpin4;
    @BindView(R.id.tv1)
    AppCompatTextView tv1;
    @BindView(R.id.tv2)
    AppCompatTextView tv2;
    @BindView(R.id.tv3)
    AppCompatTextView tv3;
    @BindView(R.id.tv4)
    AppCompatTextView tv4;
    @BindView(R.id.tv5)
    AppCompatTextView tv5;
    @BindView(R.id.tv6)
    AppCompatTextView tv6;
    @BindView(R.id.tv7)
    AppCompatTextView tv7;
    @BindView(R.id.tv8)
    AppCompatTextView tv8;
    @BindView(R.id.tv9)
    AppCompatTextView tv9;
    @BindView(R.id.tv0)
    AppCompatTextView tv0;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.llPinLock)
    LinearLayout llPinLock;
    @BindView(R.id.patternLock)
    MaterialLockView patternLock;
    @BindView(R.id.rlLockRoot)
    RelativeLayout rlLockRoot;
    @BindView(R.id.llforgotpwd)
    LinearLayout llforgotpwd;
    @BindView(R.id.ivCancelLockActivity)
    AppCompatImageView ivCancelLockActivity;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    private final String className = ConfirmActivity.class.getSimpleName();

    /**
     * The value the entry must equal: four digits for a PIN, or the lock view's simplePattern
     * string for a pattern.
     */
    private String originalPin = "";
    private String userName = "";
    private int lockType;
    private boolean isResetting;
    /**
     * Digits typed so far, never more than four; it is cleared after a mismatch.
     */
    private String enteredPin = "";

    @Override
    protected Integer getLayoutId() {
        // BaseActivity calls this before setContentView, and Android only accepts window features
        // requested before content is set, so these calls must stay here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_lock;
    }

    @Override
    protected OnCompleteListener getCallback() {
        // Returning this makes BaseActivity run the consent step when it is due and call
        // onComplete afterwards.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        originalPin = intent.getStringExtra(getString(R.string.original_pin));
        userName = intent.getStringExtra("userName");
        lockType = intent.getIntExtra("lockType", 0);
        isResetting = intent.getBooleanExtra(getString(R.string.is_resetting), false);

        tvUsername.setText(userName);
        llforgotpwd.setVisibility(View.GONE);
        // Lock type 0 shows the PIN pad; any other value shows the pattern view.
        if (lockType == 0) {
            llPinLock.setVisibility(View.VISIBLE);
            patternLock.setVisibility(View.GONE);
            tvForInstruction.setText(getString(R.string.confirm_pin));
        } else {
            llPinLock.setVisibility(View.GONE);
            patternLock.setVisibility(View.VISIBLE);
            tvForInstruction.setText(getString(R.string.confirm_pattern));
        }
        patternLock.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                // The whole drawn pattern is compared as one string, so a partial pattern never
                // matches.
                if (simplePattern.equals(originalPin)) {
                    onConfirmed();
                } else {
                    tvForInstruction.setText(getString(R.string.pattern_does_not_match));
                    patternLock.clearPattern();
                }
                super.onPatternDetected(pattern, simplePattern);
            }
        });
    }

    @Override
    protected void onResume() {
        // When consent is already stored, an interstitial is preloaded for the cancel path and the
        // banner is requested; otherwise the ad row stays hidden until onComplete.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdsHelper.loadInterstitialAd(this);
            AdsHelper.loadBannerAd(rlAds, this);
        } else {
            rlAds.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onComplete() {
        // The consent reply comes back asynchronously and may arrive while the screen is
        // finishing, so ads load only while it is still live.
        if (!isFinishing() && rlAds != null) {
            AdsHelper.loadInterstitialAd(this);
            AdsHelper.loadBannerAd(rlAds, this);
        }
    }

    @OnClick({R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9, R.id.tv0, R.id.ivBack, R.id.ivCancelLockActivity})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ivCancelLockActivity) {
            returnToLockScreen();
        } else if (view.getId() == R.id.ivBack) {
            // Deleting from an empty entry does nothing, and the dots are simply redrawn.
            if (!enteredPin.isEmpty()) {
                enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
            }
            showPinDots();
        } else if (enteredPin.length() < 4) {
            enteredPin = enteredPin + ((AppCompatTextView) view).getText().toString().trim();
            showPinDots();
            // The entry is checked only when it reaches four digits, for example 1, 2, 3, 4
            // against "1243" shows the mismatch message and starts over from an empty entry.
            if (enteredPin.length() == 4) {
                if (enteredPin.equals(originalPin)) {
                    onConfirmed();
                } else {
                    tvForInstruction.setText(getString(R.string.error_pin_does_not_match));
                    enteredPin = "";
                    showPinDots();
                }
            }
        }
    }

    private void showPinDots() {
        AppCompatImageView[] dots = {ivpin1, ivpin2, ivpin3, ivpin4};
        for (int i = 0; i < dots.length; i++) {
            // Filled dots equal the digit count, so with two digits entered the first two are
            // selected and the last two are empty.
            dots[i].setImageDrawable(ContextCompat.getDrawable(this,
                    i < enteredPin.length() ? R.drawable.intro_selected_dot : R.drawable.intro_unselected_dot));
        }
        // The delete key shows only while there is a digit to remove.
        ivBack.setVisibility(enteredPin.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Setting up goes on to the recovery question with the confirmed lock. Resetting stores it and
     * carries on as an unlock does.
     */
    private void onConfirmed() {
        if (isResetting) {
            AppPref appPref = AppPref.getInstance(this);
            // The lock type and PIN are saved under keys read from string resources, so those
            // resources must match wherever the lock is read back.
            appPref.setValue(getString(R.string.lock_type), lockType);
            appPref.setValue(getString(R.string.user_pin), originalPin);
            // The next screen is MainActivity when the ad-free flag is set and StartActivity
            // otherwise; the task is cleared so Back cannot reach the lock screens again.
            Class<?> next = appPref.getValue("REMOVE_ADS_KEY", false) ? MainActivity.class : StartActivity.class;
            Intent intent = new Intent(this, next);
            intent.putExtra(getString(R.string.tag), className);
            launchActivityWithFlags(intent, true, true);
        } else {
            Intent intent = new Intent(this, RecoveryQuestionActivity.class);
            intent.putExtra("userName", userName);
            intent.putExtra("lockType", lockType);
            intent.putExtra(getString(R.string.original_pin), originalPin);
            // The recovery screen gets the name, the type and the confirmed value, together with
            // this class's simple name under the tag key.
            intent.putExtra(getString(R.string.tag), className);
            launchActivity(intent, true);
        }
    }

    private void returnToLockScreen() {
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            // Shows the interstitial only if it has already loaded; one still loading is skipped.
            AdsHelper.showInterstitialAd(this);
        }
        Intent intent = new Intent(this, LockActivity.class);
        // The pin is not sent back, so LockActivity starts with a new entry for the same user and
        // lock type.
        intent.putExtra("userName", userName);
        intent.putExtra("lockType", lockType);
        intent.putExtra(getString(R.string.tag), className);
        launchActivity(intent, true);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not simply close the screen and always goes back to
        // LockActivity.
        returnToLockScreen();
    }
}
