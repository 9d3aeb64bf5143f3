/*
 * Shows a full-screen lock that takes either a four-digit pin or a drawn pattern, chosen by a lock
 * type of 0 for pin and anything else for pattern. The caller's tag in the launching intent picks
 * the mode: the two setup callers record a new secret, while other callers read the stored pin and
 * must match it. A matching entry moves on to StartActivity or MainActivity, depending on an ads
 * preference. A new pin or pattern goes on to ConfirmActivity with the user name, lock type and
 * reset flag. Banner and interstitial ads load when the screen is set up and again on resume and
 * completion callbacks, and show or hide according to a consent preference.
 */
package com.lorsaria.photovideolocker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * Gives the base class the layout id and itself as the completion callback, then runs
 * setupLockScreen from onCreate. The pin pad and the pattern view share the same instruction text
 * and the enteredPin and savedPin state.
 */
public class LockActivity extends BaseActivity implements OnCompleteListener {

    @BindView(R.id.patternLock)
    MaterialLockView patternLock;
    @BindView(R.id.llPinLock)
    LinearLayout llPinLock;
    @BindView(R.id.tvForget)
    AppCompatTextView tvForget;
    @BindView(R.id.tvUsername)
    AppCompatTextView tvUsername;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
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
    @BindView(R.id.tvForInstruction)
    AppCompatTextView tvForInstruction;
    @BindView(R.id.llforgotpwd)
    LinearLayout llforgotpwd;
    @BindView(R.id.rlLockRoot)
    RelativeLayout rlLockRoot;
    @BindView(R.id.ivCancelLockActivity)
    AppCompatImageView ivCancelLockActivity;

    private final String className = LockActivity.class.getSimpleName();

    //intent
    private Intent intent;
    /**
     * Simple name of the launching activity, read from the intent in setupLockScreen. It decides
     * both the lock mode and whether closing the screen may show an interstitial ad.
     */
    private String callerTag = "";

    //lock setup data
    private int lockType;
    private String userName = "";
    /**
     * Digits typed so far, at most four. In pattern setup it holds the drawn pattern string just
     * before that string is forwarded for confirmation.
     */
    private String enteredPin = "";

    //saved lock data
    private String savedPin = "";
    /**
     * Set only when RecoveryQuestionActivity launches this screen. It is passed on unchanged to
     * ConfirmActivity.
     */
    private boolean isResetting = false;

    //shared pref
    private AppPref appPref;


    @Override
    protected Integer getLayoutId() {
        // Android requires a window feature to be requested before content is added, so the
        // no-title request and the fullscreen flag are applied here next to the layout id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_lock;
    }

    @Override
    protected OnCompleteListener getCallback() {
        return this;
    }


