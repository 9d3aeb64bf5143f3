/*
 * The whole run is a single JUnit test in native graphics mode, so the final screen can be drawn
 * to a real bitmap. Control goes from resolving the launcher activity through the manifest, to a
 * polling loop that advances the main looper and grants the splash's request, to building the
 * screen named in the splash's started intent. That screen's view tree is then walked and drawn.
 */
package com.lorsaria.photovideolocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import standin.server.StandInServer;

/**
 * The start (not a test; run it with the README's start command). Robolectric is the app's host:
 * this does the host's part. It starts the stand-in servers, launches the manifest's launcher
 * activity, allows the storage permission when asked, lets the splash hand over, then prints the
 * screen it handed over to with its texts and writes that screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The servers are started before the splash is built, since the splash runs at once.
        StandInServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity is resolved through a MAIN/LAUNCHER intent limited to this
        // package, so the splash class is taken from the manifest and not named here.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> splashClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, launch).setup().get();
        ShadowActivity shadowSplash = shadowOf(splash);

        Intent next = null;
        boolean answered = false;
        // At most 600 rounds run; each sleeps 20 ms of real time and advances the main looper by
        // 100 ms. That gives the splash about 12 s of real time and 60 s of looper time to hand
        // over before the AssertionError.
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.PermissionsRequest request = shadowSplash.getLastRequestedPermission();
            // The request is read again each round, and the answered flag makes sure it is granted
            // only once.
            if (request != null && !answered) {
                answered = true;
                // Permissions are granted in the shadow app before onRequestPermissionsResult is
                // called, so any check the splash makes in that callback already sees them as
                // granted.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            next = shadowSplash.getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("The splash did not hand over to another screen");
        }

        // The next screen is built from the class named in the started intent and receives that
        // same intent.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Another 20 rounds of sleeping and looper time let the new screen's loads and layout
        // settle before it is read.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("Handed over to: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());

        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and drawing the view onto it needs the
        // native graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the working directory of the run.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    /**
     * Prints texts depth-first. A view that is not VISIBLE is skipped along with its whole
     * subtree, and empty TextViews print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
