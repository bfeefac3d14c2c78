/*
 * Covers earning points from a typed or scanned code, the scanner's format check, the points
 * summary and its year picker, and the month strip's selection. The balance stored through
 * PrefManager is the reference for each step. submit waits for the code screen to finish and,
 * unless the reply says the code was already used, for that stored balance to change. The scanned
 * code returns to QRCodeScannerActivity through an activity result that the test delivers by hand.
 */
package melvaza.com.melvaza;

import static melvaza.com.melvaza.TestSupport.await;
import static melvaza.com.melvaza.TestSupport.click;
import static melvaza.com.melvaza.TestSupport.follow;
import static melvaza.com.melvaza.TestSupport.open;
import static melvaza.com.melvaza.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import info.androidhive.barcode.BarcodeReader;
import melvaza.com.melvaza.Activity.HomeActivity;
import melvaza.com.melvaza.Activity.PointSummeryActivity;
import melvaza.com.melvaza.Activity.QRCodeScannerActivity;
import melvaza.com.melvaza.Activity.ScanActivity;
import melvaza.com.melvaza.Others.PrefManager;

/** Codes used here (each credits once per server run): MLV0050D typed, MLV2000SCAN0001F scanned. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest extends AppTest {

    /**
     * Parses the stored balance string, so a value that is not a whole number makes the test fail
     * with NumberFormatException.
     */
    private static int balance() {
        return Integer.parseInt(PrefManager.getBalance(RuntimeEnvironment.getApplication()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Submits the code field; returns the server's message once the refreshed balance is stored. */
    private static String submit(QRCodeScannerActivity qr, int before) {
        click(qr, R.id.submit);
        await("scan reply", qr::isFinishing);
        // String.valueOf turns a missing toast into "null", so the contains check below does not
        // throw.
        String message = String.valueOf(ShadowToast.getTextOfLatestToast());
        // A code that was already used leaves the balance as it was, so waiting for a change there
        // would only time out.
        if (!message.contains("already")) await("points refresh", () -> balance() != before);
        return message;
    }

    @Test
    public void typedCodeIsCreditedOnceFromTheDashboardTile() {
        HomeActivity home = TestSupport.signIn();
        int before = balance();
        click(home, R.id.myLinearLay1);
        QRCodeScannerActivity qr = follow(home, QRCodeScannerActivity.class);
        // Services started while opening are run first, so the check after the empty submit sees
        // only what that submit starts.
        TestSupport.runServices();

        click(qr, R.id.submit);
        // An empty field is refused on the device: a toast, no service started, and the screen
        // stays open.
        assertEquals("Please Enter code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        assertFalse(qr.isFinishing());

        type(qr, R.id.etBarCode, "MLV0050D");
        assertTrue(submit(qr, before).contains("50 points credited"));
        assertEquals(before + 50, balance());

        // The same code on a new screen is refused; before is unchanged, so submit skips the
        // balance wait on the "already" reply.
        QRCodeScannerActivity again = open(QRCodeScannerActivity.class);
        type(again, R.id.etBarCode, "MLV0050D");
        assertTrue(submit(again, before).contains("already been used"));
    }

    @Test
    public void scannedCodeComesBackIntoTheFieldAndIsCredited() {
        TestSupport.signIn();
        int before = balance();
        QRCodeScannerActivity qr = open(QRCodeScannerActivity.class);
        click(qr, R.id.scanNowBtn);
        ScanActivity scan = follow(qr, ScanActivity.class);
        ((BarcodeReader.BarcodeReaderListener) scan).onScanned(new Barcode("MLV2000SCAN0001F"));
        // A code of the right shape closes the scanner at once.
        assertTrue(scan.isFinishing());
        // Robolectric does not pass results between activities, so the scanner's result is
        // delivered to the code screen by hand.
        shadowOf(qr).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("MLV2000SCAN0001F", text(qr, R.id.etBarCode));

        assertTrue(submit(qr, before).contains("200 points credited"));
        assertEquals(before + 200, balance());
    }

    @Test
    public void scannerAcceptsOnlySixteenUppercaseLettersOrDigits() {
        ScanActivity scan = open(ScanActivity.class);
        // The bad codes cover 15 and 17 characters, lower case, a hyphen, a space and an empty
        // string; none of them closes the scanner.
        for (String bad : new String[] {"MLV2000SCAN0001", "MLV2000SCAN0001FX", "mlv2000scan0001f", "MLV2000-SCAN001F",
                "MLV2000SCAN 001F", ""}) {
            scan.onScanned(new Barcode(bad));
            assertFalse(bad, scan.isFinishing());
        }
        scan.onScanned(new Barcode("0123456789ABCDEF"));
        assertTrue(scan.isFinishing());
        // A good scan finishes with result code 2 and puts the code in the "CODE" extra.
        assertEquals(2, shadowOf(scan).getResultCode());
        assertEquals("0123456789ABCDEF", shadowOf(scan).getResultIntent().getStringExtra("CODE"));
    }

    @Test
    public void pointsSummaryShowsServerTotalsAndPicksAYear() {
        HomeActivity home = TestSupport.signIn();
        int balance = balance();
        click(home, R.id.myLinearLay3);
        PointSummeryActivity summary = follow(home, PointSummeryActivity.class);
        // The totals come from the server, so the test waits until the balance text has been
        // filled.
        await("points", () -> text(summary, R.id.balance).length() > 0);
        int earned = Integer.parseInt(text(summary, R.id.earned));
        assertEquals(String.valueOf(balance), text(summary, R.id.balance));
        // Redeemed is earned minus balance; for example, 1500 earned with 1200 left means 300
        // redeemed.
        assertEquals(earned - balance, Integer.parseInt(text(summary, R.id.redemmed)));
        assertTrue(earned >= 1500);

        // Positions are picked out of order; position p shows year 2011 + p, so 4, 0 and 7 give
        // 2015, 2011 and 2018.
        for (int position : new int[] {4, 0, 7}) {
            click(summary, R.id.yearTv);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView years = dialog.findViewById(R.id.List);
            // Idling lets the dialog's ListView lay out its rows before getChildAt reads them.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(years.getChildAt(position).performClick());
            assertFalse(dialog.isShowing());
            assertEquals(String.valueOf(2011 + position), text(summary, R.id.yearTv));
        }
    }

    @Test
    public void tappingAMonthSelectsItAndOnlyIt() {
        PointSummeryActivity summary = open(PointSummeryActivity.class);
        RecyclerView strip = summary.findViewById(R.id.monthRecyclerView);
        // Tapping 4 twice checks that a repeat tap keeps the selection; the later taps check that
        // the selection moves.
        for (int month : new int[] {2, 4, 4, 0, 3}) {
            View row = strip.getLayoutManager().findViewByPosition(month);
            // The row's bounds are in the strip's coordinates, so the centre point can go straight
            // into events sent to the strip.
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            // A down and an up at the same point 50 ms apart make a tap that the strip routes to
            // the row under it.
            strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // Every visible row is checked, so a row left orange from an earlier tap fails too.
            for (int i = 0; i < strip.getChildCount(); i++) {
                View child = strip.getChildAt(i);
                int colour = ((TextView) child.findViewById(R.id.monthName)).getCurrentTextColor();
                boolean tapped = strip.getChildAdapterPosition(child) == month;
                assertEquals("month " + month + " row " + i, tapped, colour == Color.parseColor("#FFA500"));
            }
        }
    }
}
