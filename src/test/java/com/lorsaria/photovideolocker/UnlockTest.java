/*
 * Robolectric tests of unlocking through LockActivity, driven by the TestSupport helpers:
 * unlocking by PIN, unlocking by pattern, and resetting a forgotten PIN through the recovery
 * question. Each test first stores a lock with setUpLock. The tests pair type 0 with a four-digit
 * PIN and type 1 with a pattern string. Each test then opens LockActivity as if coming from the
 * splash screen. Follow-on screens are opened by passing the Intent the previous activity started
 * (nextStarted) to start, so the activities are chained in the order a user would see them.
 */
package com.lorsaria.photovideolocker;

import static com.lorsaria.photovideolocker.TestSupport.click;
import static com.lorsaria.photovideolocker.TestSupport.draw;
import static com.lorsaria.photovideolocker.TestSupport.nextStarted;
import static com.lorsaria.photovideolocker.TestSupport.pinDots;
import static com.lorsaria.photovideolocker.TestSupport.prefs;
import static com.lorsaria.photovideolocker.TestSupport.setUpLock;
import static com.lorsaria.photovideolocker.TestSupport.start;
import static com.lorsaria.photovideolocker.TestSupport.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsaria.photovideolocker.activities.ConfirmActivity;
import com.lorsaria.photovideolocker.activities.LockActivity;
import com.lorsaria.photovideolocker.activities.RecoveryQuestionActivity;
import com.lorsaria.photovideolocker.activities.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so no test depends on lock or preference state left by another.
        TestSupport.reset();
    }

    /** A wrong PIN says so and resets the dots; the right one opens StartActivity. */
    @Test
    public void pinUnlocksAndWrongPinSaysSo() {
        // Stores a PIN lock of "1234", so the entry "1235" below differs only in its last digit.
        setUpLock("Ann", 0, "1234");
        LockActivity lock = lockFromSplash();
        typePin(lock, "1235");
        assertEquals(lock.getString(R.string.error_pin_does_not_match), text(lock, R.id.tvForInstruction));
        // After a wrong entry, the dot row is expected back in its empty form, "0000", ready for a
        // new attempt.
        assertEquals("0000", pinDots(lock));
        assertEquals(View.GONE, lock.findViewById(R.id.ivBack).getVisibility());
        // A wrong PIN must start no activity at all, not just show the error text.
        assertNull(shadowOf(lock).getNextStartedActivity());
        typePin(lock, "1234");
        assertEquals(StartActivity.class.getName(), nextStarted(lock).getComponent().getClassName());
    }

    /** A wrong pattern says so; the stored pattern opens StartActivity. */
    @Test
    public void patternUnlocksAndWrongPatternSaysSo() {
        setUpLock("Ann", 1, "12369");
        LockActivity lock = lockFromSplash();
        // Draws "14789", which differs from the stored "12369", so the error is shown and nothing
        // is started.
        draw(lock.findViewById(R.id.patternLock), "14789");
        assertEquals(lock.getString(R.string.error_invalid_pattern), text(lock, R.id.tvForInstruction));
        assertNull(shadowOf(lock).getNextStartedActivity());
        draw(lock.findViewById(R.id.patternLock), "12369");
        assertEquals(StartActivity.class.getName(), nextStarted(lock).getComponent().getClassName());
    }

    /** Forgot: the stored question, a wrong answer refused, the right one leads to a new confirmed PIN. */
    @Test
    public void forgotPinResetsThroughRecoveryAnswer() {
        setUpLock("Ann", 0, "1234");
        LockActivity lock = lockFromSplash();
        click(lock.findViewById(R.id.tvForget));
        // Forgot starts an Intent, and RecoveryQuestionActivity is built from exactly that Intent
        // so it gets any extras LockActivity put in it.
        RecoveryQuestionActivity recovery = start(RecoveryQuestionActivity.class, nextStarted(lock));
        EditText question = recovery.findViewById(R.id.edtQuestion);
        EditText answer = recovery.findViewById(R.id.edtAnswer);
        // The question is the one saved by setUpLock. Its field is not focusable, so the user can
        // only type the answer.
        assertEquals("First pet?", question.getText().toString());
        assertFalse(question.isFocusable());
        answer.setText("Cat");
        click(recovery.findViewById(R.id.btnSubmitQuestion));
        // A wrong answer shows its message as the field error and starts nothing.
        assertEquals(recovery.getString(R.string.error_recovery_answer_didnt_match), answer.getError().toString());
        assertNull(shadowOf(recovery).getNextStartedActivity());
        answer.setText("Rex");
        click(recovery.findViewById(R.id.btnSubmitQuestion));
        // The right answer leads back to LockActivity, where "5678" is taken as the new PIN and
        // passed on to ConfirmActivity. Only the matching confirmation reaches StartActivity and
        // replaces the stored "1234".
        lock = start(LockActivity.class, nextStarted(recovery));
        typePin(lock, "5678");
        ConfirmActivity confirm = start(ConfirmActivity.class, nextStarted(lock));
        typePin(confirm, "5678");
        assertEquals(StartActivity.class.getName(), nextStarted(confirm).getComponent().getClassName());
        assertEquals("5678", prefs().getValue(confirm.getString(R.string.user_pin), ""));
    }

    /**
     * Opens LockActivity with the tag extra set to "SplashActivity", the entry path every test
     * here relies on.
     */
    private static LockActivity lockFromSplash() {
        Intent intent = new Intent(TestSupport.app(), LockActivity.class);
        intent.putExtra(TestSupport.app().getString(R.string.tag), "SplashActivity");
        return start(LockActivity.class, intent);
    }

    /**
     * Reads the text of the TextView with the given id, as a String for assertEquals.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
