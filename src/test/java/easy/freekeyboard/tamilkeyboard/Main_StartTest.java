/*
 * Checks the home screen's actions. It asks for usage access with a dialog only when the app op is
 * not allowed. Start opens the keyboard screen, whose button opens the translator. Rate opens the
 * store listing, or toasts when nothing handles it. Share sends the tell-a-friend text plus the
 * package name through a chooser. Policy opens the policy text, and back finishes the screen.
 */
package easy.freekeyboard.tamilkeyboard;

import android.app.AppOpsManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import easy.translator.activity.VoiceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Main_StartTest {

    /**
     * Sets the usage-stats app op for this uid and package before opening so the screen sees it
     * while starting; the idle afterwards lets posted work run before the checks.
     */
    private Main_Start open(boolean usageAccess) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode("android:get_usage_stats",
                Process.myUid(), app.getPackageName(), usageAccess ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_DEFAULT);
        Main_Start home = Host.open(Main_Start.class, new Intent(app, Main_Start.class)).get();
        Host.idle(0);
        return home;
    }

    @Test
    public void asksForUsageAccessOnlyWhenNotGranted() {
        open(true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        open(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Tamil Keyboard"));
    }

    @Test
    public void startOpensTheKeyboardScreenWhoseButtonOpensTheTranslator() {
        Main_Start home = open(true);
        assertFalse(home.showAds);
        home.findViewById(R.id.btnStart).performClick();
        assertTrue(home.isFinishing());

        KeypadMainActivity main = Host.next(KeypadMainActivity.class).get();
        main.findViewById(R.id.btnTranslator).performClick();
        assertEquals(VoiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStoreOrSaysItIsNotInstalled() {
        Main_Start home = open(true);
        // With activity checking on, starting an intent that nothing resolves fails, and the
        // screen reports that as the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.btnRate).performClick();
        assertEquals("Playstore is Not Installed...!", ShadowToast.getTextOfLatestToast());

        // Registering a store activity for the market details URI lets the same click start it
        // with that URI.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Host.PACKAGE));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(market, store);
        home.findViewById(R.id.btnRate).performClick();
        assertEquals(market.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void shareSendsTheTellAFriendTextWithThePackageName() {
        Main_Start home = open(true);
        home.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The share intent rides inside the chooser as EXTRA_INTENT; its text is the tellafriend
        // string followed directly by the package name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(home.getString(R.string.tellafriend) + Host.PACKAGE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void policyOpensThePolicyScreenWithItsText() {
        open(true).findViewById(R.id.btnPolicy).performClick();
        KeypadPrivacyPolicyActivity policy = Host.next(KeypadPrivacyPolicyActivity.class).get();
        // The policy screen's text view shows the privacy_policy string.
        assertEquals(policy.getString(R.string.privacy_policy), ((TextView) policy.findViewById(R.id.tvPrivacyPolicy)).getText().toString());
    }

    @Test
    public void backFinishesTheTask() {
        Main_Start home = open(true);
        // Back finishes the home screen rather than leaving it open.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
