/*
 * Drives the app's launcher through each setup stage under Robolectric and checks which screen it
 * opens. Each launch builds the launch Activity that the manifest declares and expects it to
 * finish. It then creates the screen the launcher started, so routing is judged only by the Intent
 * that was fired. The single test meets the conditions one at a time (enabled, default, layout,
 * mode, welcome) and launches again after each one.
 */
package com.lantavel.main.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.lantavel.main.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The setup guide on launch, which is also the app's start here: each launch prints the screen
 * the launcher routed to.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Launches the launcher that the manifest declares, opens the screen it started and names it. */
    private String launch() throws Exception {
        // The launcher class is read from the manifest, so the test follows whatever Activity the
        // manifest declares.
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
        // The launcher must finish itself after routing, or the test fails here.
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        String screen = next.getComponent().getClassName();
        // The routed screen is also created, so a crash while it is set up fails the test too.
        Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), next).setup();
        System.out.println(launcher.getClass().getSimpleName() + " routed to " + screen);
        return screen;
    }

    @Test
    public void launcherOpensTheFirstUnmetSetupStep() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        SharedPreferences prefs = app.getSharedPreferences("keyboard_settings", Context.MODE_PRIVATE);
        assertEquals(GuideActivity.class.getName(), launch());
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_INPUT_METHODS,
                "other.ime/.Ime:com.innotech.inputmethod/.Ime");
        // Our package is now enabled, but another input method is the default, so the guide screen
        // is still expected.
        Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, "other.ime/.Ime");
        assertEquals(GuideActivity.class.getName(), launch());
        // Once the app is also the default input method, the layout step is next.
        Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, "com.innotech.inputmethod/.Ime");
        assertEquals(LayoutActivity.class.getName(), launch());
        // Any non-zero layout counts as chosen, because 0 means none.
        prefs.edit().putInt("currentLayout", 1).commit();
        assertEquals(ModeActivity.class.getName(), launch());
        prefs.edit().putInt("userMode", 1).commit();
        assertEquals(WelcomeActivity.class.getName(), launch());
        prefs.edit().putBoolean("welcomeDisplayed", true).commit();
        assertEquals(MainActivity.class.getName(), launch());
    }
}
