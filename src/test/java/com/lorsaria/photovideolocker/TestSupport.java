package com.lorsaria.photovideolocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.amnix.materiallockview.MaterialLockView;
import com.lorsaria.photovideolocker.activities.CreateUsernameActivity;
import com.lorsaria.photovideolocker.activities.LockActivity;
import com.lorsaria.photovideolocker.datalayers.retrofit.RetrofitProvider;
import com.lorsaria.photovideolocker.datalayers.storage.AppPref;
import com.lorsaria.photovideolocker.datalayers.storage.QueryClass;
import com.lorsaria.photovideolocker.fragments.AllFilesFragment;
import com.lorsaria.photovideolocker.fragments.DocumentsFragment;
import com.lorsaria.photovideolocker.fragments.ImagesFragment;
import com.lorsaria.photovideolocker.fragments.VideoFragment;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.util.AdsHelper;
import app.util.AppConstants;
import okhttp3.OkHttpClient;
import standin.server.StandInServer;
import store.billing.BillingStandIn;

/**
 * Steps the tests share: a fresh app state with the stand-in servers up, running the main looper
 * while the app's network answers arrive, and touches on the pattern view.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The app keeps singletons and paths in statics, which outlive one test's application.
     */
    public static void reset() throws Exception {
        StandInServer.start();
        System.clearProperty(StandInServer.ADS_FILE_PROPERTY);
        clearStatic(AppPref.class, "instance");
        clearStatic(QueryClass.class, "sInstance");
        clearStatic(AllFilesFragment.class, "instance");
        clearStatic(ImagesFragment.class, "instance");
        clearStatic(VideoFragment.class, "instance");
        clearStatic(DocumentsFragment.class, "instance");
        clearStatic(AdsHelper.class, "interstitialAd");
        AppConstants.consent = null;
        String storage = Environment.getExternalStorageDirectory().getPath();
        AppConstants.videoHiddenDirPath = storage + "/.Hidden/.video/";
        AppConstants.imageHiddenDirPath = storage + "/.Hidden/.image/";
        AppConstants.fileHiddenDirPath = storage + "/.Hidden/.file/";
        AppConstants.photoVideoLockerDirPath = storage + "/Photo Video Locker/";
    }

    private static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static AppPref prefs() {
        return AppPref.getInstance(app());
    }

    /**
     * The state a finished first-run setup leaves, with ad consent given.
     */
    public static void setUpLock(String userName, int lockType, String pin) {
        AppPref prefs = prefs();
        prefs.setValue(app().getString(R.string.username), userName);
        prefs.setValue(app().getString(R.string.lock_type), lockType);
        prefs.setValue(app().getString(R.string.user_pin), pin);
        prefs.setValue(app().getString(R.string.recovery_question), "First pet?");
        prefs.setValue(app().getString(R.string.recovery_answer), "Rex");
        prefs.setValue("isFirstTime", false);
        prefs.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
    }

    public static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(app(), activityClass));
    }

    /**
     * Runs the main looper for a while, leaving time for the stand-in servers to answer.
     */
    public static void idle() {
        for (int i = 0; i < 10; i++) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 500) {
                throw new AssertionError("Timed out waiting");
            }
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The next screen the activity started, waiting for it when it comes later.
     */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Draws the pattern, one digit per cell (1 is the top left, 9 the bottom right).
     */
    public static void draw(MaterialLockView view, String pattern) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 300, 300);
        }
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            int cell = pattern.charAt(i) - '1';
            float x = view.getPaddingLeft() + (cell % 3 + 0.5f) * (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
            float y = view.getPaddingTop() + (cell / 3 + 0.5f) * (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, x, y, 0));
            if (i == pattern.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a view bound with Butter Knife's debouncing listener, which drops a click until the
     * main looper has run after the previous one.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static final int[] DIGITS = {R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9};

    /**
     * Taps the digit keys of the PIN pad (LockActivity, ConfirmActivity).
     */
    public static void typePin(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            click(activity.findViewById(DIGITS[c - '0']));
        }
    }

    /**
     * The PIN dots ivpin1..4: 1 for a filled dot, 0 for an empty one.
     */
    public static String pinDots(Activity activity) {
        StringBuilder dots = new StringBuilder();
        for (int id : new int[]{R.id.ivpin1, R.id.ivpin2, R.id.ivpin3, R.id.ivpin4}) {
            ImageView dot = activity.findViewById(id);
            dots.append(shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.intro_selected_dot ? '1' : '0');
        }
        return dots.toString();
    }

    /**
     * LockActivity as CreateUsernameActivity starts it for "Ann" and the lock type picked in its spinner.
     */
    public static LockActivity newLockScreen(int lockType) {
        CreateUsernameActivity username = start(CreateUsernameActivity.class);
        ((EditText) username.findViewById(R.id.edtUsername)).setText("Ann");
        BetterSpinner spinner = username.findViewById(R.id.spinnerLockType);
        spinner.performClick();
        idle();
        spinner.setListSelection(lockType);
        spinner.performCompletion();
        click(username.findViewById(R.id.ivSubmitUsername));
        return start(LockActivity.class, nextStarted(username));
    }

    /**
     * Answers the activity's storage permission request as a user who allows or denies it.
     */
    public static ShadowActivity.PermissionsRequest answerPermission(Activity activity, boolean allow) {
        waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request;
    }

    /**
     * Makes the stand-in servers unreachable until the next reset().
     */
    public static void serversDown() throws Exception {
        Field field = RetrofitProvider.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        if (field.get(null) != null) {
            ((OkHttpClient) field.get(null)).connectionPool().evictAll();
        }
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    /**
     * Sets the billing stand-in's answer (only tests may); put it back to UNPAID after the test.
     */
    public static void billing(int state) throws Exception {
        Field field = BillingStandIn.class.getDeclaredField("state");
        field.setAccessible(true);
        field.setInt(null, state);
    }
}
