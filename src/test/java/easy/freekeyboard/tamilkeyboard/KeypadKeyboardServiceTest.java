/*
 * Drives the input method against a real text field. The test builds the service, attaches its
 * input to an EditText's connection, then presses keys by label through onKey and checks the text
 * the field ends with.
 */
package easy.freekeyboard.tamilkeyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KeypadKeyboardServiceTest {

    @Test
    public void keysTypeTamilLettersIntoATextFieldAndDeleteRemovesOne() {
        EditText field = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        KeypadKeyboardService service = Robolectric.buildService(KeypadKeyboardService.class).create().get();
        KeyboardView keyboardView = (KeyboardView) service.onCreateInputView();
        EditorInfo editorInfo = new EditorInfo();
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(editorInfo), editorInfo);

        // Typing த, the ி sign, ம and the ் sign commits four characters. Delete removes the last
        // ், which is typed again, giving திம். Space and Enter then add a space and a newline.
        for (String label : new String[]{"த", "\u25CCி", "ம", "\u25CC்", "Delete", "\u25CC்", "Space", "Enter"}) {
            for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
                // Every key whose label matches is pressed, so a label found on two keys would
                // type twice.
                if (label.equals(String.valueOf(key.label))) {
                    service.onKey(key.codes[0], key.codes);
                }
            }
        }
        assertEquals("திம் \n", field.getText().toString());
    }
}
