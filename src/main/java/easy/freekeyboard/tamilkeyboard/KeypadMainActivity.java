package easy.freekeyboard.tamilkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import easy.translator.activity.VoiceActivity;

/**
 * The keyboard's main screen, reached from Main_Start's Start and from the translator's back. Its
 * button opens the translator.
 */
public class KeypadMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keypad_main);

        findViewById(R.id.btnTranslator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KeypadMainActivity.this, VoiceActivity.class));
            }
        });
    }
}
