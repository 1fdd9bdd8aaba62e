/*
 * Drives a first app start under Robolectric with native graphics, so views really draw into
 * bitmaps. A local server is started once per class on a free port, and its base URL is published
 * in the scan.host system property before any test runs. The test builds the splash screen,
 * accepts its consent dialog, builds the login screen it starts, and saves a PNG of it. waitFor is
 * also the polling helper that other test classes import statically.
 */
package com.taldeto.code.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.fjg.android.scan.R;
import com.taldeto.code.ui.activity.LoginActivity;
import com.taldeto.code.ui.activity.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.server.StandInServer;

/**
 * The app started as a user starts it: the launcher with the stand-in server on this machine.
 * `mvn -B -q test -Dtest=AppStartTest` also leaves a screenshot of the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * Shared by every test in the class: started before the first test and stopped after the last.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port, so the address is only known afterwards and
        // must be read from baseUrl() when setting the property.
        server = StandInServer.start(0, Files.createTempDirectory("standin").toFile());
        System.setProperty("scan.host", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the value shows up (network answers arrive on other threads). */
    public static <T> T waitFor(Callable<T> probe) throws Exception {
        // Up to 500 rounds with a 20 ms sleep each gives roughly ten seconds of real time, plus
        // probe and looper time, before failing with "timed out".
        for (int i = 0; i < 500; i++) {
            // Idling first runs whatever other threads have posted to the main thread since the
            // last round, so the probe sees those callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.call();
            // Only null means "not yet". Callers write conditions as cond ? true : null, so a
            // false condition must map to null; Boolean.FALSE would end the wait at once.
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Gives the window a fixed 720x1280 size and layout, so the drawing does not depend on any
     * device configuration.
     */
    static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(file);
        // The path must contain a directory part; mkdirs creates that directory, for example
        // target/, when it is missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen reached: " + activity.getClass().getSimpleName() + " (screenshot " + out.getPath() + ")");
    }

    @Test
    public void firstStartAsksForConsentThenOpensLogin() throws Exception {
        // setup() drives the activity through create, start and resume, so the splash logic runs
        // as it does at a real start.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The cast sits inside the probe because findFragmentByTag returns a plain Fragment; null
        // keeps the wait going until the dialog is attached.
        DialogFragment consent = waitFor(() -> (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("user-pricy"));
        consent.requireView().findViewById(R.id.tv_agree).performClick();
        // getNextStartedActivity removes the intent it returns, so each call yields a given start
        // only once.
        Intent next = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent hands LoginActivity the same extras the splash screen
        // put on it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.et_phone));
        screenshot(login, "target/app-start.png");
    }
}
