/*
 * Turns each action into a form POST. Most actions go to the shared base address with the action
 * name appended as the last path segment; the price list and file actions have their own hosts.
 * onHandleIntent runs on the service's worker thread: it builds the fields from the intent's
 * Serializable model or the stored user id, then calls post, which queues a Volley StringRequest
 * in AppController's shared queue. Both Volley listeners call deliver, which switches on the same
 * action name. The points and view-cart cases also parse the reply here, to update the stored
 * balance and the cart badges.
 */
package melvaza.com.melvaza.Others;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import melvaza.com.melvaza.Model.CartModel;
import melvaza.com.melvaza.Model.MyProduct;
import melvaza.com.melvaza.Model.RequestModel.LoginRequestModel;
import melvaza.com.melvaza.Model.RequestModel.RewardRequestModel;
import melvaza.com.melvaza.Model.RequestModel.ScanCodeModel;

/**
 * Runs the app's server calls. Each static start method hands an action and its request to the
 * service; onHandleIntent posts the form fields with Volley, and the reply text reaches the screen
 * registered in MySingleton on the main thread (skipped when that screen is not open). A failed
 * call hands "" as the reply and a message as the second argument.
 */
public class MyService extends IntentService {
    /**
     * Base address: onHandleIntent appends the action name, so LOGIN posts to this base followed
     * by Login.
     */
    private static final String API = "http://api.example/api/";
    /**
     * One extra key is shared by every action's request object and read back by
     * getSerializableExtra.
     */
    private static final String EXTRA_MODEL = "model";
    /**
     * Each value serves at once as the intent action, the endpoint path segment and the case label
     * in both switches, so renaming one also changes the server path.
     */
    private static final String LOGIN = "Login", FORGOT_PASSWORD = "ForgotPassword", UPDATE_PASSWORD = "UpdatePassword",
            POINTS = "Points", SCAN_CODE = "ScanCode", REDEMPTION_HISTORY = "RedemptionHistory", CATEGORY = "Category",
            REWARD_LISTING = "RewardListing", ADD_TO_CART = "AddToCart", VIEW_CART = "ViewCart", REMOVE_CART = "RemoveCart",
            SHIPPING = "ShippingAddress", STATES = "States", CONFIRM_ORDER = "ConfirmOrder", PRICE_LIST = "PriceList",
            FILES = "UploadFiles", VIDEOS = "Videos", SCHEME_OFFERS = "SchemeOffers";

    /**
     * IntentService needs a name for its worker thread; the string only names that thread.
     */
    public MyService() {
        super("MyService");
    }

    /**
     * Needs a model built with both user name and password, since both are sent.
     */
    public static void startActionLogin(Context context, LoginRequestModel model) { start(context, LOGIN, model); }

    public static void startActionForgotPassword(Context context, LoginRequestModel model) { start(context, FORGOT_PASSWORD, model); }

    public static void startActionUpdatePassword(Context context, LoginRequestModel model) { start(context, UPDATE_PASSWORD, model); }

    /**
     * No model is passed; the user id is read from PrefManager when the intent is handled.
     */
    public static void startServiceForPoints(Context context) { start(context, POINTS, null); }

    public static void startActionScanCode(Context context, ScanCodeModel model) { start(context, SCAN_CODE, model); }

    public static void startActionForRedemptionHistory(Context context) { start(context, REDEMPTION_HISTORY, null); }

    public static void startActionCategory(Context context) { start(context, CATEGORY, null); }

    public static void startActionRewardListing(Context context, RewardRequestModel model) { start(context, REWARD_LISTING, model); }

    public static void startActionForAddToCart(Context context, CartModel model) { start(context, ADD_TO_CART, model); }

    public static void startActionForViewCart(Context context) { start(context, VIEW_CART, null); }

    public static void startActionForRemoveCart(Context context, CartModel model) { start(context, REMOVE_CART, model); }

    public static void startServiceForShipping(Context context) { start(context, SHIPPING, null); }

    public static void startActionForMasterState(Context context) { start(context, STATES, null); }

    /**
     * The order is flattened into a HashMap, which is Serializable, so it travels as the extra and
     * onHandleIntent copies it whole. ProductName and Points are not in MyProduct, and PhoneNumber
     * comes from the argument rather than model.getPhoneNumber.
     */
    public static void startActionForConfirmOrder(Context context, MyProduct model, String productName, String points, String phoneNumber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("UserId", model.getUserId());
        params.put("Address1", model.getAddress1());
        params.put("Address2", model.getAddress2());
        params.put("Address3", model.getAddress3());
        params.put("PhoneNumber", phoneNumber);
        params.put("PinCode", model.getPinCode());
        params.put("State", model.getState());
        params.put("City", model.getCity());
        params.put("StateId", model.getStateId());
        params.put("CityId", model.getCityId());
        params.put("ProductId", model.getProductId());
        params.put("ProductName", productName);
        params.put("Points", points);
        start(context, CONFIRM_ORDER, params);
    }

