/*
 * Checks the keyboard setup screen against faked input-method state. The set-default button stays
 * disabled until the keyboard is enabled in settings. A poll opens the home screen once the
 * keyboard becomes the default, which also resets the launch count, and the home screen's return
 * closes setup. The panel size is stored in preferences. Host.keyboard must run before each open
 * so the screen reads the intended state.
 */
package easy.freekeyboard.tamilkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeypadSetKeypadKeyBoardActivityGreenTest {
    /**
     * Kept so the after-hook can destroy the activity and stop its polling; every test here calls
     * open, so there is always a controller to destroy.
     */
    private ActivityController<KeypadSetKeypadKeyBoardActivityGreen> controller;

    private KeypadSetKeypadKeyBoardActivityGreen open() {
        controller = Host.open(KeypadSetKeypadKeyBoardActivityGreen.class,
                new Intent(RuntimeEnvironment.getApplication(), KeypadSetKeypadKeyBoardActivityGreen.class));
        return controller.get();
    }

    @After
    public void stopPolling() {
        controller.destroy();
    }

    @Test
    public void enableOpensInputMethodSettingsAndOnReturnSwitchBecomesUsable() {
        // Not enabled at first, so set-default is disabled, and the enable button starts the
        // input-method settings for a result.
        Host.keyboard(false, false);
        KeypadSetKeypadKeyBoardActivityGreen setup = open();
        assertFalse(setup.findViewById(R.id.btnSetKeyboard).isEnabled());

        setup.findViewById(R.id.btnEnableKeyboard).performClick();
        IntentForResult settings = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", settings.intent.getAction());

        Host.keyboard(true, false);
        // Returning from settings, even cancelled, re-reads the now-enabled state: enable greys
        // out, set becomes usable, and the screen stays open.
        shadowOf(setup).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertFalse(setup.findViewById(R.id.btnEnableKeyboard).isEnabled());
        assertTrue(setup.findViewById(R.id.btnSetKeyboard).isEnabled());
        assertFalse(setup.isFinishing());
    }

    @Test
    public void pollingOpensHomeOnceDefaultAndHomesReturnClosesSetup() throws Exception {
        Host.keyboard(true, false);
        KeypadSetKeypadKeyBoardActivityGreen setup = open();
        // Set non-zero so the later check shows that opening home resets it to zero.
        AppState.launchCount = 5;
        // A real 700 ms wait and then draining the main looper give the poll a chance to run;
        // while the keyboard is only enabled, nothing is started.
        Thread.sleep(700);
        Host.idle(0);
        assertEquals(null, shadowOf(setup).peekNextStartedActivityForResult());

        Host.keyboard(true, true);
        Thread.sleep(700);
        Host.idle(0);
        IntentForResult home = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(Main_Start.class.getName(), home.intent.getComponent().getClassName());
        assertEquals(0, AppState.launchCount);

        // Home's result, whatever its code, finishes the setup screen.
        shadowOf(setup).receiveResult(home.intent, Activity.RESULT_CANCELED, null);
        assertTrue(setup.isFinishing());
    }

    @Test
    public void alreadyTheDefaultOpensHomeOnce() throws Exception {
        Host.keyboard(true, true);
        KeypadSetKeypadKeyBoardActivityGreen setup = open();
        // Being the default already at open starts home at once; a later poll cycle must not start
        // it a second time.
        IntentForResult home = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(Main_Start.class.getName(), home.intent.getComponent().getClassName());
        Thread.sleep(700);
        Host.idle(0);
        assertNull(shadowOf(setup).peekNextStartedActivityForResult());
    }

    @Test
    public void storesThePanelSize() {
        Host.keyboard(false, false);
        KeypadSetKeypadKeyBoardActivityGreen setup = open();
        int width = setup.getResources().getDisplayMetrics().widthPixels;
        // 30 dp in pixels from the system density, e.g. 60 px at 320 dpi; with a 480 px wide
        // screen the width key holds (480-60)/2 = 210 and the height key 210*507/720 = 147.
        int margin = Math.round(30 * Resources.getSystem().getDisplayMetrics().densityDpi / 160f);
        SharedPreferences prefs = setup.getSharedPreferences(AppPrefs.PREFS_NAME, 0);
        assertEquals((width - margin) / 2, prefs.getInt("thmw", -1));
        assertEquals((width - margin) / 2 * 507 / 720, prefs.getInt("thmh", -1));
    }
}
