package melvaza.com.melvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import melvaza.com.melvaza.Activity.HomeActivity;
import melvaza.com.melvaza.Activity.SchemeAndOffersActivity;
import melvaza.com.melvaza.Activity.UploadActivity;
import melvaza.com.melvaza.Fragments.HomeFragment;
import melvaza.com.melvaza.Fragments.UploadKYCFragment;

/** Scheme offers and the interest mail, the invoice upload and the KYC documents upload. */
@RunWith(RobolectricTestRunner.class)
public class UploadsTest extends AppTest {
    private static final String MEMBER_ID = "1";

    @Test
    public void schemeOffersAreListedAndInterestIsMailed() throws Exception {
        SchemeAndOffersActivity scheme = tile(R.id.myLinearLay5, SchemeAndOffersActivity.class);
        RecyclerView list = scheme.findViewById(R.id.recycler_view);
        TestSupport.await("offers", () -> list.getAdapter() != null);
        String shown = shown(list);
        List<String> offers = seed("offer").stream().map(o -> o[2]).collect(Collectors.toList());
        assertEquals(offers.size(), list.getAdapter().getItemCount());
        for (String offer : offers) assertTrue(shown, shown.contains(offer));
        assertEquals(View.GONE, scheme.findViewById(R.id.nodatafound).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        List<String[]> mails = server("mails");
        int sent = mails.size();
        TestSupport.click(scheme, R.id.interested);
        String done = "Your request has been submitted successfully!";
        TestSupport.await("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && done.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(sent + 1, mails.size());
        // The mail carries the signed-in member's details, as the login reply gave them.
        String[] mail = mails.get(sent), member = seed("member").get(0);
        assertEquals(MEMBER_ID, mail[3]);
        for (String detail : new String[] {"DisplayName", "ShopName", "PhoneNumber"}) {
            String value = field(member, detail);
            assertTrue(mail[2], mail[2].contains(value));
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await("the screen to close", scheme::isFinishing);
    }

    @Test
    public void photographedInvoiceIsUploadedAndListed() throws Exception {
        UploadActivity upload = tile(R.id.myLinearLay6, UploadActivity.class);
        TestSupport.click(upload, R.id.Browsebtn);
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(upload.findViewById(R.id.uploadImage).isShown());

        int before = invoices().size();
        TestSupport.click(upload, R.id.UploadBtn);
        TestSupport.await("the upload reply", upload::isFinishing);
        assertEquals("Invoice uploaded successfully", ShadowToast.getTextOfLatestToast());
        List<Object> mine = invoices();
        assertEquals(before + 1, mine.size());
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream((byte[]) part(mine.get(before), "bytes")));
        assertEquals(6, stored.getWidth());
        assertEquals(4, stored.getHeight());

        // The screen reopens itself and lists the member's invoices, newest last, with date and status.
        UploadActivity again = TestSupport.follow(upload, UploadActivity.class);
        RecyclerView list = again.findViewById(R.id.Invoice_RecyclerView);
        TestSupport.await("the invoice list", () -> list.getAdapter().getItemCount() == before + 1);
        String shown = shown(list);
        assertTrue(shown, shown.endsWith(LocalDate.now() + "\nStatus\nPending\n"));
    }

    @Test
    public void invoiceUploadNeedsAPhoto() throws Exception {
        UploadActivity upload = tile(R.id.myLinearLay6, UploadActivity.class);
        int before = invoices().size();
        TestSupport.click(upload, R.id.UploadBtn);
        assertEquals("please upload Claim RX Purchase", ShadowToast.getTextOfLatestToast());
        // A cancelled camera leaves no photo either.
        TestSupport.click(upload, R.id.Browsebtn);
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(camera, Activity.RESULT_CANCELED, null);
        ShadowToast.reset();
        TestSupport.click(upload, R.id.UploadBtn);
        assertEquals("please upload Claim RX Purchase", ShadowToast.getTextOfLatestToast());
        assertEquals(before, invoices().size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void kycDocumentsAreUploaded() throws Exception {
        HomeActivity home = TestSupport.signIn();
        View kyc = kyc(home);
        pick(home, kyc, R.id.panCarddownArraow, R.id.panCardBrowseBtn, 3);
        pick(home, kyc, R.id.aadhardownArraow, R.id.aadharCardBrowseBtn, 4);
        pick(home, kyc, R.id.shopdownArraow, R.id.shopBrowseBtn, 5);
        assertTrue(TestSupport.screenText(kyc).contains("image3"));
        kyc.findViewById(R.id.upload).performClick();
        TestSupport.await("the upload reply", () -> "KYC documents uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Each picked file reached the server under its own field, as a picture of the same size.
        Map<String, byte[]> documents = (Map<String, byte[]>) part(((Map<String, ?>) server("members")).get(MEMBER_ID), "documents");
        String[] fields = {"PanCardimageBytes", "AadharCardimageBytes", "SFPimageBytes"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(fields[i], 3 + i, ImageIO.read(new ByteArrayInputStream(documents.get(fields[i]))).getWidth());
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeFragment);
    }

    @Test
    public void kycNeedsPanAadharAndShopPhoto() throws Exception {
        HomeActivity home = TestSupport.signIn();
        View kyc = kyc(home);
        TestSupport.runServices();
        kyc.findViewById(R.id.upload).performClick();
        assertEquals("please select atleast one file", ShadowToast.getTextOfLatestToast());
        // The driving licence is optional, but does not stand in for the PAN card.
        pick(home, kyc, R.id.aadhardownArraow, R.id.aadharCardBrowseBtn, 2);
        pick(home, kyc, R.id.shopdownArraow, R.id.shopBrowseBtn, 2);
        pick(home, kyc, R.id.drivingLicencedownArraow, R.id.dlBrowseBtn, 2);
        kyc.findViewById(R.id.upload).performClick();
        assertEquals("please select all files", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    @Test
    public void unreachableServerIsReported() throws Exception {
        HomeActivity home = TestSupport.signIn();
        View kyc = kyc(home);
        pick(home, kyc, R.id.panCarddownArraow, R.id.panCardBrowseBtn, 2);
        pick(home, kyc, R.id.aadhardownArraow, R.id.aadharCardBrowseBtn, 2);
        pick(home, kyc, R.id.shopdownArraow, R.id.shopBrowseBtn, 2);
        String proxyPort = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            kyc.findViewById(R.id.upload).performClick();
            TestSupport.await("the KYC error", () -> TestSupport.screenText(home.getWindow().getDecorView())
                    .contains("Unable to connect to server"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            TestSupport.click(home, R.id.homeButton);
            home.getSupportFragmentManager().executePendingTransactions();
            SchemeAndOffersActivity scheme = tile(home, R.id.myLinearLay5, SchemeAndOffersActivity.class);
            TestSupport.await("the offers error", () -> scheme.findViewById(R.id.nodatafound).isShown());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.GONE, scheme.findViewById(R.id.recycler_view).getVisibility());
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
    }

    // ---- host's part and reading the server ----

    private static <T extends Activity> T tile(int id, Class<T> type) {
        return tile(TestSupport.signIn(), id, type);
    }

    private static <T extends Activity> T tile(HomeActivity home, int id, Class<T> type) {
        TestSupport.click(home, id);
        return TestSupport.follow(home, type);
    }

    private static View kyc(HomeActivity home) {
        TestSupport.click(home, R.id.kycButton);
        home.getSupportFragmentManager().executePendingTransactions();
        UploadKYCFragment fragment = (UploadKYCFragment) home.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        return fragment.getView();
    }

    /** Opens a document's row, taps Browse and answers the file picker with a PNG of the given width. */
    private static void pick(HomeActivity home, View kyc, int arrow, int browse, int width) throws Exception {
        kyc.findViewById(arrow).performClick();
        kyc.findViewById(browse).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        File file = new File(home.getCacheDir(), "doc" + browse + ".png");
        ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "png", file);
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The text of the list's rows once laid out. */
    private static String shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return TestSupport.screenText(list);
    }

    /** Seed records of a kind, split into fields. */
    private static List<String[]> seed(String kind) throws Exception {
        return Files.readAllLines(Paths.get("stubs/backend/seed.txt")).stream()
                .filter(l -> l.startsWith(kind + "|")).map(l -> l.split("\\|")).collect(Collectors.toList());
    }

    private static String field(String[] record, String name) {
        for (String f : record) if (f.startsWith(name + "=")) return f.substring(name.length() + 1);
        throw new AssertionError(name);
    }

    /** The seeded member's uploaded invoices, as the server keeps them. */
    private static List<Object> invoices() throws Exception {
        List<Object> all = server("invoices");
        synchronized (all) {
            return all.stream().filter(u -> MEMBER_ID.equals(part(u, "userId"))).collect(Collectors.toList());
        }
    }

    /** A static field of the backend (loaded by the system class loader, shared by all tests). */
    @SuppressWarnings("unchecked")
    private static <T> T server(String name) throws Exception {
        Field f = ClassLoader.getSystemClassLoader().loadClass("LoyaltyBackend").getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    private static Object part(Object record, String name) {
        try {
            Field f = record.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(record);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
