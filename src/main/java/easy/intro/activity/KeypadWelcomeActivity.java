package easy.intro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import easy.freekeyboard.tamilkeyboard.AppPrefs;
import easy.freekeyboard.tamilkeyboard.KeypadSetKeypadKeyBoardActivityGreen;
import easy.freekeyboard.tamilkeyboard.R;

/**
 * First-run tutorial: states the two setup steps. Its button marks the tutorial as seen, so the
 * splash skips it from then on, and opens the setup screen.
 */
public class KeypadWelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        findViewById(R.id.btnGetStarted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("flagTutorial", true).commit();
                startActivity(new Intent(KeypadWelcomeActivity.this, KeypadSetKeypadKeyBoardActivityGreen.class));
                finish();
            }
        });
    }
}
