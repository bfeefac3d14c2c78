/*
 * Exercises the price list, premium list and video screens of the home activity under Robolectric,
 * with list contents and searches coming from the server the tests sign in to. Each screen test
 * signs in through section or show, clicks a home button, flushes the fragment transaction and
 * reads the fragment in the frameLayout container. awaitRows polls the RecyclerView's adapter
 * count until it matches, then lays the list out and reads its text. The download tests point
 * external storage and the public Downloads folder at one folder under target and delete any
 * earlier PDF. awaitPdf then checks the viewer intent and reads the saved file back. The two
 * adapter tests build PriceListAdapter and MyPromotionAdapter directly and send no requests.
 */
package melvaza.com.melvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import melvaza.com.melvaza.Activity.HomeActivity;
import melvaza.com.melvaza.Activity.YoutubeActivity;
import melvaza.com.melvaza.Adapter.MyPromotionAdapter;
import melvaza.com.melvaza.Adapter.PriceListAdapter;
import melvaza.com.melvaza.Model.PriceModel;
import melvaza.com.melvaza.Model.VideoModel;

/** Price lists (search, PDF download), videos, and the rules the lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends AppTest {
    /**
     * The permission the download asks for, used both to check the request and to grant or deny
     * it.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Made absolute once, at class load, so every test and the shadowed storage directories share
     * one folder no matter how relative paths are later resolved.
     */
    private static final Path STORAGE = Paths.get("target", "test-storage").toAbsolutePath();

    /**
     * Set by section, show and the tests that sign in; awaitPdf and show read it, so they need a
     * signed-in activity first.
     */
    private HomeActivity home;

    /**
     * Resolved on each call, so it points into STORAGE only after section has set the shadowed
     * public directory.
     */
    private static File pdfFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PremiumPriceList.pdf");
    }

    /** Signs in, taps a home button and returns the fragment it shows. */
    private Fragment section(int button) {
        // Signing in comes first because every later step clicks and reads through this activity.
        home = TestSupport.signIn();
        // As on a device, the public Downloads folder lies under external storage (FileProvider's root),
        // which stays put for the JVM as FileProvider caches it.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        // The public directory is set as well as the storage root, so the Downloads folder the app
        // writes to and the one pdfFile reads from agree.
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE);
        // Removes a PDF left by an earlier test, so a file read later can only come from this
        // test's download; a missing file makes delete return false, which is ignored.
        pdfFile().delete();
        TestSupport.click(home, button);
        // A fragment commit runs later on the main thread; executing it now makes findFragmentById
        // return the new fragment rather than null or the previous one.
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Lays the list out and returns the text of its rows. */
    private static String rows(RecyclerView list) {
        // A RecyclerView has no child rows until it is measured and laid out; a fixed 1080 by 5000
        // pixel size is tall enough to bind every row of these short lists for screenText.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return TestSupport.screenText(list);
    }

    private static int count(RecyclerView list) {
        // Returns -1 while no adapter is set, so a wait for n rows never passes on a list that has
        // not been given data yet.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Waits for the list to show n rows and returns their text. */
    private static String awaitRows(RecyclerView list, int n) {
        // Passes only on an exact count; a list that settles at a different size times out with
        // the label "n rows".
        TestSupport.await(n + " rows", () -> count(list) == n);
        return rows(list);
    }

    /** Waits for the viewer the download opens and returns the PDF's text, checked through the intent. */
    private String awaitPdf() {
        // peek leaves the intent queued; the next line consumes it, so later peeks see only
        // activities started afterwards.
        TestSupport.await("PDF viewer", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file must reach the viewer as a content URI from the app's provider, with read
        // permission granted, and not as a file URI.
        assertEquals("content", view.getData().getScheme());
        assertEquals("melvaza.com.melvaza.provider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("File downloaded", ShadowToast.getTextOfLatestToast());
        assertTrue(view.getData().getPath(), view.getData().getPath().endsWith("/Download/PremiumPriceList.pdf"));
        try {
            // ISO-8859-1 maps each byte to exactly one char, so binary parts of the PDF survive
            // decoding and plain text can be searched.
            String pdf = new String(Files.readAllBytes(pdfFile().toPath()), StandardCharsets.ISO_8859_1);
            // trim lets a trailing newline follow the end-of-file marker.
            assertTrue(pdf.startsWith("%PDF") && pdf.trim().endsWith("%%EOF"));
            return pdf;
        } catch (java.io.IOException e) {
            // Turns a read failure into a test failure that keeps its cause, so the helper needs
            // no throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void priceListLoadsSearchesAndDownloadsItsPdf() {
        View screen = section(R.id.priceListButton).getView();
        RecyclerView list = screen.findViewById(R.id.priceListRecyclerView);
        // The full price list has exactly four rows, and the premium products are not among them.
        String all = awaitRows(list, 4);
        for (String row : new String[] {"LED Torch", "Product Code : EL-210", "Price : 1250.00", "Shopping Voucher 1000"}) {
            assertTrue(all, all.contains(row));
        }
        assertFalse("premium products stay off the price list", all.contains("Mixer Grinder"));

        // The search goes to the server, by name (any case) or by code.
        ((EditText) screen.findViewById(R.id.searchText)).setText("KETTLE");
        // Upper-case "KETTLE" matches the name "Electric Kettle"; the exact text shows each row as
        // name, code and price, each ending in a newline.
        assertEquals("Electric Kettle\nProduct Code : HA-310\nPrice : 1250.00\n", awaitRows(list, 1));
        ((EditText) screen.findViewById(R.id.searchText)).setText("el-");
        // Lower-case "el-" matches the two EL- product codes and no name, so the search covers
        // codes too.
        String byCode = awaitRows(list, 2);
        assertTrue(byCode, byCode.contains("LED Torch") && byCode.contains("Extension Board 4 Way"));

        // Without storage permission the fragment asks through the activity; the host grants it.
        TestSupport.click(home, R.id.downloadPDFButton);
        assertEquals(WRITE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records a permission request as a started activity with this action;
        // consuming it here keeps it from being mistaken for the PDF viewer in awaitPdf.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        // Robolectric never answers a permission request by itself, so the grant is applied and
        // the result is delivered by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        home.onRequestPermissionsResult(100, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        String pdf = awaitPdf();
        assertTrue(pdf, pdf.contains("(Price List)"));
        // In the PDF each row is the code, three spaces and the name, and prices carry the "Rs. "
        // prefix.
        for (String row : new String[] {"EL-100   LED Torch", "EL-210", "HA-310   Electric Kettle", "Rs. 1250.00", "GV-500"}) {
            assertTrue(row, pdf.contains(row));
        }
        assertFalse(pdf.contains("Microwave Oven"));
    }

    @Test
    public void refusedStoragePermissionDownloadsNothing() {
        section(R.id.priceListButton);
        TestSupport.click(home, R.id.downloadPDFButton);
        // Consumes the recorded permission request, so the check at the end sees only what follows
        // the denial.
        shadowOf(home).getNextStartedActivity();
        home.onRequestPermissionsResult(100, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        TestSupport.await("toast", () -> "Please provide permission".equals(ShadowToast.getTextOfLatestToast()));
        // After a denial no viewer is started and no file is opened.
        assertEquals(null, shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void premiumListLoadsSearchesAndDownloadsItsPdf() {
        View screen = section(R.id.premiumListButton).getView();
        RecyclerView list = screen.findViewById(R.id.priceListRecyclerView);
        String all = awaitRows(list, 2);
        assertTrue(all, all.contains("Mixer Grinder") && all.contains("Microwave Oven") && !all.contains("LED Torch"));
        // A new Volley request queue starts its own dispatcher threads, so an unchanged count
        // after the search shows that no new queue was created for it.
        long dispatchers = volleyThreads();
        ((EditText) screen.findViewById(R.id.searchText)).setText("Oven");
        assertEquals("Microwave Oven\nProduct Code : HA-650\nPrice : 6490.00\n", awaitRows(list, 1));
        assertEquals("a search starts no threads of its own", dispatchers, volleyThreads());

        // Granting the permission up front makes the button download at once, without a request
        // round.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        TestSupport.click(home, R.id.downloadPDFButton);
        String pdf = awaitPdf();
        assertTrue(pdf, pdf.contains("(Premium Price List)") && pdf.contains("HA-420   Mixer Grinder")
                && pdf.contains("Rs. 6490.00") && !pdf.contains("LED Torch"));
    }

    /** A premium list whose first load fails says so; a list opened offline searches once the network is back. */
    @Test
    public void failedOrOfflineListsRecoverOnASearch() throws Exception {
        // Sign-in happens before the proxy is broken, so it still reaches the server.
        home = TestSupport.signIn();
        String proxyPort = System.getProperty("http.proxyPort");
        // Port 0 takes a free port and closing the socket leaves nothing listening on it, so while
        // the property names that port, requests sent through the proxy fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            View failed = show(R.id.premiumListButton);
            TestSupport.await("the error", () -> TestSupport.screenText(home.getWindow().getDecorView())
                    .contains("Unable to connect to server"));
            // Once the error text is on screen, the loading dialog has been dismissed and the
            // empty-state view is showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(failed.findViewById(R.id.nodatafound).isShown());
        } finally {
            // Restored in finally, so later steps and tests reach the server even if an assertion
            // above fails.
            System.setProperty("http.proxyPort", proxyPort);
        }
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager net = shadowOf(cm);
        // The current network info is kept so the loop can restore it after each offline open.
        NetworkInfo online = cm.getActiveNetworkInfo();
        String[][] cases = {{"kettle", "Electric Kettle"}, {"oven", "Microwave Oven"}}; // price list, premium list
        int[] buttons = {R.id.priceListButton, R.id.premiumListButton};
        for (int i = 0; i < buttons.length; i++) {
            // With no active network, each list opens offline and shows its empty-state view.
            net.setActiveNetworkInfo(null);
            View screen = show(buttons[i]);
            assertTrue(screen.findViewById(R.id.nodatafound).isShown());
            // The network comes back before typing, so the search request is sent and its result
            // shows the data layout again.
            net.setActiveNetworkInfo(online);
            ((EditText) screen.findViewById(R.id.searchText)).setText(cases[i][0]);
            String found = awaitRows(screen.findViewById(R.id.priceListRecyclerView), 1);
            assertTrue(found, found.startsWith(cases[i][1] + "\n") && screen.findViewById(R.id.dataLayout).isShown());
        }
    }

    /**
     * Like section, but without signing in or resetting storage; it relies on home already being
     * set.
     */
    private View show(int button) {
        TestSupport.click(home, button);
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView();
    }

    /** Volley's dispatcher threads alive in this JVM. */
    private static long volleyThreads() {
        // Matches threads by their class's package name, since Volley's dispatchers are Thread
        // subclasses in that package.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    @Test
    public void priceListAdapterFilterMatchesNamesIgnoringCase() {
        // The test keeps a handle on the list it passes in and reads that list after each filter,
        // so filter must rewrite it in place; the item count is checked against it too.
        List<PriceModel> shown = new ArrayList<>(Arrays.asList(new PriceModel("Lens Cleaner", "LC-1", "10"),
                new PriceModel("Cable Tie", "CT-2", "5"), new PriceModel("Kettle", "LEN-3", "900")));
        PriceListAdapter adapter = new PriceListAdapter(RuntimeEnvironment.getApplication(), shown);
        // The cases run in order on one adapter. "le" after "LEN" brings all three names back, so
        // each query filters the full original list rather than the last result. Kettle's code
        // LEN-3 shows that codes are ignored.
        String[][] cases = { // query, names kept in order
                {"LEN", "Lens Cleaner"}, // any case; a product code never matches
                {"le", "Lens Cleaner,Cable Tie,Kettle"}, // substring anywhere, list order kept
                {"tie", "Cable Tie"},
                {"xyz", ""},
                {"", "Lens Cleaner,Cable Tie,Kettle"}, // empty restores everything after a narrowing
        };
        for (String[] c : cases) {
            adapter.filter(c[0]);
            List<String> names = new ArrayList<>();
            for (PriceModel p : shown) names.add(p.getProductName());
            assertEquals(c[0], c[1], String.join(",", names));
            assertEquals(c[0], names.size(), adapter.getItemCount());
        }
    }

    @Test
    public void tappingAVideoPlaysItsCode() {
        RecyclerView list = section(R.id.videosButton).getView().findViewById(R.id.recycler_view);
        String titles = awaitRows(list, 2);
        assertTrue(titles, titles.contains("How to scan a pack code") && titles.contains("Redeeming your points"));
        // performClick returns true only if a click listener is attached to the second row.
        assertTrue(list.getChildAt(1).findViewById(R.id.myLinearLay).performClick());
        YoutubeActivity player = TestSupport.follow(home, YoutubeActivity.class);
        // The second video's code appears in the player after the "Video: " prefix.
        assertEquals("Video: redeem002", ((TextView) player.findViewById(R.id.youtubePlay)).getText().toString());
    }

    @Test
    public void videoCodeIsWhatFollowsTheFirstEqualsSign() {
        // Each case checks what the code becomes: the text after the first '=', or the whole URL
        // when there is none.
        String[][] cases = { // URL, code handed to the player
                {"https://www.youtube.com/watch?v=abc123", "abc123"},
                {"https://m.youtube.com/watch?v=abc&t=5", "abc&t=5"}, // everything after the first '='
                {"https://www.youtube.com/watch?feature=share&v=abc", "share&v=abc"},
                {"https://youtu.be/abc123", "https://youtu.be/abc123"}, // no '=': the whole URL
        };
        List<VideoModel> videos = new ArrayList<>();
        // Every video has the same id, title and image, so only the URL changes the code passed to
        // the player.
        for (String[] c : cases) videos.add(new VideoModel(1, c[0], "v", "http://api.example/images/video1.png"));
        // A plain host activity records the intent started by each click, so the adapter can be
        // tested without the video screen.
        android.app.Activity host = TestSupport.open(android.app.Activity.class);
        MyPromotionAdapter adapter = new MyPromotionAdapter(host, videos);
        for (int i = 0; i < cases.length; i++) {
            // A fresh holder is created and bound for each position directly, so no RecyclerView
            // or layout is needed.
            MyPromotionAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
            adapter.onBindViewHolder(holder, i);
            assertTrue(holder.itemView.findViewById(R.id.myLinearLay).performClick());
            // Consuming the intent leaves the queue empty for the next case.
            Intent play = shadowOf(host).getNextStartedActivity();
            assertEquals(YoutubeActivity.class.getName(), play.getComponent().getClassName());
            assertEquals(cases[i][0], cases[i][1], play.getStringExtra("code"));
        }
    }
}
