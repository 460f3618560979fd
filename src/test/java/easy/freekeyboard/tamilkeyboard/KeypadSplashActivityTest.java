/*
 * Follows the launcher activity through its branches. A first run goes to the welcome screen,
 * whose button stores the tutorial flag and opens setup. Otherwise, with storage granted, it waits
 * about two seconds, then opens home if the keyboard is the default and setup if not. Further
 * cases cover focus changes during the wait, a denied storage request and back pressed before the
 * wait ends.
 */
package easy.freekeyboard.tamilkeyboard;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import easy.intro.activity.KeypadWelcomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeypadSplashActivityTest {

    /**
     * The flag is committed before launch so the splash already sees it when it picks its branch.
     */
    private ActivityController<KeypadSplashActivity> launch(boolean tutorialDone) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppPrefs.PREFS_NAME, 0).edit()
                .putBoolean("flagTutorial", tutorialDone).commit();
        return Host.open(KeypadSplashActivity.class, Host.launcher());
    }

    @Test
    public void firstRunOpensTheWelcomeWhoseButtonStoresTheFlagAndOpensSetup() {
        KeypadSplashActivity splash = launch(false).get();
        assertTrue(splash.isFinishing());
        KeypadWelcomeActivity welcome = Host.next(KeypadWelcomeActivity.class).get();

        welcome.findViewById(R.id.btnGetStarted).performClick();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(AppPrefs.PREFS_NAME, 0).getBoolean("flagTutorial", false));
        assertTrue(welcome.isFinishing());
        // Destroyed straight away so the setup screen's polling stops with the test.
        Host.next(KeypadSetKeypadKeyBoardActivityGreen.class).destroy();
    }

    @Test
    public void afterTheDelayOpensHomeWhenTheKeyboardIsTheDefault() {
        Host.grantStorage();
        Host.keyboard(true, true);
        KeypadSplashActivity splash = launch(true).get();
        Host.idle(1900);
        // Nothing has started at 1900 ms; 200 ms more crosses the delay.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Host.idle(200);
        Host.next(Main_Start.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void afterTheDelayOpensSetupWhenTheKeyboardIsNotTheDefault() {
        Host.grantStorage();
        Host.keyboard(true, false);
        launch(true);
        Host.idle(2000);
        Host.next(KeypadSetKeypadKeyBoardActivityGreen.class).destroy();
    }

    @Test
    public void focusReturningTwiceAfterAnUnfocusedDelayOpensTheNextScreenOnce() {
        Host.grantStorage();
        Host.keyboard(true, true);
        ActivityController<KeypadSplashActivity> splash = launch(true);
        // Losing focus before the delay ends holds the next screen back; the two focus regains
        // afterwards must together open home only once.
        splash.windowFocusChanged(false);
        Host.idle(2000);
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        splash.windowFocusChanged(true);
        splash.windowFocusChanged(false);
        splash.windowFocusChanged(true);
        Host.idle(2000);
        Host.next(Main_Start.class);
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }

    @Test
    public void aStorageDenialShowsItsMessageAndCloses() {
        KeypadSplashActivity splash = launch(true).get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // Both storage permissions denied, answered with request code 201, shows the message toast
        // and finishes the splash.
        splash.onRequestPermissionsResult(201, shadowOf(splash).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backBeforeTheDelayOpensNothing() {
        Host.grantStorage();
        Host.keyboard(true, true);
        KeypadSplashActivity splash = launch(true).get();
        // Back at 1000 ms, before the delay, cancels the pending start: 3000 ms later nothing has
        // opened.
        Host.idle(1000);
        splash.onBackPressed();
        Host.idle(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
