/*
 * Runs the locker's settings screen, where the user can change the stored user name, switch
 * between PIN and pattern lock, and replace the current PIN or pattern. Each of these happens in a
 * dialog that reads and writes AppPref. Every lock change starts with verifyCurrentLock, which
 * checks the entered PIN or drawn pattern against the stored secret and records the outcome in
 * unlockResult. That dialog's dismiss listener then opens either the lock-type chooser or
 * showSetLockDialog, and the chooser in turn opens showSetLockDialog for the newly picked type.
 * Banner and interstitial ads are loaded or hidden according to a stored consent flag.
 */
package com.lorsaria.photovideolocker.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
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
 * Passes itself to the base class through getCallback, so onComplete below is where that
 * completion callback arrives.
 */
public class SettingsActivity extends BaseActivity implements OnCompleteListener {

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.toolbar_settings)
    Toolbar toolbarSettings;
    @BindView(R.id.ivNavigationIcon)
    AppCompatImageView ivNavigationIcon;
    @BindView(R.id.llChangeUserName)
    LinearLayout llChangeUserName;
    @BindView(R.id.tvChangeLock)
    AppCompatTextView tvChangeLock;
    @BindView(R.id.tvChangeLockSummary)
    AppCompatTextView tvChangeLockSummary;
    @BindView(R.id.llChangeLock)
    LinearLayout llChangeLock;
    @BindView(R.id.llSelectLockType)
    LinearLayout llSelectLockType;
    @BindView(R.id.rlSettingsMain)
    RelativeLayout rlSettingsMain;
    /**
     * Assigned in initSettings during onCreate. The click handlers and dialogs all read it, so
     * none of them may run before initSettings.
     */
    private AppPref appPref;
    /**
     * The verification dialog writes unlockResult just before it dismisses itself: 0 after a
     * matching PIN or pattern, 1 after Cancel. It starts at -1 and only that dialog's dismiss
     * listener reads it. lockType caches the stored lock type, where 0 means PIN and any other
     * value means pattern.
     */
    private int unlockResult = -1, lockType;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected OnCompleteListener getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initSettings writes to tvChangeLock and tvChangeLockSummary, so those views must already
        // be bound when it runs.
        initSettings();
    }

    @Override
    protected void onResume() {
        // The banner and interstitial load only when the consent flag is stored as true. Otherwise
        // the ad container is set to GONE, so it takes up no space in the layout.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdsHelper.loadBannerAd(rlAds, this);
            AdsHelper.loadInterstitialAd(this);
        } else {
            rlAds.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @OnClick({R.id.ivNavigationIcon, R.id.llChangeUserName, R.id.llChangeLock, R.id.llSelectLockType})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivNavigationIcon:
                // Uses the same consent gate as onResume. The navigation icon and the back press
                // both finish the activity whether or not an ad was shown.
                if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
                    AdsHelper.showInterstitialAd(this);
                }
                finish();
                break;
            case R.id.llChangeUserName:
                showChangeUsernameDialog();
                break;
            case R.id.llSelectLockType:
                // The lock type is reread from preferences on each click instead of trusting the
                // field, because a completed set-lock dialog may have changed it since
                // initSettings ran. followUp 1 opens the PIN/pattern chooser after a successful
                // check.
                lockType = appPref.getValue(getString(R.string.lock_type), 0);
                verifyCurrentLock(lockType, 1);
                break;
            case R.id.llChangeLock:
                // followUp 2 leads straight to showSetLockDialog(-1), which keeps the current lock
                // type and only replaces the secret.
                lockType = appPref.getValue(getString(R.string.lock_type), 0);
                verifyCurrentLock(lockType, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so it behaves like the navigation icon: an optional
        // interstitial, then finish.
        if (AppPref.getInstance(SettingsActivity.this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdsHelper.showInterstitialAd(this);
        }
        finish();
    }

    @Override
    public void onComplete() {
        // The isFinishing and null checks stop this callback from loading ads into a screen that
        // is closing or whose ad container is not bound.
        if (!isFinishing() && rlAds != null) {
            if (AppPref.getInstance(SettingsActivity.this).getValue("ADS_CONSENT_SET_KEY", false)) {
                AdsHelper.loadBannerAd(rlAds, this);
                AdsHelper.loadInterstitialAd(this);
            } else {
                rlAds.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks for the current PIN or pattern before any lock change. lockType selects the input
     * shown, and followUp selects the follow-up dialog that opens on success (see the dismiss
     * listener).
     */
    private void verifyCurrentLock(int lockType, int followUp) {
        // A new Dialog and new listeners are built on every call, so attempts share no state
        // except the unlockResult field.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_change_lock);
        // The stored secret is read once, when the dialog is built. PIN and pattern are saved
        // under this same key, so the comparison below works for either kind, provided lockType
        // matches what was saved.
        String savedUnlockValue = appPref.getValue(getString(R.string.user_pin), "");
        AppCompatTextView tvLockTitle = dialog.findViewById(R.id.tvDialogTitle);
        LinearLayout llPinLock = dialog.findViewById(R.id.llPinLock);
        LinearLayout llPatternLock = dialog.findViewById(R.id.llPatternLock);
        AppCompatTextView tvForInstruction = dialog.findViewById(R.id.tvForInstruction);
        MaterialLockView materialLockView = dialog.findViewById(R.id.patternLock);
        AppCompatEditText edtNewPin = dialog.findViewById(R.id.edtNewPin);
        AppCompatTextView tvPinCount = dialog.findViewById(R.id.tvPinCount);
        AppCompatTextView tvPinCountConfirm = dialog.findViewById(R.id.tvPinCountConfirm);
        AppCompatEditText edtConfirmPin = dialog.findViewById(R.id.edtConfirmPin);
        AppCompatButton btnCancel = dialog.findViewById(R.id.btnCancel);
        AppCompatButton btnDone = dialog.findViewById(R.id.btnDone);
        // The dialog is not cancelable, so back and outside taps cannot close it. The only ways
        // out are a correct entry or Cancel, and both set unlockResult before dismissing, which
        // the dismiss listener depends on.
        dialog.setCancelable(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Verification has no Done step: a PIN is checked automatically once it reaches
                // four characters, and a pattern is checked when the finger is released.
                btnDone.setVisibility(View.GONE);
                if (lockType == 0) {
                    tvLockTitle.setText(getString(R.string.enter_current_pin));
                    llPinLock.setVisibility(View.VISIBLE);
                    llPatternLock.setVisibility(View.GONE);
                    edtConfirmPin.setVisibility(View.GONE);
                    tvPinCountConfirm.setVisibility(View.GONE);
                    tvPinCount.setText(getString(R.string.pin_count, 0));
                    // Caps the PIN at four characters, so afterTextChanged can treat a length of 4
                    // as a complete entry.
                    edtNewPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                } else {
                    tvLockTitle.setText(getString(R.string.draw_current_pattern));
                    tvForInstruction.setText(getString(R.string.draw_pattern_to_unlock));
                    llPinLock.setVisibility(View.GONE);
                    llPatternLock.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This runs on every dismiss, success or cancel, so each follow-up dialog is gated
                // on unlockResult being 0. Cancel sets it to 1, and then nothing opens.
                if (followUp == 1) {
                    if (unlockResult == 0) {
                        showLockTypeDialog();
                    }
                } else {
                    if (unlockResult == 0) {
                        showSetLockDialog(-1);
                    }
                }
            }
        });
        materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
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
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                // A pattern string shorter than five characters gets only the connect-dots message
                // and is not cleared or compared.
                if (SimplePattern.length() < 5) {
                    tvForInstruction.setText(getString(R.string.error_connect_dots));
                } else if (savedUnlockValue.equals(SimplePattern)) {
                    tvForInstruction.setText(getString(R.string.pattern_recorded));
                    unlockResult = 0;
                    dialog.dismiss();
                } else {
                    tvForInstruction.setText(getString(R.string.error_sorry_try_again));
                    // A wrong pattern is cleared so the user can redraw straight away.
                    materialLockView.clearPattern();
                }
                super.onPatternDetected(pattern, SimplePattern);
            }
        });
        edtNewPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvPinCount.setText(getString(R.string.pin_count, s.toString().length()));
                // At four characters the entry is compared with the stored PIN. A mismatch clears
                // the field, which fires this watcher again with length 0; that resets the counter
                // to 0 and skips the comparison.
                if (s.toString().length() == 4) {
                    if (savedUnlockValue.equals(edtNewPin.getText().toString().trim())) {
                        unlockResult = 0;
                        dialog.dismiss();
                    } else {
                        edtNewPin.setError(getString(R.string.error_sorry_try_again));
                        edtNewPin.setText("");
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the attempt as cancelled so the dismiss listener opens no follow-up.
                unlockResult = 1;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lets the user set a new PIN or pattern and saves it together with its lock type.
     * requestedValue 0 forces PIN entry, 1 forces pattern, and -1 keeps the stored type. For
     * example, with -1 and a stored type of 1, existingLockType becomes 1, neither check in onShow
     * equals 0, and the pattern layout appears.
     */
    private void showSetLockDialog(int requestedValue) {
        // A one-element array lets the pattern listener and the Done handler share and change the
        // first pattern drawn. An empty string means no pattern has been recorded yet.
        final String[] unlockPattern = {""};
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_change_lock);
        AppCompatTextView tvLockTitle = dialog.findViewById(R.id.tvDialogTitle);
        LinearLayout llPinLock = dialog.findViewById(R.id.llPinLock);
        LinearLayout llPatternLock = dialog.findViewById(R.id.llPatternLock);
        AppCompatTextView tvForInstruction = dialog.findViewById(R.id.tvForInstruction);
        MaterialLockView materialLockView = dialog.findViewById(R.id.patternLock);
        AppCompatEditText edtNewPin = dialog.findViewById(R.id.edtNewPin);
        AppCompatTextView tvPinCount = dialog.findViewById(R.id.tvPinCount);
        AppCompatTextView tvPinCountConfirm = dialog.findViewById(R.id.tvPinCountConfirm);
        AppCompatEditText edtConfirmPin = dialog.findViewById(R.id.edtConfirmPin);
        AppCompatButton btnCancel = dialog.findViewById(R.id.btnCancel);
        AppCompatButton btnDone = dialog.findViewById(R.id.btnDone);
        // Stays -1 when a type was requested explicitly, so only requestedValue decides the branch
        // in onShow.
        int existingLockType = -1;
        if (requestedValue == -1) {
            existingLockType = appPref.getValue(getString(R.string.lock_type), 0);
        }
        // A copy into an effectively final local so the anonymous listeners can capture it.
        int finalExistingLockType = existingLockType;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Either an explicit PIN request or a stored PIN type selects the PIN layout.
                // Every other case, including requestedValue 1, shows the pattern layout.
                if (requestedValue == 0 || finalExistingLockType == 0) {
                    tvLockTitle.setText(getString(R.string.enter_unlock_pin));
                    llPinLock.setVisibility(View.VISIBLE);
                    llPatternLock.setVisibility(View.GONE);
                    // The button's label doubles as state: the click handler compares its text
                    // with the done, confirm and update strings to decide which step it is in.
                    btnDone.setText(getString(R.string.done));
                    btnDone.setEnabled(true);
                    btnDone.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.colorAccent));
                    tvPinCount.setText(getString(R.string.pin_count, 0));
                    edtNewPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    edtConfirmPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                } else {
                    tvLockTitle.setText(getString(R.string.change_unlock_pattern));
                    llPinLock.setVisibility(View.GONE);
                    llPatternLock.setVisibility(View.VISIBLE);
                    btnDone.setText(getString(R.string.confirm));
                    // In pattern mode the Confirm button starts disabled until a valid first
                    // pattern is drawn.
                    btnDone.setEnabled(false);
                }
            }
        });

        materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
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
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                // While unlockPattern is empty, the drawing counts as the first attempt. A string
                // of at least five characters is recorded and enables Confirm.
                if (unlockPattern[0].equals("")) {
                    if (SimplePattern.length() < 5) {
                        tvForInstruction.setText(getString(R.string.error_connect_dots));
                    } else {
                        tvForInstruction.setText(getString(R.string.pattern_recorded));
                        unlockPattern[0] = SimplePattern;
                        btnDone.setEnabled(true);
                        btnDone.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.colorAccent));
                    }
                } else {
                    // Once a pattern is recorded, each new drawing is compared with it. A match
                    // enables the button; a mismatch clears the drawing and disables it, so Update
                    // can be pressed only after a matching repeat.
                    if (unlockPattern[0].equals(SimplePattern)) {
                        tvForInstruction.setText(getString(R.string.pattern_recorded));
                        btnDone.setEnabled(true);
                        btnDone.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.colorAccent));
                    } else {
                        tvForInstruction.setText(getString(R.string.error_sorry_try_again));
                        materialLockView.clearPattern();
                        btnDone.setEnabled(false);
                        btnDone.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.menu_icon_color));
                    }
                }
                super.onPatternDetected(pattern, SimplePattern);
            }
        });
        edtNewPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                tvPinCount.setText(getString(R.string.pin_count, s.toString().length()));
            }
        });
        edtNewPin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each counter is visible only while its own field has focus.
                if (!hasFocus) {
                    tvPinCount.setVisibility(View.GONE);
                } else {
                    tvPinCount.setVisibility(View.VISIBLE);
                }
            }
        });
        edtConfirmPin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    tvPinCountConfirm.setVisibility(View.GONE);
                } else {
                    tvPinCountConfirm.setVisibility(View.VISIBLE);
                    // Sets the confirm counter as soon as focus arrives. For example, a field
                    // already holding "123" shows 3, and an empty field shows 0.
                    if (TextUtils.isEmpty(edtConfirmPin.getText().toString())) {
                        tvPinCountConfirm.setText(getString(R.string.pin_count, 0));
                    } else {
                        tvPinCountConfirm.setText(getString(R.string.pin_count, edtConfirmPin.getText().toString().length()));
                    }
                }
            }
        });

        edtConfirmPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvPinCountConfirm.setText(getString(R.string.pin_count, s.toString().length()));
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PIN path: both fields must hold four characters and must match. On a mismatch
                // only the confirm field is cleared, so the first entry survives.
                if (btnDone.getText().toString().equals(getString(R.string.done))) {
                    if (edtNewPin.getText().toString().length() < 4) {
                        edtNewPin.setError(getString(R.string.error_pin_must_be_4_digit));
                    } else if (edtConfirmPin.getText().toString().length() < 4) {
                        edtConfirmPin.setError(getString(R.string.error_pin_must_be_4_digit));
                    } else {
                        if (!edtNewPin.getText().toString().equals(edtConfirmPin.getText().toString())) {
                            edtConfirmPin.setError(getString(R.string.error_pin_does_not_match));
                            edtConfirmPin.setText("");
                        } else {
                            // Writes the type and then the secret. The row labels are updated here
                            // because initSettings sets them only once, at creation.
                            appPref.setValue(getString(R.string.lock_type), 0);
                            appPref.setValue(getString(R.string.user_pin), edtNewPin.getText().toString());
                            tvChangeLock.setText(getString(R.string.change_unlock_pin));
                            tvChangeLockSummary.setText(getString(R.string.you_can_change_pin_from_here));
                            showMessage(rlSettingsMain, getString(R.string.error_pin_lock_updated_successfully));
                            dialog.dismiss();
                        }
                    }
                } else if (btnDone.getText().toString().equals(getString(R.string.confirm))) {
                    // Confirm step: clears the first drawing and relabels the button Update,
                    // disabled, so the user must redraw the same pattern before it can be saved.
                    materialLockView.clearPattern();
                    btnDone.setText(getString(R.string.update));
                    btnDone.setEnabled(false);
                    btnDone.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.menu_icon_color));
                    tvForInstruction.setText(getString(R.string.confirm_pattern));
                } else if (btnDone.getText().toString().equals(getString(R.string.update))) {
                    // Update step: stores lock type 1 and the recorded pattern string under the
                    // same key a PIN uses.
                    appPref.setValue(getString(R.string.lock_type), 1);
                    appPref.setValue(getString(R.string.user_pin), unlockPattern[0]);
                    tvChangeLock.setText(getString(R.string.change_unlock_pattern));
                    tvChangeLockSummary.setText(getString(R.string.you_can_change_pattern_from_here));
                    showMessage(rlSettingsMain, getString(R.string.error_pattern_lock_updated_successfully));
                    dialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the entry, since nothing is written to AppPref until the final
                // Done or Update.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a PIN/pattern radio choice, preselected from the stored type. Picking the other type
     * closes this dialog and opens showSetLockDialog for it; the stored type stays unchanged until
     * that dialog saves.
     */
    private void showLockTypeDialog() {
        // An array holder lets the listeners share the stored type read in onShow.
        final int[] currentLockType = new int[1];
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_change_locktype);
        RadioGroup rgSelectLockType = dialog.findViewById(R.id.rgSelectLockType);
        AppCompatRadioButton rbPin = dialog.findViewById(R.id.rbPin);
        AppCompatRadioButton rbPattern = dialog.findViewById(R.id.rbPattern);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                currentLockType[0] = appPref.getValue(getString(R.string.lock_type), 0);
                if (currentLockType[0] == 0) {
                    rbPin.setChecked(true);
                } else {
                    rbPattern.setChecked(true);
                }
            }
        });
        rgSelectLockType.setOnCheckedChangeListener(null);
        rbPin.setOnCheckedChangeListener(null);
        rbPattern.setOnCheckedChangeListener(null);
        dialog.show();
        // Picking the type that is already stored does nothing, which also stops the preselection
        // made in onShow from opening a set-lock dialog. For example, with a stored type of 1,
        // checking rbPattern is ignored and checking rbPin calls showSetLockDialog(0).
        rgSelectLockType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbPin) {
                    if (currentLockType[0] != 0) {
                        showSetLockDialog(0);
                        dialog.dismiss();
                    }
                } else {
                    if (currentLockType[0] != 1) {
                        showSetLockDialog(1);
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Edits the stored user name. onShow fills the field and counter from AppPref, and Done saves
     * the trimmed text only if it is not empty; otherwise the dialog stays open and shows an error
     * message.
     */
    private void showChangeUsernameDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_change_username);
        AppCompatEditText edtToUpdateUsername = dialog.findViewById(R.id.edtToUpdateUsername);
        AppCompatTextView tvTextCount = dialog.findViewById(R.id.tvTextCount);
        Button btnDone = dialog.findViewById(R.id.btnDone);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        edtToUpdateUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the counter in step with typing; for example, "abcd" shows 4.
                tvTextCount.setText(getString(R.string.text_count, s.toString().length()));
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                String userName = appPref.getValue(getString(R.string.username), "");
                edtToUpdateUsername.setText(userName);
                edtToUpdateUsername.setSelected(true);
                tvTextCount.setText(getString(R.string.text_count, userName.length()));
            }
        });
        dialog.show();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, a name made only of spaces counts as empty and is rejected.
                String userName = edtToUpdateUsername.getText().toString().trim();
                if (!TextUtils.isEmpty(userName)) {
                    appPref.setValue(getString(R.string.username), userName);
                    showMessage(rlSettingsMain, getString(R.string.error_username_updated_successfully));
                    dialog.dismiss();
                } else {
                    showMessage(rlSettingsMain, getString(R.string.error_invalid_username));
                    edtToUpdateUsername.setFocusable(true);
                }
            }
        });


    }

    /**
     * Runs once from onCreate: it sets appPref, requests ads and labels the change-lock row for
     * the stored lock type.
     */
    private void initSettings() {

        // Use app pref for getting save values
        appPref = AppPref.getInstance(this);
        AdsHelper.loadBannerAd(rlAds, this);
        AdsHelper.loadInterstitialAd(this);
        // Get the lock type value from app pref for set text in lock type description
        lockType = appPref.getValue(getString(R.string.lock_type), 0);
        // Type 0 means PIN and every other value is treated as pattern, the same split used in
        // verifyCurrentLock and showLockTypeDialog.
        if (lockType == 0) {
            tvChangeLock.setText(getString(R.string.change_unlock_pin));
            tvChangeLockSummary.setText(getString(R.string.you_can_change_pin_from_here));
        } else {
            tvChangeLock.setText(getString(R.string.change_unlock_pattern));
            tvChangeLockSummary.setText(getString(R.string.you_can_change_pattern_from_here));
        }
    }
}
