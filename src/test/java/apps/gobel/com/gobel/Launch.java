/*
 * Renders the app's launcher screen to an image. BackendStub.start() runs first. The launch intent
 * that the package manager reports for this package names the activity class, which Robolectric
 * creates and brings through setup. Its window is then laid out at 480 by 800 and saved as a PNG
 * under target/screens. Native graphics mode on the class lets the draw call produce real pixel
 * data.
 */
package apps.gobel.com.gobel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.BackendStub;

/**
 * The start command (mvn -q test -Dtest=Launch): starts the backend stand-in, launches the
 * manifest's launcher activity under Robolectric and writes target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // Runs before setup(), which drives the activity through its creation and resume
        // callbacks.
        BackendStub.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher entry names a class that is not an
        // Activity.
        Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(first, launcher).setup().get();

        View decor = activity.getWindow().getDecorView();
        // The decor view is measured with EXACTLY specs and then laid out to the same 480 by 800
        // bounds before drawing, so it has a size to draw into.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "main.png"));
        // PNG is lossless, so the quality value 100 has no effect on the output.
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
