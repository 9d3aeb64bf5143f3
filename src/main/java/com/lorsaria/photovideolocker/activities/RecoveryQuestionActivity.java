/*
 * Serves two flows, chosen by the "tag" extra that names the calling screen. When opened from
 * ConfirmActivity, the user types a recovery question and answer. Submitting stores them along
 * with the user name, lock type and PIN carried in the intent, marks first run as done and opens
 * MainActivity in a fresh task. From any other screen the saved question is shown read-only, and a
 * matching answer blanks the stored PIN and opens LockActivity in resetting mode. Back opens
 * LockActivity, and onResume hides the banner unless ad consent is stored.
 */
package com.lorsaria.photovideolocker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import app.callback.OnCompleteListener;
import app.util.AdsHelper;
import app.util.AppUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.photovideolocker.R;
import com.lorsaria.photovideolocker.datalayers.storage.AppPref;

public class RecoveryQuestionActivity extends BaseActivity implements OnCompleteListener {

    @BindView(R.id.rlRecoveryMain)
    RelativeLayout rlRecoveryMain;
    @BindView(R.id.edtQuestion)
    AppCompatEditText edtQuestion;
    @BindView(R.id.edtAnswer)
    AppCompatEditText edtAnswer;
    @BindView(R.id.btnSubmitQuestion)
    AppCompatButton btnSubmitQuestion;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    private AppPref appPref;
    /**
     * Sent as the "tag" extra so that the next screen knows it was opened from here.
     */
    private final String activityName = RecoveryQuestionActivity.class.getSimpleName();
    /**
     * userName and originalPin are replaced by intent extras only in the ConfirmActivity flow, and
     * they become null if those extras are absent; otherwise they keep their empty defaults.
     */
    private String userName = "", originalPin = "", sourceScreen = "", recoveryQuestion = "";
    /**
     * Stays 0 unless the ConfirmActivity flow reads it from the "lockType" extra.
     */
    private int lockType;

    /**
     * Read intent extras
     *
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        lockType = intent.getIntExtra("lockType", 0);
        // The PIN chosen on the previous screen; it is saved as the user PIN only when the
        // question is submitted.
        originalPin = intent.getStringExtra(getString(R.string.original_pin));
    }

    /**
     * @param isRecovering Indicates the user wants to reset the password or wants to change the pin.
     * @param isBackPressed Indicates if user has pressed back or the process was what the user wanted to proceed.
     */
    private void openLockActivity(boolean isRecovering, boolean isBackPressed) {
        // Picks where the user name and lock type come from. After a successful recovery, or after
        // back when this screen was opened from LockActivity, the saved preferences are used. In
        // every other case the fields are passed on, and they still hold "" and 0 unless the
        // ConfirmActivity flow loaded them.
        Intent nextIntent = new Intent(RecoveryQuestionActivity.this, LockActivity.class);
        nextIntent.putExtra(getString(R.string.tag), activityName);
        nextIntent.putExtra(getString(R.string.is_resetting), isRecovering);
        if (isRecovering) {
            nextIntent.putExtra("userName",
                    appPref.getValue(getString(R.string.username), ""));
            nextIntent.putExtra("lockType",
                    appPref.getValue(getString(R.string.lock_type), 0));
        } else if (isBackPressed) {

            //User pressed back in the middle of recovering and not requested for pin change
            if (sourceScreen.equals(LockActivity.class.getSimpleName())) {
                nextIntent.putExtra("userName",
                        appPref.getValue(getString(R.string.username), ""));
                nextIntent.putExtra("lockType",
                        appPref.getValue(getString(R.string.lock_type), 0));

                //User pressed back in the middle of requesting for pin change
            } else {
                nextIntent.putExtra("userName", userName);
                nextIntent.putExtra("lockType", lockType);
            }
        } else {
            nextIntent.putExtra("userName", userName);
            nextIntent.putExtra("lockType", lockType);
        }
        launchActivity(nextIntent, true);
    }

