package easy.freekeyboard.tamilkeyboard;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the app's start (README). Launches the launcher activity as a launcher would, lets
 * its delay pass, follows each screen that opens, prints its name and writes a PNG of it to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = Host.launcher();
        File dir = new File("target/screens");
        dir.mkdirs();
        while (intent != null) {
            Activity activity = Host.open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
            Host.idle(3000);
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            String name = activity.getClass().getSimpleName();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + name + " -> target/screens/" + name + ".png");
            intent = shadowOf(app).getNextStartedActivity();
        }
    }
}
