/*
 * Drives the rewards catalogue, cart, review and order screens against a server whose state
 * persists between tests, so each test reads a starting balance or badge count and checks changes
 * relative to it. openRewards sets the home and rewards fields that balance and badge read, so
 * those helpers need it, or an equivalent sign-in, first. Lists are read from the views on screen:
 * rows, codes and row find rows by product code, relist waits for a fresh adapter, and names reads
 * spinner entries through the adapter. Some tests store a balance or user id directly to steer
 * which rewards the screen offers or which profile the cart loads.
 */
package melvaza.com.melvaza;

import static melvaza.com.melvaza.TestSupport.await;
import static melvaza.com.melvaza.TestSupport.click;
import static melvaza.com.melvaza.TestSupport.follow;
import static melvaza.com.melvaza.TestSupport.screenText;
import static melvaza.com.melvaza.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import melvaza.com.melvaza.Activity.CartActivity;
import melvaza.com.melvaza.Activity.ConfirmOrderActivity;
import melvaza.com.melvaza.Activity.HomeActivity;
import melvaza.com.melvaza.Activity.RedemptionHistoryActivity;
import melvaza.com.melvaza.Activity.ReviewItemActivity;
import melvaza.com.melvaza.Activity.RewardsActivity;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.PrefManager;
import melvaza.com.melvaza.Others.Utility;