    /**
     * Open Main activity
     *
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(getString(R.string.tag), activityName);
        // CLEAR_TASK together with NEW_TASK drops the existing task, so back from MainActivity
        // cannot return to this setup screen or the screens before it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchActivityWithFlags(intent, true, true);
    }

    /**
     * Setup views
     */
    private void setupViews() {
        // This value fixes the mode for the whole screen and is checked again in onViewClicked.
        sourceScreen = getIntent().getStringExtra(getString(R.string.tag));
        appPref = AppPref.getInstance(this);
        AdsHelper.loadBannerAd(rlAds, this);

        // From Confirmation activity
        if (sourceScreen.equals(ConfirmActivity.class.getSimpleName())) {

            readIntentExtras();
            edtQuestion.setFocusable(true);
            // Request for pin change
        } else {
            // In recovery mode the saved question is shown but locked against editing, so only the
            // answer can be entered.
            recoveryQuestion = appPref.getValue(getString(R.string.recovery_question), "");
            edtQuestion.setText(recoveryQuestion);
            edtQuestion.setFocusable(false);
            edtQuestion.setClickable(false);
            edtAnswer.setFocusable(true);
        }

        edtQuestion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String recoveryQuestion = edtQuestion.getText().toString().trim();
                    // On leaving the question field, a non-empty question gets a trailing question
                    // mark: "First pet" becomes "First pet?", while "First pet?" and blank text
                    // are left alone.
                    if (!recoveryQuestion.isEmpty() && !recoveryQuestion.endsWith("?")) {
                        recoveryQuestion = recoveryQuestion.concat("?");
                        edtQuestion.setText(recoveryQuestion);
                    }
                }
            }
        });
    }

    @Override
    protected Integer getLayoutId() {
        // requestWindowFeature only takes effect before a content view is set, and here it is
        // applied in the layout hook together with the full-screen flag.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_recovery_question;
    }

    @Override
    protected OnCompleteListener getCallback() {
        // Hands itself to the base class as the callback, but onComplete below does nothing.
        return this;
    }

    @Override
    public void onBackPressed() {
        //open Lock activity
        openLockActivity(false, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected void onResume()
    {
        AppPref appPref = AppPref.getInstance(this);
        // Consent defaults to false, so when no choice has been stored the ad container is hidden.
        boolean isConsented = appPref.getValue("ADS_CONSENT_SET_KEY",false);

        if (isConsented) {
            AdsHelper.loadBannerAd(rlAds, this);
        } else {
            rlAds.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onComplete() {
    }

    /**
     * Handles all click events
     */
    @OnClick(R.id.btnSubmitQuestion)
    public void onViewClicked() {
        // Setting the recovery question
        if (sourceScreen.equals(ConfirmActivity.class.getSimpleName())) {
            // Both fields are trimmed, so whitespace-only input counts as empty and the stored
            // values carry no surrounding spaces.
            String recoveryQuestion = edtQuestion.getText().toString().trim();
            String recoveryAnswer = edtAnswer.getText().toString().trim();
            if (TextUtils.isEmpty(recoveryQuestion)) {
                edtQuestion.setError(getString(R.string.error_enter_recovery_question));
                edtQuestion.setFocusable(true);
            } else if (TextUtils.isEmpty(recoveryAnswer)) {
                edtAnswer.setError(getString(R.string.error_enter_recovery_answer));
                edtAnswer.setFocusable(true);
            } else {
                // The account values are written only after both checks pass; setting isFirstTime
                // to false marks setup as finished.
                appPref.setValue(getString(R.string.username), userName);
                appPref.setValue(getString(R.string.lock_type), lockType);
                appPref.setValue(getString(R.string.user_pin), originalPin);
                appPref.setValue(getString(R.string.recovery_question), recoveryQuestion);
                appPref.setValue(getString(R.string.recovery_answer), recoveryAnswer);
                appPref.setValue("isFirstTime", false);
                openMainActivity();
                AppUtils.hideKeyboardFor(RecoveryQuestionActivity.this, edtAnswer);
            }

            // Checking the recovery answer
        } else {
            // In the recovery check, the trimmed answer must equal the saved answer exactly, case
            // included. An empty saved answer can never match, because empty input is rejected
            // first.
            if (TextUtils.isEmpty(edtAnswer.getText().toString().trim())) {
                edtAnswer.setError(getString(R.string.error_enter_recovery_answer));
                edtAnswer.setFocusable(true);
            } else if (edtAnswer.getText().toString().trim().equals(
                    appPref.getValue(getString(R.string.recovery_answer), ""))) {
                // The stored PIN is blanked, then LockActivity is opened with is_resetting true
                // and the saved user name and lock type.
                appPref.setValue(getString(R.string.user_pin), "");
                openLockActivity(true, false);
                AppUtils.hideKeyboardFor(RecoveryQuestionActivity.this, edtAnswer);
            } else {
                edtAnswer.setError(getString(R.string.error_recovery_answer_didnt_match));
                edtAnswer.setFocusable(true);
            }
        }
    }
}
