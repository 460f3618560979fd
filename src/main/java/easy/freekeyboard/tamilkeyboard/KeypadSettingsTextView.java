/*
 * Text view that sets a thin Helvetica Neue font loaded from the app's assets when it is built
 * from a layout, skipping the font while isInEditMode is true, as in a layout preview.
 */
package easy.freekeyboard.tamilkeyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class KeypadSettingsTextView extends TextView {

    public KeypadSettingsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTypeface();
    }

    private void applyTypeface() {
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeue-Thin.otf");
            setTypeface(typeface);
        }
    }
}
