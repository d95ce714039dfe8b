package com.pellerio.crew.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a device would, with Robolectric as the host: the application from the
 * manifest, then the launcher activity and each activity it opens, until the screen settles. Prints
 * the texts on the screen and saves a picture of it to target/start.png. An optional argument is
 * the web API path, stored as the PathToWebApi setting before the launcher starts, as the
 * developer screen would store it.
 */
public final class StartApp {

    private StartApp() {
    }

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("start.apiPath", args[0]);
        }
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The app's own threads (the job queue, the network) would keep the host running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {

        @Test
        public void launch() throws Exception {
            Application application = RuntimeEnvironment.getApplication();
            String apiPath = System.getProperty("start.apiPath");
            if (apiPath != null) {
                PreferenceManager.getDefaultSharedPreferences(application).edit()
                        .putString("PathToWebApi", apiPath).commit();
            }
            Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            Activity screen = null;
            int quiet = 0;
            for (int round = 0; round < 300 && quiet < 10; round++) {
                if (intent != null) {
                    screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).setup().get();
                    quiet = 0;
                }
                boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(application).getNextStartedActivity();
                quiet = idle && intent == null ? quiet + 1 : 0;
                Thread.sleep(100);
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getName());
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        }

        private static void printTexts(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                CharSequence text = textView.getText();
                if (text.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                    text = "[" + textView.getHint() + "]";
                }
                if (text.length() > 0) {
                    System.out.println("  " + text);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
