/*
 * Robolectric tests for the rules the setup screens enforce: the PIN pad's dots, back key and
 * four-digit cap, the five-cell minimum for a new pattern, refusal of a blank username, and the
 * recovery question's required fields. Each test chains real activities by starting the Intent the
 * previous one fired, so it walks the same path a user would from CreateUsernameActivity onward.
 * setUp clears the app's static state first, because singletons would otherwise carry over between
 * tests.
 */
package com.lorsaria.photovideolocker;

import static com.lorsaria.photovideolocker.TestSupport.click;
import static com.lorsaria.photovideolocker.TestSupport.draw;
import static com.lorsaria.photovideolocker.TestSupport.newLockScreen;
import static com.lorsaria.photovideolocker.TestSupport.nextStarted;
import static com.lorsaria.photovideolocker.TestSupport.pinDots;
import static com.lorsaria.photovideolocker.TestSupport.prefs;
import static com.lorsaria.photovideolocker.TestSupport.start;
import static com.lorsaria.photovideolocker.TestSupport.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsaria.photovideolocker.activities.ConfirmActivity;
import com.lorsaria.photovideolocker.activities.CreateUsernameActivity;
import com.lorsaria.photovideolocker.activities.LockActivity;
import com.lorsaria.photovideolocker.activities.RecoveryQuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockRulesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Marks ad consent as set without storing any username, lock type or PIN, unlike
        // setUpLock.
        prefs().setValue("ADS_CONSENT_SET_KEY", true);
    }

    /** PIN pad: dots follow the digits, back key from the 2nd digit removes the last one, a 5th digit is ignored. */
    @Test
    public void pinPadBackKeyAndFourDigitCap() {
        // Lock type 0 picked in the username screen's spinner gives the PIN pad;
        // newPatternNeedsFiveCells passes 1 for the pattern view.
        LockActivity lock = newLockScreen(0);
        View back = lock.findViewById(R.id.ivBack);
        typePin(lock, "1");
        assertEquals(View.GONE, back.getVisibility());
        // Dots read left to right, 1 for a filled dot.
        assertEquals("1000", pinDots(lock));
        typePin(lock, "2");
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("1100", pinDots(lock));
        click(back);
        assertEquals("1000", pinDots(lock));
        typePin(lock, "345");
        // The fourth digit completes the PIN, and the pad starts the next screen with the digits
        // in the original_pin extra.
        assertEquals("1345", nextStarted(lock).getStringExtra(lock.getString(R.string.original_pin)));
        // The pad still holds 1345, so the fifth digit changes nothing and back then drops the 5,
        // leaving 134 and dots 1110; typing 7 completes 1347 and starts the next screen again.
        typePin(lock, "6");
        click(back);
        assertEquals("1110", pinDots(lock));
        typePin(lock, "7");
        assertEquals("1347", nextStarted(lock).getStringExtra(lock.getString(R.string.original_pin)));
    }

    /** Pattern setup: fewer than 5 cells is refused with error_connect_dots; 5 cells go on to ConfirmActivity. */
    @Test
    public void newPatternNeedsFiveCells() {
        LockActivity lock = newLockScreen(1);
        // Cells run from 1 at the top left to 9 at the bottom right, so 1254 is four cells and is
        // refused.
        draw(lock.findViewById(R.id.patternLock), "1254");
        assertEquals(lock.getString(R.string.error_connect_dots), text(lock.findViewById(R.id.tvForInstruction)));
        assertNull(shadowOf(lock).getNextStartedActivity());
        draw(lock.findViewById(R.id.patternLock), "12547");
        // A pattern travels as its cell digits in the same original_pin extra that the PIN pad
        // uses.
        assertEquals("12547", nextStarted(lock).getStringExtra(lock.getString(R.string.original_pin)));
    }

    /** CreateUsernameActivity: a blank name shows error_invalid_username and goes nowhere. */
    @Test
    public void blankUsernameIsRefused() {
        CreateUsernameActivity username = start(CreateUsernameActivity.class);
        ((EditText) username.findViewById(R.id.edtUsername)).setText("  ");
        // Two spaces count as blank; the error shows in a Snackbar, found by Material's
        // snackbar_text id.
        click(username.findViewById(R.id.ivSubmitUsername));
        assertEquals(username.getString(R.string.error_invalid_username),
                text(username.findViewById(com.google.android.material.R.id.snackbar_text)));
        assertNull(shadowOf(username).getNextStartedActivity());
    }

    /** Recovery question setup: empty question, then empty answer refused; "?" added when the question loses focus. */
    @Test
    public void recoveryQuestionRules() {
        LockActivity lock = newLockScreen(0);
        typePin(lock, "1234");
        // Confirming the same PIN on ConfirmActivity leads on to RecoveryQuestionActivity.
        ConfirmActivity confirm = start(ConfirmActivity.class, nextStarted(lock));
        typePin(confirm, "1234");
        RecoveryQuestionActivity recovery = start(RecoveryQuestionActivity.class, nextStarted(confirm));
        EditText question = recovery.findViewById(R.id.edtQuestion);
        EditText answer = recovery.findViewById(R.id.edtAnswer);
        answer.setText("Rex");
        // An answer with no question puts the error on the question field.
        click(recovery.findViewById(R.id.btnSubmitQuestion));
        assertEquals(recovery.getString(R.string.error_enter_recovery_question), String.valueOf(question.getError()));
        question.requestFocus();
        question.setText("First pet");
        answer.setText("");
        // Moving focus away from the question is what appends the question mark.
        answer.requestFocus();
        assertEquals("First pet?", text(question));
        click(recovery.findViewById(R.id.btnSubmitQuestion));
        assertEquals(recovery.getString(R.string.error_enter_recovery_answer), String.valueOf(answer.getError()));
        assertNull(shadowOf(recovery).getNextStartedActivity());
        // Neither refusal saves anything: user_pin still reads as the empty default.
        assertEquals("", prefs().getValue(recovery.getString(R.string.user_pin), ""));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
