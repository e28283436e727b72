/* The start, not a test: Robolectric is this app's host on these machines. This does the host's part
 * (the replacement web server, a device whose GPS is on with a fix at the data file's centre and whose
 * user granted the permissions), launches the app from its manifest's launcher intent, lets the splash
 * screen's 2000 ms pass and prints what the screen shows. -Dtap="label;label" taps those items in turn. */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.ready(true, true);
        Activity splash = Device.splash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        AppCompatActivity main = (AppCompatActivity) Device.open(shadowOf(splash).getNextStartedActivity());
        show(main);
        for (String label : System.getProperty("tap", "").split(";")) {
            if (!label.isEmpty()) {
                System.out.println("-- tap: " + label);
                Screen.tap(main.findViewById(android.R.id.content), label);
                show(main);
            }
        }
    }

    /** Lets the looper and the background tasks run a while, then prints the title and the texts on screen. */
    private static void show(AppCompatActivity activity) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        for (String text : Screen.texts(activity.findViewById(android.R.id.content))) {
            if (!text.isEmpty()) {
                System.out.println("  " + text.replace("\n", " / "));
            }
        }
    }
}
