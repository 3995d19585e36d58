/*
 * Starts MainActivity through StandInHost on a fixed 360x640 dp xhdpi screen with native graphics,
 * lets pending work run, then prints the screen's texts and saves the decor view as a PNG.
 */
package com.norlalio.com.music;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): the host's part only. It starts the app from its launcher
 * activity with the YouTube stand-in running, prints the texts on the main screen and saves a
 * screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity main = StandInHost.startMain().get();
        // An always-true wait, a 1.5 s real sleep and an idle give background loads time to finish
        // and the main looper time to apply them before drawing.
        StandInHost.waitFor(() -> true);
        Thread.sleep(1500);
        StandInHost.idle();
        View screen = main.getWindow().getDecorView();
        System.out.println("On screen: " + StandInHost.texts(screen));
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either size
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