    //Decides whether the pin or the pattern lock screen is shown
    private void setupLockScreen() {
        // Every branch below either fills lockType and userName from extras through
        // loadLockExtras, or reads them from AppPref. Either way they are set before the pattern
        // listener and the username label use them.
        intent = getIntent();
        callerTag = intent.getStringExtra(getString(R.string.tag));

        appPref = AppPref.getInstance(LockActivity.this);

        AdsHelper.loadBannerAd(rlAds, this);
        AdsHelper.loadInterstitialAd(this);
        /**
         * check which activity is launching this
         * */
        if (callerTag.equals(CreateUsernameActivity.class.getSimpleName())) {
            /**
             * CreateUserNameActivity launched this
             * */
            loadLockExtras();
            enteredPin = "";
            llforgotpwd.setVisibility(View.GONE);
            if (lockType == 0) {
                llPinLock.setVisibility(View.VISIBLE);
                patternLock.setVisibility(View.GONE);
                tvForInstruction.setText(getString(R.string.create_new_pin));
            } else {
                llPinLock.setVisibility(View.GONE);
                patternLock.setVisibility(View.VISIBLE);
                tvForInstruction.setText(getString(R.string.create_new_pattern));
            }
        } else if (callerTag.equals(ConfirmActivity.class.getSimpleName())) {
            /**
             * ConfirmActivity launched this
             * */
            loadLockExtras();
            enteredPin = "";
            llforgotpwd.setVisibility(View.GONE);
            if (lockType == 0) {
                llPinLock.setVisibility(View.VISIBLE);
                patternLock.setVisibility(View.GONE);
                tvForInstruction.setText(getString(R.string.create_new_pin));
            } else {
                llPinLock.setVisibility(View.GONE);
                patternLock.setVisibility(View.VISIBLE);
                tvForInstruction.setText(getString(R.string.create_new_pattern));
            }
        } else if (callerTag.equals(RecoveryQuestionActivity.class.getSimpleName())) {
            /**
             * RecoveryQuestionActivity launched this
             * */
            isResetting = intent.getBooleanExtra(getString(R.string.is_resetting), false);
            savedPin = appPref.getValue(getString(R.string.user_pin), "");
            loadLockExtras();
            if (lockType == 0) {
                llPinLock.setVisibility(View.VISIBLE);
                patternLock.setVisibility(View.GONE);
                tvForInstruction.setText(getString(R.string.create_new_pin));
            } else {
                llPinLock.setVisibility(View.GONE);
                patternLock.setVisibility(View.VISIBLE);
                tvForInstruction.setText(getString(R.string.create_new_pattern));
            }
        } else {
            /**
             * Something else launched this */

            savedPin = appPref.getValue(getString(R.string.user_pin), "");
            lockType = appPref.getValue(getString(R.string.lock_type), 0);
            userName = appPref.getValue(getString(R.string.username), "");

            if (lockType == 0) {
                llPinLock.setVisibility(View.VISIBLE);
                patternLock.setVisibility(View.GONE);
                llforgotpwd.setVisibility(View.VISIBLE);
                tvForget.setText(getString(R.string.forget_pin));
                tvForInstruction.setText(getString(R.string.enter_pin));
            } else {
                llPinLock.setVisibility(View.GONE);
                patternLock.setVisibility(View.VISIBLE);
                llforgotpwd.setVisibility(View.VISIBLE);
                tvForget.setText(getString(R.string.forget_pattern));
                tvForInstruction.setText(getString(R.string.draw_pattern_to_unlock));
            }
        }

        // Only onPatternStart and onPatternDetected add behaviour; the other overrides just call
        // the base listener.
        patternLock.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                tvForInstruction.setText(getString(R.string.release_finger_on_done));
                super.onPatternStart();
            }

            @Override
            public void onPatternCleared() {
                super.onPatternCleared();
            }

