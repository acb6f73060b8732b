/*
 * Launches MainActivity on a first start, which opens the disclaimer, and dumps that screen before
 * accepting it and dumping the main screen. Each dump prints the text of every visible TextView,
 * walking the view tree depth first, and draws the window's decor view into a PNG under target/.
 * Native graphics mode lets the drawing produce real pixels.
 */
package de.zenlevan.alcoholtrackerlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app with Robolectric as its host (README: the start command): launches MainActivity,
 * prints what the disclaimer and the main screen show and saves pictures of both under target/.
 * Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenLauncher {

    @Test
    public void start() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a first start MainActivity opens the disclaimer, and next picks up that started
        // activity.
        AppTestSupport.Started<DisclaimerActivity> disclaimer = AppTestSupport.next(main, DisclaimerActivity.class);
        show("Disclaimer (first start)", disclaimer.activity, "target/disclaimer.png");
        // The box is checked before accept is clicked.
        disclaimer.activity.checkBox.setChecked(true);
        disclaimer.activity.acceptButton.performClick();
        disclaimer.handBackTo(main);
        AppTestSupport.settle();
        show("Main screen", main, "target/main-screen.png");
    }

    private static void show(String title, Activity activity, String png) throws IOException {
        // Running the main looper's pending work first lets layout and posted updates finish
        // before reading and drawing the views.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + title + " ==");
        print(root);
        // The bitmap takes the decor view's measured size, so the picture covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create target/; the directory must already exist. The stream
        // closes even if compress fails.
        try (FileOutputStream out = new FileOutputStream(new File(png))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png);
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and contents get printed as
        // well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
