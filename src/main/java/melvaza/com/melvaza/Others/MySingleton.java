/*
 * Keeps process-wide static references to screen objects and to shared data, so one activity or
 * fragment can reach another or read a list another one filled. Every member is static: a screen
 * registers itself through a setter and others fetch it through the matching getter, which returns
 * null until that setter has run or after null is stored. The two cart lists start out empty and
 * may be replaced wholesale, while the file map has no value until its setter runs. The object
 * from getInstance carries no state of its own, since all data lives in static fields.
 */
package melvaza.com.melvaza.Others;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import melvaza.com.melvaza.Activity.CartActivity;
import melvaza.com.melvaza.Activity.ChangePasswordActivity;
import melvaza.com.melvaza.Activity.ForgotPasswordActivity;
import melvaza.com.melvaza.Activity.HomeActivity;
import melvaza.com.melvaza.Activity.LoginActivity;
import melvaza.com.melvaza.Activity.PointSummeryActivity;
import melvaza.com.melvaza.Activity.ProfileActivity;
import melvaza.com.melvaza.Activity.QRCodeScannerActivity;
import melvaza.com.melvaza.Activity.RedemptionHistoryActivity;
import melvaza.com.melvaza.Activity.Registration;
import melvaza.com.melvaza.Activity.ReviewItemActivity;
import melvaza.com.melvaza.Activity.RewardsActivity;
import melvaza.com.melvaza.Activity.SchemeAndOffersActivity;
import melvaza.com.melvaza.Fragments.HomeFragment;
import melvaza.com.melvaza.Fragments.NotificationFragment;
import melvaza.com.melvaza.Fragments.PriceListFragment;
import melvaza.com.melvaza.Fragments.PromotionAndActivityFragment;
import melvaza.com.melvaza.Fragments.RewardsFragment;
import melvaza.com.melvaza.Fragments.UploadKYCFragment;
import melvaza.com.melvaza.Fragments.VideoFragment;
import melvaza.com.melvaza.Model.RewardsModel;
import melvaza.com.melvaza.Model.ViewCartModel;

public class MySingleton {
    /**
     * Screen references stay until they are overwritten, so a getter can hand back an object whose
     * screen has already closed; nothing in this class clears them.
     */
    static CartActivity cartActivity;
    static ReviewItemActivity reviewItemActivity;
    static ChangePasswordActivity changePasswordActivity;
    static UploadKYCFragment uploadKYCFragment;
    static PointSummeryActivity pointSummeryActivity;
    static NotificationFragment notificationFragment;
    static VideoFragment videoFragment;
    static PriceListFragment priceListFragment;
    static HomeFragment homeFragment;
    static PromotionAndActivityFragment promotionAndActivityFragment;
    static QRCodeScannerActivity qrCodeScannerActivity;
    static HomeActivity homeActivity;
    static SchemeAndOffersActivity schemeAndOffersActivity;
    /**
     * Created lazily by getInstance or replaced directly through set_instance; null before either
     * runs.
     */
    private static MySingleton _instance;
    /**
     * Starts as an empty ArrayList, so the getter never returns null unless a caller stores null
     * through the setter.
     */
    static List<ViewCartModel> viewCartListForShow = new ArrayList<>();
    /**
     * Same rule as the view cart list: empty at class load, and replaced rather than copied by its
     * setter.
     */
    static List<RewardsModel> rewardsCartList = new ArrayList<>();
    static LoginActivity loginActivity;
    static RewardsFragment rewardsFragment;
    static ForgotPasswordActivity forgotPasswordActivity;
    static Registration registration;
    /**
     * No initializer, so getFileMapData returns null until setFileMapData has been called.
     */
    static Map<String,String> fileMapData;
    static RewardsActivity rewardsActivity;
    static ProfileActivity profileActivity;
    static RedemptionHistoryActivity redemptionHistoryActivity;

    /**
     * Creates the instance on the first call, while the field is still null, and returns that same
     * object on later calls unless set_instance has swapped it.
     */
    public static MySingleton getInstance() {
        if (_instance == null) {
            _instance = new MySingleton();
        }
        return _instance;
    }

    /**
     * Unlike getInstance, this never creates anything and returns null if no instance has been
     * made or set yet.
     */
    public static MySingleton get_instance() {
        return _instance;
    }

    /**
     * Overwrites whatever getInstance made; passing null makes the next getInstance call build a
     * fresh object.
     */
    public static void set_instance(MySingleton _instance) {
        MySingleton._instance = _instance;
    }

    public static LoginActivity getLoginActivity() {
        return loginActivity;
    }

    /**
     * Each set and get pair works the same way: the setter stores the reference in a static field,
     * replacing any earlier one, and the getter returns it as is.
     */
    public static void setLoginActivity(LoginActivity loginActivity) {
        MySingleton.loginActivity = loginActivity;
    }

    public static ForgotPasswordActivity getForgotPasswordActivity() {
        return forgotPasswordActivity;
    }

    public static void setForgotPasswordActivity(ForgotPasswordActivity forgotPasswordActivity) {
        MySingleton.forgotPasswordActivity = forgotPasswordActivity;
    }

    public static VideoFragment getVideoFragment() {
        return videoFragment;
    }

    public static void setVideoFragment(VideoFragment videoFragment) {
        MySingleton.videoFragment = videoFragment;
    }


    public static QRCodeScannerActivity getQrCodeScannerActivity() {
        return qrCodeScannerActivity;
    }

