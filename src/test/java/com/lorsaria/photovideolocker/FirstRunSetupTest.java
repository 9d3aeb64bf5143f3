package com.lorsaria.photovideolocker;

import static com.lorsaria.photovideolocker.TestSupport.click;
import static com.lorsaria.photovideolocker.TestSupport.nextStarted;
import static com.lorsaria.photovideolocker.TestSupport.prefs;
import static com.lorsaria.photovideolocker.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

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
        prefs().setValue("ADS_CONSENT_SET_KEY", true);
    }

    @Test
    public void setupFromCheckNowStoresNamePinAndRecoveryQuestion() {
        StartActivity startActivity = start(StartActivity.class);
        click(startActivity.findViewById(R.id.llCheckNow));
        Intent intent = nextStarted(startActivity);
        MainActivity main = start(MainActivity.class, intent);
        CreateUsernameActivity username = start(CreateUsernameActivity.class, nextStarted(main));
        ((android.widget.EditText) username.findViewById(R.id.edtUsername)).setText("Ann");
        click(username.findViewById(R.id.ivSubmitUsername));
        LockActivity lock = start(LockActivity.class, nextStarted(username));
        for (int id : new int[]{R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4}) {
            click(lock.findViewById(id));
        }
        ConfirmActivity confirm = start(ConfirmActivity.class, nextStarted(lock));
        for (int id : new int[]{R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4}) {
            click(confirm.findViewById(id));
        }
        RecoveryQuestionActivity recovery = start(RecoveryQuestionActivity.class, nextStarted(confirm));
        ((android.widget.EditText) recovery.findViewById(R.id.edtQuestion)).setText("First pet");
        ((android.widget.EditText) recovery.findViewById(R.id.edtAnswer)).setText("Rex");
        click(recovery.findViewById(R.id.btnSubmitQuestion));
        assertEquals(MainActivity.class.getName(), nextStarted(recovery).getComponent().getClassName());

        assertEquals("Ann", prefs().getValue(main.getString(R.string.username), ""));
        assertEquals("1234", prefs().getValue(main.getString(R.string.user_pin), ""));
        assertEquals(0, prefs().getValue(main.getString(R.string.lock_type), -1));
        assertEquals("Rex", prefs().getValue(main.getString(R.string.recovery_answer), ""));
        assertFalse(prefs().getValue("isFirstTime", true));
    }
}