            @Override
            public void onPatternCellAdded(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                super.onPatternCellAdded(pattern, SimplePattern);
            }

            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> list, String pattern) {
                /* With a saved pin the drawn pattern must match it,
                   otherwise a new pattern is recorded and sent on for confirmation */
                if (!TextUtils.isEmpty(savedPin)) {
                    /**
                     * if saved pin is equal to entered pin or not.
                     * */
                    tvForInstruction.setText(getString(R.string.pattern_recorded));
                    // A mismatch overwrites the recorded message with an error and clears the
                    // drawing so the user can try again.
                    if (savedPin.equals(pattern)) {
                        navigateToNextScreen();
                    } else {
                        tvForInstruction.setText(getString(R.string.error_invalid_pattern));
                        patternLock.clearPattern();
                    }
                } else {
                    // New patterns are rejected when the library's pattern string is shorter than
                    // five characters. The drawing is cleared, so nothing is stored.
                    if (pattern.length() < 5) {
                        tvForInstruction.setText(getString(R.string.error_connect_dots));
                        patternLock.clearPattern();
                    } else {
                        tvForInstruction.setText(getString(R.string.pattern_recorded));
                        // The pattern string is put into enteredPin because openConfirmActivity
                        // forwards only that field.
                        enteredPin = pattern;

                        openConfirmActivity();
                    }
                }

                super.onPatternDetected(list, pattern);
            }
        });

        // userName comes from extras or preferences depending on the branch taken above.
        tvUsername.setText(userName);
    }

    /**
     * The literal keys "lockType" and "userName" must match the ones openConfirmActivity writes,
     * since this screen and ConfirmActivity pass these extras back and forth under the same names.
     */
    private void loadLockExtras() {
        lockType = intent.getIntExtra("lockType", 0);
        userName = intent.getStringExtra("userName");
    }

    /**
     * Passes the candidate secret, the user name, the lock type, the reset flag and this class's
     * tag as the caller tag to ConfirmActivity. launchActivity is called with true.
     */
    private void openConfirmActivity() {
        /**
         * push enteredPin to Confirm Activity
         * */
        Intent intent = new Intent(LockActivity.this, ConfirmActivity.class);
        intent.putExtra(getString(R.string.original_pin), enteredPin);
        intent.putExtra("userName", userName);
        intent.putExtra("lockType", lockType);
        intent.putExtra(getString(R.string.is_resetting), isResetting);
        intent.putExtra(getString(R.string.tag), className);
        launchActivity(intent, true);
    }

    private void navigateToNextScreen() {
        // When the REMOVE_ADS_KEY preference is false or unset, the next screen is StartActivity;
        // otherwise it is MainActivity. Both intents carry this class's tag.
        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            Intent intentMainAct = new Intent(LockActivity.this, StartActivity.class);
            intentMainAct.putExtra(getString(R.string.tag), className);
            launchActivityWithFlags(intentMainAct, true, true);
        } else {
            Intent intentMainAct = new Intent(LockActivity.this, MainActivity.class);
            intentMainAct.putExtra(getString(R.string.tag), className);
            launchActivityWithFlags(intentMainAct, true, true);
        }
    }

    /**
     * Reached from either the forgot row or its text. The intent carries this class's tag, so a
     * return from recovery is told apart from the other callers.
     */
    private void openRecoveryQuestionActivity() {
        /**
         * if forgot pwd pressed, open recovery question activity
         * */
        Intent intent = new Intent(LockActivity.this, RecoveryQuestionActivity.class);
        intent.putExtra(getString(R.string.tag), className);
        launchActivity(intent, true);
    }

    /**
     * A call with clearDots false and a pin of length n fills dots 1 through n. Any length other
     * than 1, 2 or 3 falls into the last branch, which treats it as four.
     */
    private void updatePinDots(String pin, boolean clearDots) {
        // When called with clearDots true, the argument is the pin before its last digit
        // is removed, so a length of n clears only dot n. This first branch checks the field
        // enteredPin, not the argument, so callers must clear the field before asking for all four
        // dots to be reset.
        if (enteredPin.equals("") && clearDots) {
            ivpin1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_unselected_dot));
            ivpin2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_unselected_dot));
            ivpin3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_unselected_dot));
            ivpin4.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_unselected_dot));
        } else if (pin.length() == 1) {
            if (clearDots) {
                ivpin1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_unselected_dot));
            } else {
                ivpin1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_selected_dot));
            }
        } else if (pin.length() == 2) {
            if (clearDots) {
                ivpin2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_unselected_dot));
            } else {
                ivpin1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_selected_dot));
                ivpin2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_selected_dot));
            }
        } else if (pin.length() == 3) {
            if (clearDots) {
                ivpin3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_unselected_dot));
            } else {
                ivpin1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_selected_dot));
                ivpin2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_selected_dot));
                ivpin3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_selected_dot));
            }
        } else {
            if (clearDots) {
                ivpin4.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_unselected_dot));
            } else {
                ivpin1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_selected_dot));
                ivpin2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_selected_dot));
                ivpin3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_selected_dot));
                ivpin4.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.intro_selected_dot));
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Only the two setup callers may show an interstitial, and only once ad consent is stored.
        // Every path then finishes the activity.
        if (callerTag.equals(CreateUsernameActivity.class.getSimpleName()) || callerTag.equals(ConfirmActivity.class.getSimpleName())) {
            if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
                AdsHelper.showInterstitialAd(this);
            }
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onComplete() {
        // Completion callback handed to the base class through getCallback. It skips the work when
        // the activity is closing or the banner container is not bound, then reloads ads on
        // consent or hides the banner container otherwise.
        if (!isFinishing()) {
            if (rlAds != null) {
                if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
                    AdsHelper.loadInterstitialAd(this);
                    AdsHelper.loadBannerAd(rlAds, this);
                } else {
                    rlAds.setVisibility(View.GONE);
                }


            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first so the views bound with BindView exist before
        // setupLockScreen touches them.
        super.onCreate(savedInstanceState);
        /**
         * load screen
         * */
        setupLockScreen();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including after returning from another screen. Without consent,
        // the banner container is hidden instead of loaded.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdsHelper.loadInterstitialAd(this);
            AdsHelper.loadBannerAd(rlAds, this);
        } else {
            rlAds.setVisibility(View.GONE);
        }

        super.onResume();
    }

    /**
     * One handler covers the ten digit keys, backspace, cancel and both forgot-password views.
     * Each digit key appends that key's trimmed label text.
     */
    @OnClick({R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9, R.id.tv0, R.id.ivBack, R.id.ivCancelLockActivity, R.id.tvForget, R.id.llforgotpwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv1: {
                // Caps the pin at four digits.
                if (TextUtils.isEmpty(enteredPin) || enteredPin.length() < 4)
                    appendPinDigit(tv1.getText().toString().trim());

            }
            break;

            case R.id.tv2: {
                if (TextUtils.isEmpty(enteredPin) || enteredPin.length() < 4)
                    appendPinDigit(tv2.getText().toString().trim());

            }
            break;

            case R.id.tv3: {
                if (TextUtils.isEmpty(enteredPin) || enteredPin.length() < 4)
                    appendPinDigit(tv3.getText().toString().trim());

            }
            break;

            case R.id.tv4: {
                if (TextUtils.isEmpty(enteredPin) || enteredPin.length() < 4)
                    appendPinDigit(tv4.getText().toString().trim());

            }
            break;

            case R.id.tv5: {
                if (TextUtils.isEmpty(enteredPin) || enteredPin.length() < 4)
                    appendPinDigit(tv5.getText().toString().trim());

            }
            break;

            case R.id.tv6: {
                if (TextUtils.isEmpty(enteredPin) || enteredPin.length() < 4)
                    appendPinDigit(tv6.getText().toString().trim());

            }
            break;

            case R.id.tv7: {
                if (TextUtils.isEmpty(enteredPin) || enteredPin.length() < 4)
                    appendPinDigit(tv7.getText().toString().trim());

            }
            break;

            case R.id.tv8: {
                if (TextUtils.isEmpty(enteredPin) || enteredPin.length() < 4)
                    appendPinDigit(tv8.getText().toString().trim());

            }
            break;

            case R.id.tv9: {
                if (TextUtils.isEmpty(enteredPin) || enteredPin.length() < 4)
                    appendPinDigit(tv9.getText().toString().trim());

            }
            break;

            case R.id.tv0: {
                if (TextUtils.isEmpty(enteredPin) || enteredPin.length() < 4)
                    appendPinDigit(tv0.getText().toString().trim());

            }
            break;

            // Example: with enteredPin "123", updatePinDots clears dot 3 and the pin becomes "12".
            // With "1", dot 1 is cleared, the pin becomes empty and backspace is hidden.
            case R.id.ivBack: {
                if (!enteredPin.isEmpty()) {
                    updatePinDots(enteredPin, true);
                    enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
                }

                if (enteredPin.length() == 0) {
                    ivBack.setVisibility(View.GONE);
                }
            }
            break;

            // Same rule as onBackPressed: ads only for the setup callers with consent, then the
            // activity always finishes.
            case R.id.ivCancelLockActivity: {
                if (callerTag.equals(CreateUsernameActivity.class.getSimpleName()) || callerTag.equals(ConfirmActivity.class.getSimpleName())) {
                    if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
                        AdsHelper.showInterstitialAd(LockActivity.this);
                    }
                    finish();
                } else {
                    finish();
                }
            }
            break;

            // Both forgot-password views lead to the same recovery screen.
            case R.id.llforgotpwd: {
                openRecoveryQuestionActivity();
            }
            break;

            case R.id.tvForget: {
                openRecoveryQuestionActivity();
            }
            break;
        }
    }

    /**
     * Appends one digit, updates the dots, and acts once the fourth digit arrives. The cap in
     * onViewClicked means this is never called with four digits already entered.
     */
    private void appendPinDigit(String digit) {
        enteredPin = enteredPin + digit;
        updatePinDots(enteredPin, false);

        // Backspace appears only from the second digit on. After one digit it stays hidden, and
        // backspace clears it again when the pin is emptied.
        if (enteredPin.length() > 1) {
            ivBack.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.GONE);
        }

        if (enteredPin.length() == 4) {
            /**
             * With a saved pin the entered pin must match it,
             * otherwise the new pin is sent on for confirmation
             * */
            if (savedPin != "") {
                // For example, stored pin "1234" and typed "1234" move on to the next screen,
                // while typed "1243" shows the mismatch error and resets all four dots.
                if (savedPin.equals(enteredPin)) {
                    navigateToNextScreen();
                } else {
                    /*
                     * clear and re-enter pin, show error
                     * */
                    tvForInstruction.setText(getString(R.string.error_pin_does_not_match));
                    // The field must be emptied before updatePinDots is called, because its
                    // reset-all branch checks the field rather than the argument.
                    enteredPin = "";
                    updatePinDots("", true);
                    ivBack.setVisibility(View.GONE);
                }
            } else {
                /**
                 * openConfirmActivity
                 * */
                openConfirmActivity();
            }
        }
    }

}
