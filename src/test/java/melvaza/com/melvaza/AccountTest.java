/*
 * Drives the app's account screens under Robolectric against the shared backend. Each test opens
 * an activity, types into and clicks its views, awaits the backend's reply, then follows the
 * intent that was started to the next screen. register() fills the whole registration form and
 * stores the returned sign-in screen and the texted password in two fields, so a test calls it
 * before signing in with them. Tests that need an existing member use signIn() and the MEMBER
 * account; the rest register a fresh number, because the backend and its SMS outbox are shared by
 * every test in the JVM.
 */
package melvaza.com.melvaza;

import static melvaza.com.melvaza.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import melvaza.com.melvaza.Activity.*;
import melvaza.com.melvaza.Others.PrefManager;

/** Sign-in, registration, passwords, the dashboard, profile, settings and log-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {
    private LoginActivity login;   // the sign-in screen registration returned to
    private String password;       // the password the backend sent by SMS

    private static String freshMobile() {
        // Builds a ten-digit number: 7 followed by the clock in microseconds modulo 10^9,
        // zero-padded. For example, nanoTime 123456789012345 gives 123456789012 µs, then
        // 456789012, then 7456789012. Two calls only repeat a number when their microsecond
        // readings are a multiple of 1000 s apart.
        return String.format("7%09d", System.nanoTime() / 1000 % 1_000_000_000L);
    }

    private static String shown(Activity a) {
        // Returns all text in the activity's own window, which is where the replies these tests
        // look for are shown.
        return screenText(a.getWindow().getDecorView());
    }

    private static HomeActivity signInAs(LoginActivity login, String mobile, String pw) {
        type(login, R.id.etUserName, mobile);
        type(login, R.id.etPassword, pw);
        click(login, R.id.login);
        // The sign-in screen finishes itself once sign-in succeeds. A refused sign-in leaves it
        // open, so this wait is not met.
        await("sign-in", login::isFinishing);
        return follow(login, HomeActivity.class);
    }

    /** The registration form opened from the sign-in screen's link, states and cities loaded. */
    private static Registration registrationFor(String typedMobile) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.etUserName, typedMobile);
        click(login, R.id.register);
        Registration reg = follow(login, Registration.class);
        Spinner states = reg.findViewById(R.id.spstate), cities = reg.findViewById(R.id.spcity);
        // The lists count as loaded once the state spinner has three entries and the city spinner
        // shows only Mumbai.
        await("states and cities", () -> states.getCount() == 3 && screenText(cities).equals("Mumbai\n"));
        long settled = System.currentTimeMillis() + 300;   // the all-cities and first-state lists may come in either order
        // await is used as a plain sleep here. It polls until the deadline passes, so a late
        // second city list has landed before the caller touches the spinners.
        await("both city lists", () -> System.currentTimeMillis() > settled);
        return reg;
    }

    private static void pickDate(Registration reg) {
        click(reg, R.id.date_of_birth);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so (1990, 0, 5) is 5 January, which register expects
        // back as 1990-01-05.
        picker.updateDate(1990, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the positive button has dismissed the picker and the date field has been
        // filled.
        await("date", () -> !picker.isShowing());
    }

    private static String sms(String mobile) {
        String sms = Backend.lastSms();
        // The newest SMS must be addressed to this number. The password is the text after its last
        // space, e.g. "SMS to 7456789012: your password is ab12cd" gives "ab12cd".
        assertTrue(sms, sms.startsWith("SMS to " + mobile + ": your password is "));
        return sms.substring(sms.lastIndexOf(' ') + 1);
    }

    private static void submitted(Registration reg, String mobile) {
        // Clearing earlier toasts means the one awaited below belongs to this submission, not an
        // earlier validation refusal.
        ShadowToast.reset();
        click(reg, R.id.submit);
        await("registration", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Registration successful. Your password has been sent by SMS to " + mobile, ShadowToast.getTextOfLatestToast());
        // A successful registration closes the form.
        assertTrue(reg.isFinishing());
    }

    /** Registers a member from the sign-in screen's link; sets login and password. */
    private void register(String mobile, String pin) {
        Registration reg = registrationFor(mobile);
        // The number typed on the sign-in screen is carried into the form's Mobile field.
        assertEquals(mobile, ((EditText) reg.findViewById(R.id.Mobile)).getText().toString());
        ((Spinner) reg.findViewById(R.id.type)).setSelection(4, false);
        ((Spinner) reg.findViewById(R.id.Gender)).setSelection(1, false);
        ((Spinner) reg.findViewById(R.id.spstate)).setSelection(1, false);
        Spinner cities = reg.findViewById(R.id.spcity);
        // Choosing the second state reloads the cities. Selecting before the new list arrives
        // would act on the old one.
        await("cities of Karnataka", () -> cities.getCount() == 2 && screenText(cities).equals("Bengaluru\n"));
        type(reg, R.id.Name, "Asha Rao");
        type(reg, R.id.shopName, "Rao Lights");
        type(reg, R.id.Address1, "4 Lake Road");
        type(reg, R.id.pin, pin);
        type(reg, R.id.email, "asha.rao@mail.example");
        pickDate(reg);
        assertEquals("1990-01-05", ((EditText) reg.findViewById(R.id.date_of_birth)).getText().toString());
        click(reg, R.id.panCardBrowseBtn);   // a photo of the PAN card goes with the form, not into the log
        // The browse button starts an activity for a result. The test answers with a 6×4 bitmap
        // under "data", the shape of a camera thumbnail reply.
        Intent camera = shadowOf(reg).getNextStartedActivityForResult().intent;
        shadowOf(reg).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888)));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("iVBORw0KGgo"));   // PNG in base64
        if (pin.length() != 6) {   // refused on the device: nothing sent, so the number stays free
            click(reg, R.id.submit);
            // The short pin is refused as an error on the pin field, then replaced with a
            // six-digit one.
            assertEquals("Invalid Pincode", String.valueOf(((EditText) reg.findViewById(R.id.pin)).getError()));
            type(reg, R.id.pin, "560001");
        }
        submitted(reg, mobile);
        password = sms(mobile);
        // On success the form starts the sign-in screen; it is kept in login for the test's next
        // steps.
        login = follow(reg, LoginActivity.class);
    }

    @Test
    public void signInStoresTheMemberAndAWrongPasswordIsRefused() {
        // The wrong password goes first, so the same form is then reused for the correct one.
        LoginActivity form = open(LoginActivity.class);
        type(form, R.id.etUserName, MEMBER);
        type(form, R.id.etPassword, "wrong-pass");
        click(form, R.id.login);
        await("refusal", () -> shown(form).contains("Invalid user name or password"));
        assertFalse(form.isFinishing());
        // A refused sign-in starts no other screen.
        assertNull(shadowOf(form).getNextStartedActivity());
        HomeActivity home = signInAs(form, MEMBER, PASSWORD);
        // Sign-in saves the member's id, name, shop and email through PrefManager.
        assertEquals("1", PrefManager.getUserId(home));
        assertEquals("Ravi Kumar|Kumar Electricals|ravi.kumar@mail.example", PrefManager.getDisplayName(home) + "|"
                + PrefManager.getShopName(home) + "|" + PrefManager.getEmail(home));
        LoginActivity later = open(LoginActivity.class);   // a signed-in member skips the form
        assertTrue(later.isFinishing());
        follow(later, HomeActivity.class);
    }

    @Test
    public void registerFromSignInThenSignInWithTheTextedPassword() {
        String mobile = freshMobile();
        register(mobile, "5600");   // a short pin code first
        HomeActivity home = signInAs(login, mobile, password);
        assertEquals("Asha Rao|Rao Lights|Retailer", PrefManager.getDisplayName(home) + "|"
                + PrefManager.getShopName(home) + "|" + PrefManager.getRoleName(home));
    }

    @Test
    public void registrationChecksRefuseInTheirOrder() {
        Registration reg = registrationFor("");   // mobile typed on the form this time
        String mobile = freshMobile();
        // The fields and refusals arrays are parallel, in the order the form checks them. The two
        // spinners refuse with a toast; the other fields refuse with an error on themselves.
        int[] fields = {R.id.type, R.id.Gender, R.id.Name, R.id.shopName, R.id.Address1, R.id.Mobile, R.id.date_of_birth, R.id.email};
        String[] refusals = {"Please Select Registration Type", "Please Select Gender", "Invalid Name", "Invalid Shopname",
                "Invalid Address", "Invalid Mobile Number", "Invalid Date", "Invalid email address"};
        // A valid pin is set up front so it never refuses. The malformed email is set up front so
        // the last refusal is for a bad address rather than an empty one.
        type(reg, R.id.pin, "560001");
        type(reg, R.id.email, "asha@mail");
        for (int i = 0; i < fields.length; i++) {   // each refusal, then that field filled in
            click(reg, R.id.submit);
            assertEquals(refusals[i], i < 2 ? ShadowToast.getTextOfLatestToast()
                    : String.valueOf(((EditText) reg.findViewById(fields[i])).getError()));
            // Filling each field lets the next submit reach the following check. Index 5 gets the
            // fresh mobile, index 7 a well-formed email, and the other text fields get "x".
            if (i < 2) ((Spinner) reg.findViewById(fields[i])).setSelection(1, false);
            else if (fields[i] == R.id.date_of_birth) pickDate(reg);
            else type(reg, fields[i], i == 5 ? mobile : i == 7 ? "asha@mail.example" : "x");
            // Runs posted main-thread work, such as the spinner selection callbacks, before the
            // next submit.
            shadowOf(Looper.getMainLooper()).idle();
        }
        submitted(reg, mobile);   // registered under the number typed on the form
        sms(mobile);
    }

    @Test
    public void forgotPasswordTextsANewOneThatSignsIn() {
        String mobile = freshMobile();
        register(mobile, "560001");
        click(login, R.id.forgotPassword);
        ForgotPasswordActivity forgot = follow(login, ForgotPasswordActivity.class);
        // Uses a number the backend answers with "User not found", which keeps the screen open.
        type(forgot, R.id.etUserName, "7000000000");
        click(forgot, R.id.submit);
        await("unknown user refused", () -> shown(forgot).contains("User not found"));
        assertFalse(forgot.isFinishing());
        type(forgot, R.id.etUserName, mobile);
        click(forgot, R.id.submit);
        // A successful reset closes the screen after the backend texts a new password.
        await("reset", forgot::isFinishing);
        String fresh = sms(mobile);
        assertFalse(fresh.equals(password));
        // The new password works on the sign-in screen that registration returned to.
        signInAs(login, mobile, fresh);
    }

    private static <T extends Activity> T settingsEntry(HomeActivity home, int row, Class<T> type) {
        RecyclerView list = home.findViewById(R.id.settingRecyclerView);
        // getChildAt counts laid-out rows, so row equals adapter position only while no row is
        // scrolled off. performClick is true only if the row has a click listener.
        assertTrue(list.getChildAt(row).findViewById(R.id.itemLayout).performClick());
        return follow(home, type);
    }

    private static void changePassword(ChangePasswordActivity change, String old, String pw, String confirm) {
        // Fills the three fields and submits without waiting; callers await the outcome
        // themselves.
        type(change, R.id.etOldPass, old);
        type(change, R.id.etNewPass, pw);
        type(change, R.id.etconfirmNewPass, confirm);
        click(change, R.id.submit);
    }

    @Test
    public void changePasswordRefusesAMismatchAndAWrongOldOneThenChangesIt() {
        String mobile = freshMobile();
        register(mobile, "560001");
        HomeActivity home = signInAs(login, mobile, password);
        click(home, R.id.settingsButton);
        await("settings", () -> home.findViewById(R.id.settingRecyclerView) != null);
        // Row 3 is Reset Password in the settings list order.
        ChangePasswordActivity change = settingsEntry(home, 3, ChangePasswordActivity.class);
        changePassword(change, password, "mismatch1", "mismatch2");   // if sent, the old password would stop working
        await("mismatch refused", () -> shown(change).contains("password & confirm password are different"));
        changePassword(change, "not-" + password, "newpass9", "newpass9");
        // A wrong old password is refused with a toast and the screen stays open.
        await("wrong old password refused", () -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        changePassword(change, password, "newpass9", "newpass9");
        await("changed", change::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        click(home, R.id.logoutButton);
        // Logging out starts the sign-in screen, where only the new password is tried.
        signInAs(follow(home, LoginActivity.class), mobile, "newpass9");
    }

    @Test
    public void dashboardShowsTheMemberAndItsTilesOpenTheirScreens() {
        HomeActivity home = signIn();
        await("dashboard", () -> shown(home).contains("Kumar Electricals"));
        // The member's mobile, shop and address appear as consecutive lines on the dashboard.
        assertTrue(shown(home), shown(home).contains("9876543210\nKumar Electricals\n12 MG Road\n"));
        // The tiles and screens arrays are parallel. The profile tile is tested separately because
        // it also finishes the dashboard.
        int[] tiles = {R.id.myLinearLay1, R.id.myLinearLay2, R.id.myLinearLay3, R.id.myLinearLay5, R.id.myLinearLay6};
        Class<?>[] screens = {QRCodeScannerActivity.class, RedemptionHistoryActivity.class, PointSummeryActivity.class,
                SchemeAndOffersActivity.class, UploadActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            // getNextStartedActivity consumes each intent, so each iteration sees only the one its
            // own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The dashboard's member reply may come after the member has moved on to another section. */
    @Test
    public void dashboardLeftBeforeItsReplyComes() {
        signIn();
        // A second dashboard, built directly while the member is signed in, sends its own member
        // request.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().start().resume().get();
        click(home, R.id.settingsButton);
        // Commits the switch to settings at once, so the dashboard's reply arrives while settings
        // is shown.
        home.getSupportFragmentManager().executePendingTransactions();
        long settled = System.currentTimeMillis() + 1000;
        await("the dashboard's reply", () -> System.currentTimeMillis() > settled);
        // After a second of replies being handled, the settings list is still on screen.
        assertTrue(home.findViewById(R.id.settingRecyclerView) != null);
    }

    @Test
    public void profileTileShowsTheMemberAndBackReturnsHome() {
        HomeActivity home = signIn();
        click(home, R.id.myLinearLay4);
        // The profile tile closes the dashboard as it opens the profile.
        assertTrue(home.isFinishing());
        ProfileActivity profile = follow(home, ProfileActivity.class);
        await("profile", () -> shown(profile).contains("Ravi Kumar"));
        for (String shown : new String[] {"Kumar Electricals", "9876543210", "ravi.kumar@mail.example", "12 MG Road Andheri East", "Retailer"})
            assertTrue(shown, shown(profile).contains("\n" + shown + "\n"));
        click(profile, R.id.backRelativeLayout);
        // Back closes the profile and starts the dashboard again.
        assertTrue(profile.isFinishing());
        follow(profile, HomeActivity.class);
    }

    @Test
    public void settingsEntriesOpenTheirScreens() {
        HomeActivity home = signIn();
        click(home, R.id.settingsButton);
        await("settings", () -> home.findViewById(R.id.settingRecyclerView) != null);
        // This order fixes the row indexes that settingsEntry and the password test use.
        assertEquals("Contact Us\nAbout Us\nTerms & Conditions\nReset Password\n", screenText(home.findViewById(R.id.settingRecyclerView)));
        Class<?>[] screens = {ContactUsActivity.class, AboutUsActivity.class, TermsAndConditionActivity.class, ChangePasswordActivity.class};
        // asSubclass gives settingsEntry its typed Class; every entry is opened from the same
        // dashboard.
        for (int i = 0; i < screens.length; i++) settingsEntry(home, i, screens[i].asSubclass(Activity.class));
    }

    @Test
    public void logOutClearsTheMemberAndShowsSignIn() {
        HomeActivity home = signIn();
        click(home, R.id.logoutButton);
        assertTrue(home.isFinishing());
        // Log-out clears the stored user id to an empty string.
        assertEquals("", PrefManager.getUserId(home));
        assertTrue(follow(home, LoginActivity.class).findViewById(R.id.login).isShown());
        LoginActivity later = open(LoginActivity.class);
        // With no member stored, a later sign-in screen stays open instead of skipping to the
        // dashboard.
        assertFalse(later.isFinishing());
        assertTrue(later.findViewById(R.id.login).isShown());
    }
}
