/*
 * Checks that the launcher intent resolves to the sign-in screen, and that every activity in the
 * manifest and every home-screen fragment can be created and shown without throwing.
 */
package melvaza.com.melvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melvaza.com.melvaza.Activity.HomeActivity;
import melvaza.com.melvaza.Activity.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {
    @Test
    public void launcherIntentOpensSignIn() {
        // setPackage limits the lookup to this app, so launcher activities from other packages in
        // the test environment are not considered.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);
        // setup drives the activity through create, start and resume until it is visible, which
        // isShown needs.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, main).setup().get();
        assertTrue(login.findViewById(R.id.login).isShown());
    }

    @Test
    public void everyActivityAndHomeFragmentOpens() throws Exception {
        HomeActivity home = TestSupport.signIn();
        // Without GET_ACTIVITIES the activities array would not be filled in.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // A floor rather than an exact count; it fails if the manifest listing comes back empty or
        // cut short.
        assertTrue(activities.length >= 20);
        for (ActivityInfo info : activities) {
            // asSubclass throws if a manifest entry names a class that is not an Activity.
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            // Each activity gets a "code" extra so screens that read one, such as the video
            // player, have a value.
            Activity screen = Robolectric.buildActivity(type, new Intent().putExtra("code", "abc")).setup().get();
            assertNotNull(info.name, screen.getWindow().getDecorView());
        }
        // The home button comes last, so the loop leaves the activity on its home fragment.
        int[] buttons = {R.id.priceListButton, R.id.premiumListButton, R.id.videosButton, R.id.promotionsButton,
                R.id.kycButton, R.id.notificationsButton, R.id.settingsButton, R.id.homeButton};
        for (int button : buttons) {
            TestSupport.click(home, button);
            home.getSupportFragmentManager().executePendingTransactions();
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            // String.valueOf keeps the failure message readable when no fragment was found.
            assertTrue(String.valueOf(shown), shown != null && shown.isResumed() && shown.getView() != null);
        }
    }
}
