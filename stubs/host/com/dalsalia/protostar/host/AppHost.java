// The app's start, with Robolectric as its host: starts the stand-in account server, points the
// app at it, launches the launcher activity as a launcher would, prints the texts that the screen
// shows and saves a picture of it to target/start.png. Run: see README.
package com.dalsalia.protostar.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsalia.protostar.util.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void start() throws Exception {
        AccountServer server = new AccountServer(Integer.getInteger("server.port", 0));
        System.setProperty(HttpRequest.SERVER_SETTING, server.url());
        System.out.println("account server at " + server.url());
        Activity screen = launch();
        View root = screen.getWindow().getDecorView();
        System.out.println("screen " + screen.getClass().getSimpleName() + " shows:");
        print(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture saved to target/start.png");
        server.stop();
    }

    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Unlike a real launcher, this never goes through the system's activity manager:
        // Robolectric builds the activity straight from the launch intent, and setup() takes it
        // through create, start, resume and making it visible. Idling the main looper afterwards
        // runs whatever those steps posted to the main thread before the screen is read.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