/**
 * The rewards catalogue, the cart, and ordering, with the rules they rest on. Server state is shared,
 * so each test adds its own product and asserts changes relative to what it read. A tall screen
 * shows every reward row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RewardsTest extends AppTest {
    /**
     * Each test that sets this property clears it in finally, so it cannot leak into other tests.
     */
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";
    private HomeActivity home;
    private RewardsActivity rewards;

    @Test
    public void catalogueListsACategorySortsAndAddsToCartWithBadge() {
        RecyclerView list = openRewards(null);
        AdapterView<?> spin = rewards.findViewById(R.id.itemCategorySp);
        // The spinner starts with "All", followed by the three categories.
        assertEquals("All|Electricals|Home Appliances|Gift Vouchers", names(spin));
        // The order of the first listing under "All".
        assertEquals("HA-650|GV-500|HA-420|HA-310|EL-210|EL-100", codes(list));
        System.setProperty(REAL_SPINNER, "true"); // Robolectric's legacy spinner shadow reports a selection twice
        try {
            // Position 1 is Electricals; relist waits for the new adapter the filtered listing
            // brings.
            relist(list, () -> spin.setSelection(1));
        } finally {
            System.clearProperty(REAL_SPINNER);
        }
        assertEquals("EL-210|EL-100", codes(list));
        // Each upDown click reverses the order, so two clicks return to the first order.
        relist(list, () -> click(rewards, R.id.upDown));
        assertEquals("EL-100|EL-210", codes(list));
        relist(list, () -> click(rewards, R.id.upDown));
        assertEquals("EL-210|EL-100", codes(list));
        // The precondition is checked up front, so a low server balance fails here rather than
        // during the add.
        assertTrue("the member's balance suits this test", balance() > 500);
        int before = badge();
        add(list, "EL-210", "Extension Board 4 Way added to cart");
        // The badge updates asynchronously after the add, so it is awaited rather than read at
        // once.
        await("badge", () -> badge() == before + 1);
        TextView homeBadge = home.findViewById(R.id.cartBadge);
        // The home screen's badge shows the same count.
        assertEquals(before + 1 + "", homeBadge.getText().toString());
        assertTrue(homeBadge.isShown());
    }

    @Test
    public void cartFillsTheShippingAddressAndRemovesAnItem() {
        RecyclerView list = openRewards(null);
        assertTrue("the member's balance suits this test", balance() > 800);
        int before = badge();
        add(list, "HA-310", "Electric Kettle added to cart");
        CartActivity cart = openCart();
        // The address, pin code and mobile fields are filled from the member's saved profile.
        assertEquals("12 MG Road|Andheri East|Near Station|400069|9876543210", fields(cart));
        assertEquals("Maharashtra|Karnataka|Gujarat", names(cart.findViewById(R.id.spState)));
        row(cart.findViewById(R.id.Listaddtocart), "HA-310").findViewById(R.id.removeCart).performClick();
        // Removing the last added item closes the cart and brings the badge back to its starting
        // count.
        await("removal", () -> cart.isFinishing() && badge() == before);
        assertEquals("Electric Kettle removed from cart", ShadowToast.getTextOfLatestToast());
        assertEquals(before + "", ((TextView) home.findViewById(R.id.cartBadge)).getText().toString());
    }

    @Test
    public void confirmedOrderShowsItsNumberLowersTheBalanceAndIsInTheHistory() {
        RecyclerView list = openRewards(null);
        int balance = balance();
        assertTrue("the member's balance suits this test", balance > 300);
        add(list, "EL-100", "LED Torch added to cart");
        CartActivity cart = openCart();
        click(cart, R.id.reviewBtn);
        ReviewItemActivity review = follow(cart, ReviewItemActivity.class);
        // The review joins the address lines, mobile, city, state and pin code with single spaces.
        assertEquals("12 MG Road Andheri East Near Station 9876543210 Mumbai Maharashtra 400069", text(review, R.id.address));
        click(review, R.id.confirmOrder);
        await("order", () -> shadowOf(review).peekNextStartedActivity() != null);
        ConfirmOrderActivity done = follow(review, ConfirmOrderActivity.class);
        // DOTALL lets .* cross the newlines in the message; the order number captured here is
        // looked up in the history below.
        Matcher order = Pattern.compile("LED Torch\nis submitted successfully.*your order number is (ORD\\d+)$", Pattern.DOTALL)
                .matcher(text(done, R.id.msg));
        assertTrue(text(done, R.id.msg), order.find());
        // The torch costs 300 points, so the stored balance and the Rewards screen both drop by
        // exactly that amount.
        await("lower balance", () -> balance() == balance - 300);
        assertEquals(balance - 300 + "", text(rewards, R.id.balancePoint));
        home.findViewById(R.id.myLinearLay2).performClick();
        RedemptionHistoryActivity history = follow(home, RedemptionHistoryActivity.class);
        View orders = history.findViewById(R.id.redemptionRecyclerView);
        // The new order appears in the history with its number, product and Pending status.
        await("history", () -> screenText(orders).contains(order.group(1) + "\nProduct\nLED Torch\nStatus\nPending"));
    }

    /** A reward is offered only when its points, read from PointsFormat, are strictly below the stored balance. */
    @Test
    public void onlyRewardsBelowTheStoredBalanceCanBeAdded() {
        // The balance is stored before Rewards opens, so the screen compares each reward with
        // 1200.
        RecyclerView list = openRewards("1200");
        assertEquals("1200", text(rewards, R.id.balancePoint));
        assertEquals("1,200 Points", text(row(list, "HA-420"), R.id.points));
        // HA-420 costs exactly 1,200 points, which is not strictly below 1200, so it is not
        // offered, like the two rows before it.
        assertEquals("[false, false, false, true, true, true]", affordable(list));
        row(list, "HA-420").findViewById(R.id.addToCartBtn).performClick();
        // A reward that is not offered is refused on the device, and no service is started.
        assertEquals("you dont have enough points", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        // Points in the two-decimal format the zero checks expect keep their decimal point.
        MySingleton.getRewardsFragment().getRewardsList("{\"ListProducts\":[{\"Product\":\"Lamp\",\"ProductName\":\"Lamp\","
                + "\"PointsFormat\":\"1,150.50\",\"ImageUrl\":\"\",\"ProductId\":\"9\",\"ProductCode\":\"LP-1\"}]}", "");
        await("the decimal listing", () -> codes(list).equals("LP-1"));
        assertEquals("[true]", affordable(list));
    }

    /** Opened offline, the catalogue lists nothing, so sorting asks for nothing. */
    @Test
    public void catalogueOpenedOfflineHasNothingToSort() {
        home = TestSupport.signIn();
        ConnectivityManager net = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the catalogue opens empty and shows its empty-state view.
        shadowOf(net).setActiveNetworkInfo(null);
        click(home, R.id.rewardsButton);
        rewards = follow(home, RewardsActivity.class);
        assertTrue(rewards.findViewById(R.id.nodatafound).isShown());
        // Services started while opening are run first, so the check after the sort sees only what
        // the sort starts.
        TestSupport.runServices();
        click(rewards, R.id.upDown);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    /** The cart refuses empty fields and short pin codes and mobiles; the server refuses an order the balance can't cover. */
    @Test
    public void incompleteAddressAndUncoveredOrderAreRefused() throws Exception {
        RecyclerView list = openRewards(null);
        // The server balance must be too low for HA-650, so the order below is refused.
        assertTrue("the member's balance suits this test", balance() < 2500);
        PrefManager.setBalance(rewards, "99999"); // a stale stored balance, so the screen offers every reward
        // relist rebuilds the listing so the screen reads the stale balance and offers HA-650.
        relist(list, () -> click(rewards, R.id.upDown));
        add(list, "HA-650", "Microwave Oven added to cart");
        CartActivity cart = openCart();
        // Each case breaks one field: an empty third line, a five-digit pin code, or a nine-digit
        // mobile; the cart never opens the review for them.
        String[][] cases = {{"", "400069", "9876543210", "empty fields not allowed"},
                {"Near Station", "40006", "9876543210", "pin code length is short"},
                {"Near Station", "400069", "987654321", "mobile no length is short"}};
        for (String[] c : cases) {
            type(cart, R.id.address3et, c[0]);
            type(cart, R.id.pinCodeEt, c[1]);
            type(cart, R.id.phoneNumber, c[2]);
            click(cart, R.id.reviewBtn);
            // The message is read from the snackbar that Utility holds.
            assertEquals(c[3], snack());
            assertNull(shadowOf(cart).peekNextStartedActivity());
        }
        // With every field valid, the review opens; the refusal then comes from the server.
        type(cart, R.id.phoneNumber, "9876543210");
        click(cart, R.id.reviewBtn);
        ReviewItemActivity review = follow(cart, ReviewItemActivity.class);
        click(review, R.id.confirmOrder);
        await("refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Insufficient points"));
        assertNull(shadowOf(review).peekNextStartedActivity());
        // The refused order leaves the review open and starts nothing.
        assertFalse(review.isFinishing());
    }

    /** The member's saved state and city are selected in the cart even when a list comes after the delayed selection. */
    @Test
    public void cartSelectsTheSavedStateAndCityWhenTheirListsComeLate() {
        System.setProperty(REAL_SPINNER, "true");   // a selection reaches the listener on layout, as on a device
        try {
            cartSelectsKarnatakaAndMysuru();
        } finally {
            System.clearProperty(REAL_SPINNER);
        }
    }

    private void cartSelectsKarnatakaAndMysuru() {
        // A second member whose profile is saved in another state and city.
        home = TestSupport.signIn("9123456780", "pass5678");   // saved in Karnataka, Mysuru
        click(home, R.id.rewardsButton);
        rewards = follow(home, RewardsActivity.class);
        click(rewards, R.id.cartLay);
        CartActivity cart = follow(rewards, CartActivity.class);
        AdapterView<?> states = cart.findViewById(R.id.spState), cities = cart.findViewById(R.id.spCity);
        // The cart shows three states and, at first, the two cities of the default state.
        await("lists", () -> names(states).split("\\|").length == 3 && names(cities).split("\\|").length == 2);
        // Advancing the clock 1100 ms while the backend is stalled lets the delayed selection run
        // before the selected state's cities arrive.
        Backend.stalled(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)));   // Karnataka's cities come late
        await("Karnataka's cities", () -> names(cities).equals("Bengaluru|Mysuru"));
        // Idling lets the spinners report their selections once the late city list is in.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Karnataka|Mysuru", selected(states) + "|" + selected(cities));
    }

    /** A profile reply without State and City, as for a member the server no longer knows, leaves the cart open. */
    @Test
    public void cartOpensWhenTheProfileHasNoStateOrCity() {
        openRewards(null);
        // A user id the server rejects, so the profile request fails.
        PrefManager.setUserId(rewards, "999");
        click(rewards, R.id.cartLay);
        CartActivity cart = follow(rewards, CartActivity.class);
        await("refusal", () -> "Invalid user".equals(ShadowToast.getTextOfLatestToast()));
        long settled = System.currentTimeMillis() + 300;   // and the profile's refusal
        await("profile", () -> System.currentTimeMillis() > settled);
        // Advancing past the delayed selection checks that a profile without State or City does
        // not close the cart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(cart.isFinishing());
    }

    /** Signs in, stores the balance when given, opens Rewards from home and waits for the first listing. */
    private RecyclerView openRewards(String storedBalance) {
        home = TestSupport.signIn();
        // The balance is stored before Rewards opens, because the screen reads it when listing.
        if (storedBalance != null) PrefManager.setBalance(home, storedBalance);
        click(home, R.id.rewardsButton);
        rewards = follow(home, RewardsActivity.class);
        RecyclerView list = rewards.findViewById(R.id.rewardsRecyclerView);
        // Ready once at least one reward row is laid out.
        await("rewards", () -> !rows(list).isEmpty());
        return list;
    }

    private static void relist(RecyclerView list, Runnable action) {
        // A fresh listing is recognised by a new adapter instance; an action that reuses the old
        // adapter would time out.
        RecyclerView.Adapter<?> old = list.getAdapter();
        action.run();
        await("new listing", () -> list.getAdapter() != old && !rows(list).isEmpty());
    }

    private void add(RecyclerView list, String code, String message) {
        row(list, code).findViewById(R.id.addToCartBtn).performClick();
        await("added", () -> message.equals(ShadowToast.getTextOfLatestToast()));
        // The add also starts a cart refresh, so the helper waits until no started service is left
        // pending.
        await("cart refresh", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null);
    }

    /** Opens the cart from the Rewards screen, and waits for its rows, address, states and the state's cities. */
    private CartActivity openCart() {
        click(rewards, R.id.cartLay);
        CartActivity cart = follow(rewards, CartActivity.class);
        // Ready once the cart has rows and a filled address, and the default state's cities have
        // arrived.
        await("cart", () -> rows(cart.findViewById(R.id.Listaddtocart)).size() > 0 && text(cart, R.id.address3et).length() > 0
                && names(cart.findViewById(R.id.spCity)).equals("Mumbai|Pune"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the saved state and city are selected after a delay
        return cart;
    }

    private int balance() {
        return Integer.parseInt(PrefManager.getBalance(home));
    }

    private int badge() {
        // The badge on the Rewards screen; its text must be a whole number.
        return Integer.parseInt(text(rewards, R.id.cart_badge));
    }

    private static String text(Object in, int id) {
        // Accepts an activity or a row view, so the same helper reads screens and list rows.
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static String fields(Activity cart) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[] {R.id.address1et, R.id.address2et, R.id.address3et, R.id.pinCodeEt, R.id.phoneNumber}) {
            out.append(out.length() > 0 ? "|" : "").append(text(cart, id));
        }
        return out.toString();
    }

    private static String names(AdapterView<?> spinner) {
        List<String> names = new ArrayList<>();
        // A spinner without an adapter yields an empty string; each entry's view is built fresh
        // through getView to read its text.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            names.add(screenText(spinner.getAdapter().getView(i, null, (ViewGroup) spinner)).trim());
        }
        return String.join("|", names);
    }

    private static String selected(AdapterView<?> spinner) {
        return screenText(spinner.getSelectedView()).trim();
    }

    private static List<View> rows(ViewGroup list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String codes(RecyclerView list) {
        List<String> codes = new ArrayList<>();
        for (View row : rows(list)) codes.add(text(row, R.id.productCode));
        return String.join("|", codes);
    }

    private static View row(ViewGroup list, String code) {
        // Matching the code followed by a newline stops a code such as EL-10 from matching the
        // EL-100 row.
        for (View row : rows(list)) if (screenText(row).contains(code + "\n")) return row;
        throw new AssertionError("no row " + code + " in " + screenText(list));
    }

    private static String affordable(RecyclerView list) {
        List<Boolean> out = new ArrayList<>();
        for (View row : rows(list)) {
            // A row counts as offered when its button background is that solid colour; a
            // background that is not a ColorDrawable throws.
            out.add(((ColorDrawable) row.findViewById(R.id.addToCartBtn).getBackground()).getColor() == 0xFF017280);
        }
        return out.toString();
    }

    private static String snack() throws Exception {
        // The snackbar is a private static field in Utility, so it is read by reflection; it holds
        // the most recent message shown.
        Field field = Utility.class.getDeclaredField("snackbar");
        field.setAccessible(true);
        return screenText(((Snackbar) field.get(null)).getView()).trim();
    }
}