    /**
     * A null keyword is allowed and is sent as an empty Keyword field.
     */
    public static void startActionProductList(Context context, String keyword) { start(context, PRICE_LIST, keyword); }

    /**
     * The files are read from MySingleton.getFileMapData when the request is sent, so the caller
     * may store them right after this call.
     */
    public static void startActionForFiles(Context context) { start(context, FILES, null); }

    public static void startActionVideo(Context context) { start(context, VIDEOS, null); }

    public static void startActionSchemeOffers(Context context) { start(context, SCHEME_OFFERS, null); }

    /**
     * A null model is stored as a null extra, so getSerializableExtra returns null for those
     * actions.
     */
    private static void start(Context context, String action, Serializable model) {
        Intent intent = new Intent(context, MyService.class);
        intent.setAction(action);
        intent.putExtra(EXTRA_MODEL, model);
        context.startService(intent);
    }

    /**
     * IntentService runs this on its worker thread, one intent at a time. It only builds fields
     * and queues the request, so the reply arrives on the main thread after this method has
     * returned.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        // Its runtime type must match the cast in the action's case below, or a ClassCastException
        // stops handling of this intent.
        Serializable model = intent.getSerializableExtra(EXTRA_MODEL);
        String userId = PrefManager.getUserId(this);
        // This is the default endpoint; the price list and file cases replace it.
        String url = API + action;
        Map<String, String> params = new HashMap<>();
        // Actions with no case here, such as CATEGORY, VIDEOS and STATES, post an empty form.
        switch (action) {
            case LOGIN:
                params.put("UserName", ((LoginRequestModel) model).getUserName());
                params.put("Password", ((LoginRequestModel) model).getPassword());
                break;
            case FORGOT_PASSWORD:
                params.put("UserName", ((LoginRequestModel) model).getUserName());
                break;
            case UPDATE_PASSWORD:
                params.put("UserId", ((LoginRequestModel) model).getUserId());
                params.put("OldPassword", ((LoginRequestModel) model).getOldPassword());
                params.put("NewPassword", ((LoginRequestModel) model).getNewPassword());
                break;
            case SCAN_CODE:
                params.put("UserId", ((ScanCodeModel) model).getUserId());
                params.put("Code", ((ScanCodeModel) model).getCode());
                break;
            case REWARD_LISTING:
                params.put("Sort", ((RewardRequestModel) model).getSort());
                params.put("CategoryId", ((RewardRequestModel) model).getCategoryId());
                params.put("Keyword", ((RewardRequestModel) model).getKeyword());
                break;
            case ADD_TO_CART:
            // Add and remove send the same two fields; only the endpoint and the deliver target
            // differ.
            case REMOVE_CART:
                params.put("UserId", ((CartModel) model).getUserId());
                params.put("ProductId", ((CartModel) model).getProductId());
                break;
            case CONFIRM_ORDER:
                // Unchecked cast of the HashMap built in startActionForConfirmOrder.
                params.putAll((Map<String, String>) model);
                break;
            case PRICE_LIST:
                // The price list has its own host, so the base address is not used for it.
                url = "http://pricelist-server.example/api/PriceList";
                // The first load comes before anything is typed: no keyword is sent as "".
                params.put("Keyword", model == null ? "" : (String) model);
                break;
            case FILES:
                url = "http://kyc-upload.example/api/UploadFiles";
                // Only the user id is put here; the file fields are added when Volley asks for the
                // body.
                params.put("UserId", userId);
                break;
            case POINTS:
            case REDEMPTION_HISTORY:
            case VIEW_CART:
            case SHIPPING:
            case SCHEME_OFFERS:
                params.put("UserId", userId);
                break;
        }
        post(action, url, params);
    }

    /**
     * Posts params as form fields; the files action adds the KYC files at send time.
     */
    private void post(final String action, String url, final Map<String, String> params) {
        // Volley calls these listeners on the main thread, which is why deliver can touch views.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success always passes an empty error, so receivers can tell the cases apart by
                // testing the error string.
                deliver(action, response, "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("MyService", action + ": " + error);
                // Failure passes an empty reply. A receiver that parses it gets a JSONException,
                // as the points and view-cart cases below do.
                deliver(action, "", "Unable to connect to server, please try again");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so the file map is read at send
                // time. putAll overwrites equal keys, so a repeated call adds no duplicate fields.
                if (action.equals(FILES) && MySingleton.getFileMapData() != null) {
                    params.putAll(MySingleton.getFileMapData());
                }
                return params;
            }
        };
        // The action is the tag, so requests of one kind can be found or cancelled together
        // through the queue.
        AppController.getInstance().addToRequestQueue(request, action);
    }

    /**
     * Hands a reply to the screen that takes it. Runs on the main thread.
     */
    private void deliver(String action, String response, String error) {
        // Each case checks its screen for null first; when that screen is not registered the reply
        // is dropped.
        switch (action) {
            case LOGIN:
                if (MySingleton.getLoginActivity() != null) MySingleton.getLoginActivity().setLoginResponse(response, error);
                break;
            case FORGOT_PASSWORD:
                if (MySingleton.getForgotPasswordActivity() != null) MySingleton.getForgotPasswordActivity().setResponseDataForForgotPassword(response, error);
                break;
            case UPDATE_PASSWORD:
                if (MySingleton.getChangePasswordActivity() != null) MySingleton.getChangePasswordActivity().setResponseDataForUpdatePassword(response, error);
                break;
            case POINTS:
                // The balance is stored before any screen is told, so setBalancePoints reads the
                // new value. On a failed call the reply is "", new JSONObject("") throws, and the
                // stored balance stays as it was.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("ErrorCode") == 0) {
                        PrefManager.setBalance(getApplicationContext(), jsonObject.getString("Balance"));
                        if (MySingleton.getRewardsFragment() != null) MySingleton.getRewardsFragment().setBalancePoints();
                    }
                } catch (JSONException e) {
                    Log.e("MyService", "points: " + e);
                }
                // Runs whether parsing succeeded or not, so the summary screen also receives error
                // replies.
                if (MySingleton.getPointSummeryActivity() != null) MySingleton.getPointSummeryActivity().setPointsData(response, error);
                break;
            case SCAN_CODE:
                if (MySingleton.getQrCodeScannerActivity() != null) MySingleton.getQrCodeScannerActivity().getQRCodeApiResponse(response, error);
                break;
            case REDEMPTION_HISTORY:
                if (MySingleton.getRedemptionHistoryActivity() != null) MySingleton.getRedemptionHistoryActivity().setredemptionHistoryResponse(response, error);
                break;
            case CATEGORY:
                try {
                    // getCategories can throw JSONException itself, which is caught here.
                    if (MySingleton.getRewardsFragment() != null) MySingleton.getRewardsFragment().getCategories(response, error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REWARD_LISTING:
                if (MySingleton.getRewardsFragment() != null) MySingleton.getRewardsFragment().getRewardsList(response, error);
                break;
            case ADD_TO_CART:
                if (MySingleton.getRewardsFragment() != null) MySingleton.getRewardsFragment().addToCartResponse(response, error);
                break;
            case VIEW_CART:
                // The cart screen gets the raw reply before the badge count is worked out.
                if (MySingleton.getCartActivity() != null) MySingleton.getCartActivity().viewCartResponse(response, error);
                // Update the cart badge on the screens that show it
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or JSON-null list counts as 0, which hides the home badge; a list
                    // of three entries gives 3. On a failed call the empty reply throws, and both
                    // badges keep their last value.
                    int count = jsonObject.isNull("ListAddToCart") ? 0 : jsonObject.getJSONArray("ListAddToCart").length();
                    if (MySingleton.getHomeActivity() != null) MySingleton.getHomeActivity().setBadgeCount(count);
                    if (MySingleton.getRewardsActivity() != null) MySingleton.getRewardsActivity().setBadgeCount(count);
                } catch (JSONException e) {
                    Log.e("MyService", "viewCart: " + e);
                }
                break;
            case REMOVE_CART:
                if (MySingleton.getCartActivity() != null) MySingleton.getCartActivity().removeCartResponse(response, error);
                break;
            case SHIPPING:
                // The shipping reply goes to the cart screen, which also handles view and remove
                // replies.
                if (MySingleton.getCartActivity() != null) MySingleton.getCartActivity().setShippingAddress(response, error);
                break;
            case CONFIRM_ORDER:
                if (MySingleton.getReviewItemActivity() != null) MySingleton.getReviewItemActivity().setConformOrderResponse(response, error);
                break;
            case PRICE_LIST:
                if (MySingleton.getPriceListFragment() != null) MySingleton.getPriceListFragment().getProductList(response, error);
                break;
            case FILES:
                if (MySingleton.getUploadKYCFragment() != null) MySingleton.getUploadKYCFragment().setUploadResponseData(response, error);
                break;
            case VIDEOS:
                if (MySingleton.getVideoFragment() != null) MySingleton.getVideoFragment().setResponseDataForVideos(response, error);
                break;
            case SCHEME_OFFERS:
                if (MySingleton.getSchemeAndOffersActivity() != null) MySingleton.getSchemeAndOffersActivity().setSchemeOffersData(response, error);
                break;
        }
    }
}
