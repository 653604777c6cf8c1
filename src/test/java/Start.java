import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in its host, as a device would: Robolectric creates the Application from the
 * manifest, the launcher is looked up through the package manager and started, the main looper
 * is idled; the whole log and every message sent to Unity are printed.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @BeforeClass
    public static void logToStdout() {
        System.setProperty("robolectric.logging", "stdout");
        ShadowLog.stream = System.out;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        String name = launch.getComponent().getClassName();
        System.out.println("== Launcher: " + name);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup();
        Activity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== Started: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : " (running)"));
        System.out.println("== Messages sent to Unity: " + UnityPlayer.sentMessages.size());
        synchronized (UnityPlayer.sentMessages) {
            for (String[] m : UnityPlayer.sentMessages) {
                System.out.println("   UnitySendMessage(" + m[0] + ", " + m[1] + ", " + m[2] + ")");
            }
        }
        controller.pause().stop().destroy();
    }
}
