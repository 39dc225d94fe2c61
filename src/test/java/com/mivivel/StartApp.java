/*
 * Opens one activity of the real application in Robolectric. The server is started once before the
 * test, and the target comes from the screen property or from the package's launch intent. The
 * main looper is run for a while so posted work can settle. The visible views are then walked for
 * their texts, and the decor view is drawn into a bitmap, which native graphics mode renders with
 * real pixels, and saved as a PNG.
 */
package com.mivivel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivel.server.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric against the local server replacement: the launcher activity, or
 * the one named by -Dscreen=<activity class>. Prints the screen's visible texts and saves a PNG of
 * it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Runs once before any test, so the server is up when the activity starts.
     */
    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void start() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // An empty screen property selects the launcher activity; otherwise the property must be a
        // fully qualified class name, and a class that is not an activity fails at asSubclass.
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.wl.mohuan.ai.test");
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen));
        }
        // The class is read from the intent's component, so the intent must name a component or
        // getComponent returns null.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Twenty rounds of idling with 50 ms sleeps give background threads about a second to post
        // their results onto the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(activity.isFinishing());
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + type.getName() + ":");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size after setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first. A view that is not shown is skipped together with its whole
     * subtree, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
