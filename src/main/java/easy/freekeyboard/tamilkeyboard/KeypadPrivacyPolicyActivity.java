/*
 * Shows the privacy policy by setting its layout and does nothing else.
 */
package easy.freekeyboard.tamilkeyboard;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the privacy policy.
 */
public class KeypadPrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
