/*
 * Home screen reached once the keyboard is the default. On Lollipop and later, onCreate checks
 * whether usage access is granted and, if not, shows a dialog that must be answered, leading to
 * the usage access settings. It then loads a Google native ad into a placeholder. Policy, Rate,
 * Share and Start take a View, the signature used by layout click handlers, and open the privacy
 * policy, the store listing, a share chooser and the keyboard's main screen. Back closes the whole
 * task.
 */
package easy.freekeyboard.tamilkeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class Main_Start extends Activity {

    /**
     * The Google native ad currently shown; an earlier ad is destroyed before this is replaced,
     * and the last one is destroyed in onDestroy.
     */
    private UnifiedNativeAd nativeAd;

    RelativeLayout adsBorder;
    FrameLayout adPlaceholder;

    /**
     * Cleared when the Google load fails, so an ad that arrives afterwards is not attached.
     */
    public boolean showAds = true;

    /**
     * Registers every asset view with the ad view so the library can track it, then fills the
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


        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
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
        // Called after the assets are bound, so the ad view registers views that are already
        // filled.
        adView.setNativeAd(nativeAd);
        nativeAd.getVideoController();


    }

    /**
     * Because the dialog cannot be cancelled, the user must press a button. Permissions opens the
     * usage access settings with request code 7; Cancel only dismisses. The message includes the
     * app_name string.
     */
    private void showUsagePermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification");
        builder.setCancelable(false);
        builder.setMessage("Android needs special permission to work " + getResources().getString(R.string.app_name)+  " App.\n\n" +
                "Without permission App Will Not Work properly.");

        builder.setPositiveButton("Permissions", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 7);
            dialog.dismiss();

        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    public void Policy(View v) {

        Intent viewPolicy = new Intent(this, KeypadPrivacyPolicyActivity.class);
        startActivity(viewPolicy);


    }

    /**
     * Uses the market scheme with this package's id. When no app handles that scheme,
     * startActivity throws ActivityNotFoundException, which the catch turns into a toast.
     */
    public void Rate(View v) {

        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(i);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Playstore is Not Installed...!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The share text is the tellafriend string with the package name appended with no separator;
     * the chooser lets the user pick the target app.
     */
    public void Share(View v) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Take a look at:");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.tellafriend) + getPackageName());
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Share using"));


    }

    public void Start(View v) {

        startActivity(new Intent(this, KeypadMainActivity.class));
        // Finishing here keeps Back in KeypadMainActivity from returning to this screen.
        finish();

    }

    /**
     * finishAffinity closes this activity and those below it in the task that share its affinity,
     * so Back leaves the app instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {


        finishAffinity();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main__start);


        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        adsBorder = (RelativeLayout) findViewById(R.id.ads_boarder);

        // checkOpNoThrow returns a mode instead of throwing; any mode other than MODE_ALLOWED,
        // MODE_DEFAULT included, counts as not granted and shows the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow("android:get_usage_stats", Process.myUid(), getPackageName());
            boolean granted = mode == AppOpsManager.MODE_ALLOWED;
            if (!granted) {
                showUsagePermissionDialog();
            }
        }

        // The Google native ad unit id comes from the native_ads string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_ads));
        builder.forUnifiedNativeAd(unifiedNativeAd -> {
            // OnUnifiedNativeAdLoadedListener implementation.
            if (nativeAd != null) {
                // release the previously shown ad
                nativeAd.destroy();
            }

            nativeAd = unifiedNativeAd;
            // Inflated without a parent. The placeholder is emptied either way, and the view is
            // added only while showAds is still true.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.nativead_dialog, null);
            populateAdView(unifiedNativeAd, adView);
            adPlaceholder.removeAllViews();
            if (showAds) {
                adsBorder.setVisibility(View.GONE);
                adPlaceholder.addView(adView);
            }
        });


        // On failure only showAds is cleared; no fallback ad is requested on this screen.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                showAds = false;
            }
        });
        AdLoader adLoader = builder.build();
        // Begin loading your ad here.

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Releases the last loaded native ad along with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }


}
