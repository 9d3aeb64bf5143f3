/*
 * Robolectric tests for SettingsActivity's dialogs: renaming the user, changing the PIN and
 * switching the lock to a pattern. setUp stores a PIN lock of 1234, opens the start screen and
 * reaches settings through the view with id llAlbum; each test then acts on the latest dialog
 * ShadowDialog reports. Changing the lock begins with a verify dialog that checks the PIN as it is
 * typed, without a button, and is replaced by the next dialog. verifyWith drives that step and
 * choosePattern builds on it.
 */
package com.lorsaria.photovideolocker;

import static com.lorsaria.photovideolocker.TestSupport.click;
import static com.lorsaria.photovideolocker.TestSupport.draw;
import static com.lorsaria.photovideolocker.TestSupport.idle;
import static com.lorsaria.photovideolocker.TestSupport.nextStarted;
import static com.lorsaria.photovideolocker.TestSupport.prefs;
import static com.lorsaria.photovideolocker.TestSupport.setUpLock;
import static com.lorsaria.photovideolocker.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amnix.materiallockview.MaterialLockView;
import com.lorsaria.photovideolocker.activities.SettingsActivity;
import com.lorsaria.photovideolocker.activities.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A fresh settings screen, opened in setUp for each test.
     */
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        setUpLock("Ann", 0, "1234");
        StartActivity startActivity = start(StartActivity.class);
        click(startActivity.findViewById(R.id.llAlbum));
        settings = start(SettingsActivity.class, nextStarted(startActivity));
    }

    /** The username dialog stores a new name and refuses a blank one. */
    @Test
    public void changeUsername() {
        click(settings.findViewById(R.id.llChangeUserName));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edtToUpdateUsername);
        // The dialog opens filled with the stored name.
        assertEquals("Ann", name.getText().toString());
        name.setText("  ");
        click(dialog.findViewById(R.id.btnDone));
        // A blank name shows the Snackbar on the activity, keeps the dialog open and leaves the
        // stored name as it was.
        assertEquals(settings.getString(R.string.error_invalid_username),
                ((TextView) settings.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertTrue(dialog.isShowing());
        assertEquals("Ann", stored(R.string.username));
        // Surrounding spaces are trimmed before the name is stored.
        name.setText(" Bob ");
        click(dialog.findViewById(R.id.btnDone));
        assertFalse(dialog.isShowing());
        assertEquals("Bob", stored(R.string.username));
    }

    /** Change PIN only after the current PIN; new and confirmation must match. */
    @Test
    public void changePinAfterVerifyingCurrent() {
        click(settings.findViewById(R.id.llChangeLock));
        Dialog verify = ShadowDialog.getLatestDialog();
        EditText current = verify.findViewById(R.id.edtNewPin);
        // The verify dialog checks the four digits on entry; after idle a wrong PIN is cleared and
        // marked, and the dialog stays open.
        current.setText("1111");
        idle();
        assertEquals(settings.getString(R.string.error_sorry_try_again), String.valueOf(current.getError()));
        assertEquals("", current.getText().toString());
        assertTrue(verify.isShowing());
        Dialog set = verifyWith("1234");
        EditText pin = set.findViewById(R.id.edtNewPin);
        EditText confirm = set.findViewById(R.id.edtConfirmPin);
        pin.setText("5678");
        // A mismatch puts the error on the confirmation field and keeps the stored PIN at 1234.
        confirm.setText("5679");
        click(set.findViewById(R.id.btnDone));
        assertEquals(settings.getString(R.string.error_pin_does_not_match), String.valueOf(confirm.getError()));
        assertEquals("1234", stored(R.string.user_pin));
        confirm.setText("5678");
        click(set.findViewById(R.id.btnDone));
        assertFalse(set.isShowing());
        assertEquals("5678", stored(R.string.user_pin));
    }

    /** Switch to a pattern after the current PIN: too short refused, then drawn, confirmed and stored. */
    @Test
    public void switchToPatternAfterVerifyingPin() {
        MaterialLockView view = choosePattern();
        Dialog set = ShadowDialog.getLatestDialog();
        // Four cells is below the minimum, so the instruction text turns into error_connect_dots.
        draw(view, "1254");
        assertEquals(settings.getString(R.string.error_connect_dots),
                ((TextView) set.findViewById(R.id.tvForInstruction)).getText().toString());
        // The first drawing and Done lead to the confirmation step; the same cells drawn again and
        // Done save the pattern.
        draw(view, "12369");
        press(set.findViewById(R.id.btnDone));
        draw(view, "12369");
        press(set.findViewById(R.id.btnDone));
        assertFalse(set.isShowing());
        // Lock type 1 is the pattern, and its cell digits are stored under the same user_pin key a
        // PIN uses.
        assertEquals(1, prefs().getValue(settings.getString(R.string.lock_type), -1));
        assertEquals("12369", stored(R.string.user_pin));
    }

    /** Confirm stays disabled until a first pattern of at least 5 cells is drawn. */
    @Test
    public void confirmWaitsForAFirstPattern() {
        MaterialLockView view = choosePattern();
        View done = ShadowDialog.getLatestDialog().findViewById(R.id.btnDone);
        assertFalse(done.isEnabled());
        draw(view, "1254");
        assertFalse(done.isEnabled());
    }

    /**
     * performClick runs the listener even on a disabled view, so the button is first checked to be
     * enabled, as a real tap would need.
     */
    private static void press(View button) {
        assertTrue(button.isEnabled());
        click(button);
    }

    /**
     * Opens the lock type chooser, passes the PIN check, picks the pattern option and returns the
     * pattern view of the dialog that follows.
     */
    private MaterialLockView choosePattern() {
        click(settings.findViewById(R.id.llSelectLockType));
        Dialog types = verifyWith("1234");
        click(types.findViewById(R.id.rbPattern));
        return ShadowDialog.getLatestDialog().findViewById(R.id.patternLock);
    }

    /** Types the PIN into the verify dialog and returns the dialog that follows. */
    private Dialog verifyWith(String pin) {
        // Setting the text and running the looper is enough to submit, since the verify dialog
        // checks on entry.
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.edtNewPin)).setText(pin);
        idle();
        assertFalse(verify.isShowing());
        // The dialog that follows must be a new one, not the closed verify dialog.
        assertNotSame(verify, ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A stored string setting by resource key, empty when unset.
     */
    private String stored(int key) {
        return prefs().getValue(settings.getString(key), "");
    }
}
