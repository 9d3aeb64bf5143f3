/*
 * Robolectric tests for first-run setup and lock creation. Robolectric does not start the next
 * screen itself, so each one is started by hand from the intent the previous screen launched,
 * following StartActivity, MainActivity, username, lock, confirm and recovery question back to
 * MainActivity. The tests then check what AppPref holds: name, PIN or pattern, lock type, recovery
 * answer and the first-time flag. Other tests cover a confirmation that differs and going back
 * from the confirm screen.
 */
package com.lorsaria.photovideolocker;

import static com.lorsaria.photovideolocker.TestSupport.click;
import static com.lorsaria.photovideolocker.TestSupport.draw;
import static com.lorsaria.photovideolocker.TestSupport.newLockScreen;
import static com.lorsaria.photovideolocker.TestSupport.nextStarted;
import static com.lorsaria.photovideolocker.TestSupport.prefs;
import static com.lorsaria.photovideolocker.TestSupport.start;
import static com.lorsaria.photovideolocker.TestSupport.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsaria.photovideolocker.activities.ConfirmActivity;
import com.lorsaria.photovideolocker.activities.CreateUsernameActivity;
import com.lorsaria.photovideolocker.activities.LockActivity;
import com.lorsaria.photovideolocker.activities.MainActivity;
import com.lorsaria.photovideolocker.activities.RecoveryQuestionActivity;
import com.lorsaria.photovideolocker.activities.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstRunSetupTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Consent is recorded before each test, so every flow runs with it already set.
        prefs().setValue("ADS_CONSENT_SET_KEY", true);
    }

    @Test
    public void setupFromCheckNowStoresNamePinAndRecoveryQuestion() {
        StartActivity startActivity = start(StartActivity.class);
        // The check-now entry leads into MainActivity, which on first run goes on to the username
        // screen.
        click(startActivity.findViewById(R.id.llCheckNow));
        Intent intent = nextStarted(startActivity);
        MainActivity main = start(MainActivity.class, intent);
        CreateUsernameActivity username = start(CreateUsernameActivity.class, nextStarted(main));
        ((EditText) username.findViewById(R.id.edtUsername)).setText("Ann");
        click(username.findViewById(R.id.ivSubmitUsername));
        LockActivity lock = start(LockActivity.class, nextStarted(username));
        // The PIN is entered twice, on the lock and confirm screens; only a matching second entry
        // moves on to the recovery question.
        typePin(lock, "1234");
        ConfirmActivity confirm = start(ConfirmActivity.class, nextStarted(lock));
        typePin(confirm, "1234");
        RecoveryQuestionActivity recovery = start(RecoveryQuestionActivity.class, nextStarted(confirm));
        ((EditText) recovery.findViewById(R.id.edtQuestion)).setText("First pet");
        ((EditText) recovery.findViewById(R.id.edtAnswer)).setText("Rex");
        click(recovery.findViewById(R.id.btnSubmitQuestion));
        assertEquals(MainActivity.class.getName(), nextStarted(recovery).getComponent().getClassName());

        assertEquals("Ann", prefs().getValue(main.getString(R.string.username), ""));
        assertEquals("1234", prefs().getValue(main.getString(R.string.user_pin), ""));
        // A PIN setup stores lock type 0; the pattern test expects 1.
        assertEquals(0, prefs().getValue(main.getString(R.string.lock_type), -1));
        assertEquals("Rex", prefs().getValue(main.getString(R.string.recovery_answer), ""));
        // Completing the recovery question clears isFirstTime.
        assertFalse(prefs().getValue("isFirstTime", true));
    }

    /** With a pattern: the spinner's Pattern item leads to lock type 1 and the drawn pattern stored. */
    @Test
    public void patternSetupStoresLockTypeOneAndPattern() {
        LockActivity lock = newLockScreen(1);
        draw(lock.findViewById(R.id.patternLock), "12369");
        ConfirmActivity confirm = start(ConfirmActivity.class, nextStarted(lock));
        draw(confirm.findViewById(R.id.patternLock), "12369");
        RecoveryQuestionActivity recovery = start(RecoveryQuestionActivity.class, nextStarted(confirm));
        ((EditText) recovery.findViewById(R.id.edtQuestion)).setText("First pet?");
        ((EditText) recovery.findViewById(R.id.edtAnswer)).setText("Rex");
        click(recovery.findViewById(R.id.btnSubmitQuestion));
        assertEquals(MainActivity.class.getName(), nextStarted(recovery).getComponent().getClassName());
        assertEquals(1, prefs().getValue(recovery.getString(R.string.lock_type), -1));
        // A pattern is stored under the same user_pin key as a PIN, as the drawn sequence string.
        assertEquals("12369", prefs().getValue(recovery.getString(R.string.user_pin), ""));
    }

    /** A confirmation that differs says so, goes nowhere and is cleared for another try (PIN and pattern). */
    @Test
    public void mismatchedConfirmationSaysSoAndClears() {
        LockActivity lock = newLockScreen(0);
        typePin(lock, "1234");
        ConfirmActivity confirm = start(ConfirmActivity.class, nextStarted(lock));
        // 1235 differs from 1234 only in the last digit; that is enough to show the error and
        // start nothing.
        typePin(confirm, "1235");
        assertEquals(confirm.getString(R.string.error_pin_does_not_match), instruction(confirm));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // Retyping on the same screen succeeds, so the rejected entry must have been cleared.
        typePin(confirm, "1234");
        assertEquals(RecoveryQuestionActivity.class.getName(), nextStarted(confirm).getComponent().getClassName());

        lock = newLockScreen(1);
        draw(lock.findViewById(R.id.patternLock), "12369");
        confirm = start(ConfirmActivity.class, nextStarted(lock));
        // 14789 differs from 12369, so the pattern branch gives its own mismatch message.
        draw(confirm.findViewById(R.id.patternLock), "14789");
        assertEquals(confirm.getString(R.string.pattern_does_not_match), instruction(confirm));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        draw(confirm.findViewById(R.id.patternLock), "12369");
        assertEquals(RecoveryQuestionActivity.class.getName(), nextStarted(confirm).getComponent().getClassName());
    }

    /** Back on ConfirmActivity returns to LockActivity (tag ConfirmActivity), which takes a new PIN. */
    @Test
    public void backOnConfirmAsksForANewPin() {
        LockActivity lock = newLockScreen(0);
        typePin(lock, "1234");
        ConfirmActivity confirm = start(ConfirmActivity.class, nextStarted(lock));
        confirm.onBackPressed();
        Intent back = nextStarted(confirm);
        // Back finishes the confirm screen and tags the new lock screen with the ConfirmActivity
        // name.
        assertTrue(confirm.isFinishing());
        assertEquals("ConfirmActivity", back.getStringExtra(confirm.getString(R.string.tag)));
        lock = start(LockActivity.class, back);
        assertEquals(lock.getString(R.string.create_new_pin), instruction(lock));
        typePin(lock, "5678");
        // The new PIN goes to the next screen as the original_pin extra, replacing the first one.
        assertEquals("5678", nextStarted(lock).getStringExtra(lock.getString(R.string.original_pin)));
    }

    private static String instruction(Activity activity) {
        // Reads the instruction line that shows both the prompt and the mismatch errors.
        return ((TextView) activity.findViewById(R.id.tvForInstruction)).getText().toString();
    }
}
