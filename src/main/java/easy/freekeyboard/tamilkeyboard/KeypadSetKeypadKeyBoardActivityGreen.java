/*
 * Guides the user through enabling this app's keyboard in the system settings and then making it
 * the current input method, while a native ad is shown. onCreate lays out the screen and starts a
 * Google native ad load that falls back to an Audience Network ad if it fails. It also stores two
 * panel sizes in shared preferences, wires the two buttons and starts polling. Returning from the
 * input method settings re-runs refreshButtonStates, which decides which button is active. A Timer
 * polls on the UI thread until this app's input method is the system default, then opens
 * Main_Start with request code 1, whose result finishes this activity.
 */
package easy.freekeyboard.tamilkeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KeypadSetKeypadKeyBoardActivityGreen extends Activity {

    /**
     * Taken from the application context in onCreate, before refreshButtonStates and
     * startImePolling, which both read it.
     */
    private InputMethodManager inputMethodManager;
    private ImageButton enableKeyboardButton;
    private ImageButton setKeyboardButton;
    /**
     * Created anew by each startImePolling call; the check runnable cancels it as soon as the
     * keyboard is found to be the default.
     */
    private Timer pollTimer;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Fallback ad, created only by loadFacebookAd after the Google load fails, and released in
     * onDestroy.
     */
    private NativeAd fbNativeAd;
    /**
     * The Google native ad currently shown; an earlier one is destroyed before this is reassigned,
     * and the last one is destroyed in onDestroy.
     */
    private UnifiedNativeAd nativeAd;


    /**
     * Bordered frame for the fallback ad: hidden when a Google ad is placed, and shown with the
     * border drawable when the fallback ad loads.
     */
    RelativeLayout adsBorder;
    FrameLayout adPlaceholder;

    /**
     * Cleared when the Google load fails, so a Google ad that arrives afterwards is not attached
     * to the placeholder.
     */
    public boolean showAds = true;

    /**
     * Requests an Audience Network native ad with the placement id from the native_ads_fb string.
     * Only onAdLoaded acts, because the other callbacks are empty, so an error leaves the ad area
     * as it was.
     */
    private void loadFacebookAd() {
        fbNativeAd = new NativeAd(KeypadSetKeypadKeyBoardActivityGreen.this, getResources().getString(R.string.native_ads_fb));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {


            }

            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the bordered frame and hides the Google placeholder, so only the fallback
                // occupies the ad area.
                adsBorder.setVisibility(View.VISIBLE);
                adsBorder.setBackground(getResources().getDrawable(R.drawable.ads_border));
                adPlaceholder.setVisibility(View.GONE);
                // Inflate Native Ad into Container

                View mAdView = com.facebook.ads.NativeAdView.render(KeypadSetKeypadKeyBoardActivityGreen.this, fbNativeAd);
                // The rendered view goes into native_ad_container, a container separate from the
                // Google placeholder.
                LinearLayout mAdContainer = findViewById(R.id.native_ad_container);
                mAdContainer.addView(mAdView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        };

        // The listener is attached through the load config; loading is asynchronous and the
        // callbacks arrive later.
        fbNativeAd.loadAd(
                fbNativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Scans the enabled input methods for one whose package matches this app's; i ends equal to
     * the list size only when none matches. With three enabled methods and the app's at index 1,
     * the loop breaks at i = 1, so the enable button is greyed out and the switch button is
     * enabled. When no match is found nothing is changed.
     */
    private void refreshButtonStates() {
        List<InputMethodInfo> enabledInputMethodList = inputMethodManager.getEnabledInputMethodList();
        int i = 0;
        while (i < enabledInputMethodList.size()) {
            if (enabledInputMethodList.get(i).getPackageName().equals(getApplicationContext().getPackageName())) {
                break;
            }
            i++;
        }
        if (i != enabledInputMethodList.size()) {
            disableButton(enableKeyboardButton);
            enableButton(setKeyboardButton);
        }
    }

    /**
     * Converts dp to pixels using the system display density, where 160 dpi means one pixel per
     * dp, rounded to a whole number but returned as a float. At 480 dpi, 30 dp becomes 30 × 3 =
     * 90.
     */
    public static float dpToPx(float dp) {
        return Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
    }

    /**
     * Resets AppState.launchCount to 0 and opens Main_Start with request code 1, which
     * onActivityResult treats as the signal to finish this screen.
     */
    private void openMainScreen() {
        AppState.launchCount = 0;
        startActivityForResult(new Intent(this, Main_Start.class), 1);
    }

    /**
     * Called from refreshButtonStates once the keyboard is enabled; it gives the switch button its
     * active background.
     */
    private void enableButton(ImageButton imageButton) {
        imageButton.setEnabled(true);
        setKeyboardButton.setBackgroundResource(R.drawable.switch_keyboard_btn_xml);
    }

    /**
     * Disables the view and chooses its greyed-out drawable by view id; a view with any other id
     * is only disabled.
     */
    private void disableButton(ImageButton view) {
        view.setEnabled(false);
        switch (view.getId()) {
            case R.id.btnEnableKeyboard:
                enableKeyboardButton.setBackgroundResource(R.drawable.enablekeyboard_disable);
                return;
            case R.id.btnSetKeyboard:
                setKeyboardButton.setBackgroundResource(R.drawable.switchkeyboard_disable);
                return;
            default:
                return;
        }
    }

    /**
     * Registers each asset view with the ad view so the library can track it, then fills the
     * headline, body, call to action, icon and advertiser, hiding each one whose asset is null.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        AnimationUtils.loadAnimation(this, R.anim.zoomin);
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {

            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.GONE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.GONE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        }
        adView.getStarRatingView().setVisibility(View.GONE);
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called after all assets are bound, so the ad view registers views that are already
        // filled.
        adView.setNativeAd(nativeAd);
        nativeAd.getVideoController();


    }


    /**
     * It checks once right away, which covers a keyboard that is already the default and then
     * opens the main screen without polling. Otherwise it polls every 500 ms, starting 500 ms from
     * now, to catch a change made in the system settings or picker.
     */
    public void startImePolling() {
        // The timer is created before the early return, so onDestroy still has a timer to cancel
        // when no polling was scheduled.
        this.pollTimer = new Timer();
        if (inputMethodManager != null && inputMethodManager.getCurrentInputMethodSubtype() != null && isDefaultImeEnabled(getApplicationContext(), inputMethodManager)) {
            openMainScreen();
            return;
        }

        TimerTask imeCheckTask = new ImeCheckTask();
        // The task only hands off to the UI thread; the actual check runs in ImeCheckRunnable.
        this.pollTimer.schedule(imeCheckTask, 500, 500);
    }

    /**
     * Searches every installed input method, not only the enabled ones, and returns the first
     * whose package matches, or null.
     */
    public InputMethodInfo findInputMethod(String packageName, InputMethodManager imm) {
        for (InputMethodInfo imi : imm.getInputMethodList()) {
            if (packageName.equals(imi.getPackageName())) {
                return imi;
            }
        }
        return null;
    }

    /**
     * Compares this app's input method id with the default_input_method secure setting; only an
     * exact match returns true. A missing setting reads as null, which equals never matches, so
     * the result is then false.
     */
    public boolean isDefaultImeEnabled(Context context, InputMethodManager imm) {
        InputMethodInfo myInputMethodInfo = findInputMethod(context.getPackageName(), imm);
        if (myInputMethodInfo != null) {
            String id = myInputMethodInfo.getId();
            String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(), "default_input_method");
            if (id.equals(defaultInputMethod)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs after both the input method settings (request 0) and Main_Start (request 1). The button
     * refresh happens in either case, so returning from settings updates the buttons.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshButtonStates();

        if (requestCode == 1) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // finish() only schedules the close, so returning here keeps views, ads and polling from
        // being set up.
        if (getIntent().getBooleanExtra("Kill", false)) {
            finish();
            return;
        }
        // It must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set_keypad_keyboard_);
        prefs = getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        adsBorder = (RelativeLayout) findViewById(R.id.ads_boarder);





        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;

        // The Google native ad unit id comes from the native_ads string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_ads));
        builder.forUnifiedNativeAd(unifiedNativeAd -> {
            // OnUnifiedNativeAdLoadedListener implementation.
            if (nativeAd != null) {
                // release the previously shown ad
                nativeAd.destroy();
            }

            nativeAd = unifiedNativeAd;
            // Inflated without a parent. The placeholder is emptied either way, but the new view
            // is added only while showAds is still true.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.nativead_dialog, null);
            populateAdView(unifiedNativeAd, adView);
            adPlaceholder.removeAllViews();
            if (showAds) {
                adsBorder.setVisibility(View.GONE);
                adPlaceholder.addView(adView);
            }
        });


        // A failure switches to the Audience Network fallback and stops any later Google ad from
        // being shown.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                showAds = false;
                loadFacebookAd();

                super.onAdFailedToLoad(errorCode);

            }
        });
        AdLoader adLoader = builder.build();
        // Begin loading your ad here.

        adLoader.loadAd(new AdRequest.Builder().build());


        // Half of the screen width left after a 30 dp margin, with the height at a 720:507 aspect.
        // On a 1080-pixel screen at 480 dpi the width is (1080 − 90) / 2 = 495 and the height is
        // 495 × 507 / 720 = 348 after integer division.
        int panelWidth = (int) ((screenWidth - dpToPx(30)) / 2);
        int panelHeight = ((panelWidth * 507) / 720);

        // Saved under thmw and thmh; commit writes synchronously before the buttons are set up.
        prefsEditor.putInt("thmw", (panelWidth));
        prefsEditor.putInt("thmh", (panelHeight));
        prefsEditor.commit();


        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        enableKeyboardButton = findViewById(R.id.btnEnableKeyboard);
        setKeyboardButton = findViewById(R.id.btnSetKeyboard);
        enableKeyboardButton.setOnClickListener(new ImeSettingsClickListener());
        setKeyboardButton.setOnClickListener(new ImePickerClickListener());
        // The switch button starts disabled; refreshButtonStates enables it right away if the
        // keyboard is already enabled.
        setKeyboardButton.setEnabled(false);
        refreshButtonStates();
        // Polling starts last, after the manager and both buttons are assigned, because the check
        // and openMainScreen rely on them.
        startImePolling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling so openMainScreen cannot fire after this activity is gone. pollTimer
        // is null only when onCreate returned early for the kill extra.
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (fbNativeAd != null) {
            fbNativeAd.destroy();
        }
    }

    /**
     * Runs on the Timer's background thread and posts the check to the UI thread, where the
     * activity launch happens.
     */
    class ImeCheckTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new ImeCheckRunnable());
        }

        class ImeCheckRunnable implements Runnable {
            @Override
            public void run() {
                // Both conditions must hold: a current subtype exists and this app's id is the
                // default. The timer is cancelled before openMainScreen so later ticks do not open
                // Main_Start again.
                if (inputMethodManager != null && inputMethodManager.getCurrentInputMethodSubtype() != null) {
                    if (isDefaultImeEnabled(getApplicationContext(), inputMethodManager)) {
                        pollTimer.cancel();
                        openMainScreen();
                    }
                }
            }
        }
    }

    /**
     * Shows the system input method chooser, or a long toast when no manager was obtained.
     */
    class ImePickerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (inputMethodManager != null) {
                inputMethodManager.showInputMethodPicker();
            } else {
                Toast.makeText(getApplicationContext(), R.string.not_possible_im_picker, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the system input method settings with request code 0; only the shared refresh in
     * onActivityResult reacts when the user returns.
     */
    class ImeSettingsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivityForResult(new Intent("android.settings.INPUT_METHOD_SETTINGS"), 0);
        }
    }


}