    public static void setQrCodeScannerActivity(QRCodeScannerActivity qrCodeScannerActivity) {
        MySingleton.qrCodeScannerActivity = qrCodeScannerActivity;
    }


    public static ChangePasswordActivity getChangePasswordActivity() {
        return changePasswordActivity;
    }

    public static void setChangePasswordActivity(ChangePasswordActivity changePasswordActivity) {
        MySingleton.changePasswordActivity = changePasswordActivity;
    }

    public static RewardsFragment getRewardsFragment() {
        return rewardsFragment;
    }

    public static void setRewardsFragment(RewardsFragment rewardsFragment) {
        MySingleton.rewardsFragment = rewardsFragment;
    }

    public static PriceListFragment getPriceListFragment() {
        return priceListFragment;
    }

    public static void setPriceListFragment(PriceListFragment priceListFragment) {
        MySingleton.priceListFragment = priceListFragment;
    }

    public static PointSummeryActivity getPointSummeryActivity() {
        return pointSummeryActivity;
    }

    public static void setPointSummeryActivity(PointSummeryActivity pointSummeryActivity) {
        MySingleton.pointSummeryActivity = pointSummeryActivity;
    }

    /**
     * Returns the list object itself, so items added through it are seen by every other caller of
     * this getter.
     */
    public static List<RewardsModel> getRewardsCartList() {
        return rewardsCartList;
    }

    /**
     * Stores the given reference; callers still holding the old list keep reading the old one, not
     * this one.
     */
    public static void setRewardsCartList(List<RewardsModel> rewardsCartList) {
        MySingleton.rewardsCartList = rewardsCartList;
    }

    public static HomeActivity getHomeActivity() {
        return homeActivity;
    }

    /**
     * The stored home activity is not checked here; whatever was last passed in, including null,
     * is what getHomeActivity returns.
     */
    public static void setHomeActivity(HomeActivity homeActivity) {
        MySingleton.homeActivity = homeActivity;
    }

    public static RewardsActivity getRewardsActivity() {
        return  rewardsActivity;
    }

    public static void setRewardsActivity(RewardsActivity rewardsActivity){
        MySingleton.rewardsActivity = rewardsActivity;
    }

    public static ProfileActivity getProfileActivity() {
        return profileActivity;
    }

    public static void setProfileActivity(ProfileActivity profileActivity) {
        MySingleton.profileActivity = profileActivity;
    }

    public static Registration getRegistration() {
        return registration;
    }

    public static void setRegistration(Registration registration) {
        MySingleton.registration = registration;
    }

    public static SchemeAndOffersActivity getSchemeAndOffersActivity() {
        return schemeAndOffersActivity;
    }

    public static void setSchemeAndOffersActivity(SchemeAndOffersActivity schemeAndOffersActivity) {
        MySingleton.schemeAndOffersActivity = schemeAndOffersActivity;
    }

    public static NotificationFragment getNotificationFragment() {
        return notificationFragment;
    }

    public static void setNotificationFragment(NotificationFragment notificationFragment) {
        MySingleton.notificationFragment = notificationFragment;
    }

    /**
     * Stores the map reference as given, so later changes made through the caller's map are
     * visible through getFileMapData.
     */
    public static void setFileMapData(Map<String, String> fileMapData) {
        MySingleton.fileMapData = fileMapData;
    }


    public static Map<String, String> getFileMapData() {
        return MySingleton.fileMapData;
    }
    public static UploadKYCFragment getUploadKYCFragment() {
        return uploadKYCFragment;
    }

    public static void setUploadKYCFragment(UploadKYCFragment uploadKYCFragment) {
        MySingleton.uploadKYCFragment = uploadKYCFragment;
    }

    public static RedemptionHistoryActivity getRedemptionHistoryActivity() {
        return redemptionHistoryActivity;
    }

    public static void setRedemptionHistoryActivity(RedemptionHistoryActivity redemptionHistoryActivity) {
        MySingleton.redemptionHistoryActivity = redemptionHistoryActivity;
    }

    /**
     * Like the other screen getters, this returns null until a screen has called setCartActivity.
     */
    public static CartActivity getCartActivity() {
        return cartActivity;
    }

    public static void setCartActivity(CartActivity cartActivity) {
        MySingleton.cartActivity = cartActivity;
    }

    /**
     * Hands out the shared list itself, so a screen that clears or edits it changes what every
     * other screen sees.
     */
    public static List<ViewCartModel> getViewCartListForShow() {
        return viewCartListForShow;
    }

    /**
     * Replaces the shared list reference; passing null makes getViewCartListForShow return null.
     */
    public static void setViewCartListForShow(List<ViewCartModel> viewCartListForShow) {
        MySingleton.viewCartListForShow = viewCartListForShow;
    }

    public static ReviewItemActivity getReviewItemActivity() {
        return reviewItemActivity;
    }

    public static void setReviewItemActivity(ReviewItemActivity reviewItemActivity) {
        MySingleton.reviewItemActivity = reviewItemActivity;
    }

    public static HomeFragment getHomeFragment() {
        return homeFragment;
    }

    public static void setHomeFragment(HomeFragment homeFragment) {
        MySingleton.homeFragment = homeFragment;
    }

    public static PromotionAndActivityFragment getPromotionAndActivityFragment() {
        return promotionAndActivityFragment;
    }

    public static void setPromotionAndActivityFragment(PromotionAndActivityFragment promotionAndActivityFragment) {
        MySingleton.promotionAndActivityFragment = promotionAndActivityFragment;
    }
}
