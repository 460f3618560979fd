package easy.freekeyboard.tamilkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * The preferences file shared by the keyboard screens, and the app's storage folder.
 */
public class AppPrefs {
    public static final String PREFS_NAME = "keypad_prefs";

    /**
     * Picks the external files folder when external storage is mounted, else the internal files
     * folder, makes it if missing, and stores its path under "storage_path".
     */
    public static void setupStorage(Context context, String externalStorageState, SharedPreferences prefs) {
        File folder = Environment.MEDIA_MOUNTED.equals(externalStorageState)
                ? context.getExternalFilesDir(null) : context.getFilesDir();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        prefs.edit().putString("storage_path", folder.getAbsolutePath()).apply();
    }
}
