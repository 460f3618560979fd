/*
 * Splash screen that decides where the app starts. onCreate prepares ads, the input method
 * manager, preferences and storage, then calls proceedAfterSplash. That opens the welcome flow
 * when the tutorial flag is unset; otherwise, once storage permissions are held, it posts a
 * navigation runnable after 2 seconds. The runnable opens Main_Start when this app's keyboard is
 * the default, or else the keyboard setup screen, but only while the window has focus; it always
 * sets delayElapsed so onWindowFocusChanged can retry. Granting the permissions re-enters
 * proceedAfterSplash, while denying them finishes the activity.
 */
package easy.freekeyboard.tamilkeyboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AudienceNetworkAds;

import easy.intro.activity.KeypadWelcomeActivity;
import easy.open.AppOpenAdHelper;

public class KeypadSplashActivity extends AppCompatActivity {
    Handler handler;
    SharedPreferences prefs;
    /**
     * The runnable currently posted to handler; onBackPressed removes it so that Back is not
     * followed by a delayed navigation.
     */
    Runnable pendingNavigation;
    AppOpenAdHelper adHelper;
    /**
     * Set once the 2 s delay has run, in both branches; onWindowFocusChanged clears it when it
     * retries.
     */
    boolean delayElapsed = false;
    /**
     * Mirrors the latest onWindowFocusChanged value and is false until the first focus callback.
     */
    boolean windowFocused = false;
    private InputMethodManager inputMethodManager;

    /**
     * Posts pendingNavigation, which must already be assigned, to run after 2000 ms.
     */
    private void scheduleNavigation() {
        handler.postDelayed(pendingNavigation, 2000L);
    }

    /**
     * When permissions are missing, checkStoragePermissions requests them and nothing is scheduled
     * here; onRequestPermissionsResult calls this method again once they are granted.
     */
    public void proceedAfterSplash() {
        if (prefs.getBoolean("flagTutorial", false)) {
            if (checkStoragePermissions()) {
                pendingNavigation = new Runnable() {
                    @Override
                    public void run() {
                        if (windowFocused) {
                            Intent intent;
                            if (isKeyboardEnabledAsDefault()) {
                                intent = new Intent(KeypadSplashActivity.this, Main_Start.class);
                            } else {
                                intent = new Intent(KeypadSplashActivity.this, KeypadSetKeypadKeyBoardActivityGreen.class);
                            }
                            startActivity(intent);
                            finish();
                            adHelper.showAd();
                        }
                        // Marks the delay as spent even when no navigation happened, so a later
                        // focus gain can post a fresh runnable.
                        delayElapsed = true;
                    }
                };
                scheduleNavigation();
            }
        } else {
            startActivity(new Intent(KeypadSplashActivity.this, KeypadWelcomeActivity.class));
            finish();

        }



    }

    /**
     * True only when a current subtype exists and this app's input method id equals the system
     * default.
     */
    public boolean isKeyboardEnabledAsDefault() {
        return inputMethodManager != null && inputMethodManager.getCurrentInputMethodSubtype() != null && isDefaultImeEnabled(getApplicationContext(), inputMethodManager);
    }

    /**
     * Returns true when both storage permissions are held, or on releases before Marshmallow,
     * where permissions are granted at install. Otherwise it requests both with code 201 and
     * returns false.
     */
    @SuppressLint("InlinedApi")
    boolean checkStoragePermissions() {
        // Each flag is true when that permission is missing.
        boolean permissionCheckStorage = ContextCompat.checkSelfPermission(KeypadSplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean permissionCheckRead = ContextCompat.checkSelfPermission(KeypadSplashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionCheckStorage || permissionCheckRead) {
                ActivityCompat.requestPermissions(KeypadSplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,}, 201);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Searches every installed input method and returns the first whose package matches, or null.
     */
    public InputMethodInfo findInputMethod(String packageName, InputMethodManager imm) {
        for (InputMethodInfo imi : imm.getInputMethodList()) {
            if (packageName.equals(imi.getPackageName()))
                return imi;
        }
        return null;
    }

    /**
     * An exact id match with the DEFAULT_INPUT_METHOD secure setting is required; a null setting
     * gives false.
     */
    public boolean isDefaultImeEnabled(Context context, InputMethodManager imm) {
        InputMethodInfo myInputMethodInfo = findInputMethod(context.getPackageName(), imm);
        if (myInputMethodInfo != null) {
            String id = myInputMethodInfo.getId(), defaultInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            if (id.equals(defaultInputMethod)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removing the pending runnable stops the delayed navigation from opening a screen after the
     * user leaves with Back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (handler != null) {
                handler.removeCallbacks(pendingNavigation);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);


        AudienceNetworkAds.initialize(this);

        adHelper = new AppOpenAdHelper();


        // Created on the main thread in onCreate, so posted runnables run on the UI thread.
        handler = new Handler();

        getSupportActionBar().hide();

        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        prefs = getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        String state = Environment.getExternalStorageState();
        AppPrefs.setupStorage(getApplicationContext(), state, prefs);

        proceedAfterSplash();
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 201 from checkStoragePermissions is handled; both results, WRITE then READ
        // in the order requested, must be granted.
        switch (requestCode) {
            case 201:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // the navigation runnable is only created once the permissions are granted
                    proceedAfterSplash();
                } else {
                    Toast.makeText(KeypadSplashActivity.this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;
        // This restarts navigation once, only after an earlier delay ended without focus. The new
        // runnable does not check focus again.
        if (delayElapsed && hasFocus) {
            delayElapsed = false;
            handler = new Handler();
            pendingNavigation = new Runnable() {
                @Override
                public void run() {
                    Intent intent;
                    if (isKeyboardEnabledAsDefault()) {
                        intent = new Intent(KeypadSplashActivity.this, Main_Start.class);
                    } else {
                        intent = new Intent(KeypadSplashActivity.this, KeypadSetKeypadKeyBoardActivityGreen.class);
                    }
                    startActivity(intent);
                    finish();
                    adHelper.showAd();
                }
            };
            handler.postDelayed(pendingNavigation, 2000L);
        }
    }
}
