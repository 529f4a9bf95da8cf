/*
 * A harness rather than a check. It takes the launch intent from the package manager, builds that
 * activity under Robolectric and pumps the main looper so background images arrive. It then prints
 * the visible texts and renders the screen to a PNG. Given the open property, it clicks that row
 * and repeats these steps for the activity started.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a launcher does, with Robolectric as its host: prints the texts on the
 * launcher's screen and writes the screen to target/start.png. With -Dopen=N it then taps the
 * launcher's entry N and does the same for the screen that opens (target/open.png).
 * Run: mvn -q test -Dtest=Start [-Dopen=0]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent names whichever activity the manifest marks as launcher, so no class
        // is hard-coded here.
        Activity launcher = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), "start");
        String open = System.getProperty("open");
        if (open != null) {
            ListView list = launcher.findViewById(android.R.id.list);
            // Integer.parseInt throws on a non-numeric value, which fails the run.
            shadowOf(list).performItemClick(Integer.parseInt(open));
            show(shadowOf(launcher).getNextStartedActivity(), "open");
        }
    }

    private static Activity show(Intent intent, String name) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so the screen is
        // laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // 50 rounds of 20 ms give background decodes about a second, and each idle runs the
        // callbacks they posted.
        for (int i = 0; i < 50; i++) { // lets the images that load off the main thread arrive
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getTitle());
        print(screen);
        try {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to target/" + name + ".png");
        } catch (Throwable e) {
            System.out.println("No screen image: Robolectric's native graphics did not load (" + e + ")");
        }
        return activity;
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so only visible texts print;
        // groups are walked depth-first.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
