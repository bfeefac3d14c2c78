/*
 * Resolves the app's launcher activity through the package manager, as a home screen would. It
 * builds that activity under Robolectric with the launcher intent and prints its class name and
 * screen text. The test asserts nothing; AppTest's setup has already started the backend.
 */
package melvaza.com.melvaza;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: runs the backend from stubs/, launches the manifest's launcher activity
 * under Robolectric and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTest {
    @Test
    public void start() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The intent is limited to this app's package, so only its own launcher activity can
        // resolve.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible.
        Activity screen = Robolectric.buildActivity(type, main).setup().get();
        System.out.println("=== " + launcher.activityInfo.name + " ===");
        System.out.println(TestSupport.screenText(screen.getWindow().getDecorView()));
    }
}
