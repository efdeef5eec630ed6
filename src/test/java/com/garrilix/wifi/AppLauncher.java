/*
 * main runs this single test through JUnitCore, so the launcher works from a command line as well
 * as from a test runner. The screen is set to 360x640 dp at xhdpi with native graphics, so the
 * saved PNG holds real rendered pixels. The loop swaps in whatever activity openNext reports, so
 * the printed and drawn screen is the last in the start-up chain.
 */
package com.garrilix.wifi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (its host here) with the API stand-in: opens the activity
 * named by -Dactivity (default WelcomeActivity, agreeing on a first run), follows the screens it
 * opens, prints what the last one shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    public static void main(String[] args) {
        // Exit status 0 only when every test in the class passed, otherwise 1.
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        TestSupport.startHost();
        String name = System.getProperty("activity", "WelcomeActivity");
        // A name with a dot is taken as fully qualified; a bare name is looked up in the app's
        // activity package, so WelcomeActivity becomes
        // com.garrilix.wifi.main.activity.WelcomeActivity.
        Class<?> type = Class.forName(name.contains(".") ? name : "com.garrilix.wifi.main.activity." + name);
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
        View agree = activity.findViewById(R.id.agree_button);
        if (agree != null && agree.getVisibility() == View.VISIBLE) {
            agree.performClick();
        }
        // Twenty rounds; a round where openNext returns null keeps the current activity, so a
        // quiet round does not end the chain.
        for (int i = 0; i < 20; i++) {
            TestSupport.idle(300);
            Activity next = TestSupport.openNext(activity);
            if (next != null) {
                activity = next;
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, "  ");
        // The bitmap takes the decor view's laid-out size, about 720 x 1280 pixels at 360x640 dp
        // and density 2.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only positive ids are looked up; safeName turns a failed lookup, such as an id with no
        // resource entry, into an empty suffix instead of an exception.
        String id = view.getId() > 0 && view.getResources() != null ? safeName(view) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
