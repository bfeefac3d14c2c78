package melvaza.com.melvaza.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import melvaza.com.melvaza.Fragments.HomeFragment;
import melvaza.com.melvaza.Fragments.NotificationFragment;
import melvaza.com.melvaza.Fragments.PremiumListFragment;
import melvaza.com.melvaza.Fragments.PriceListFragment;
import melvaza.com.melvaza.Fragments.PromotionAndActivityFragment;
import melvaza.com.melvaza.Fragments.SettingsFragment;
import melvaza.com.melvaza.Fragments.UploadKYCFragment;
import melvaza.com.melvaza.Fragments.VideoFragment;
import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.PrefManager;
import melvaza.com.melvaza.R;

/**
 * Main screen after login. Shows the dashboard and the other sections in one container, a cart
 * badge, and the sign-out button.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView cartBadge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        MySingleton.setHomeActivity(this);

        cartBadge = (TextView) findViewById(R.id.cartBadge);
        int[] buttons = {R.id.homeButton, R.id.rewardsButton, R.id.priceListButton, R.id.premiumListButton,
                R.id.videosButton, R.id.promotionsButton, R.id.kycButton,
                R.id.notificationsButton, R.id.settingsButton, R.id.logoutButton};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // The reply reaches setBadgeCount through MySingleton.
        MyService.startActionForViewCart(this);
        goToDashBoard();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.homeButton) {
            goToDashBoard();
        } else if (id == R.id.rewardsButton) {
            startActivity(new Intent(this, RewardsActivity.class));
        } else if (id == R.id.priceListButton) {
            showFragment(new PriceListFragment());
        } else if (id == R.id.premiumListButton) {
            showFragment(new PremiumListFragment());
        } else if (id == R.id.videosButton) {
            showFragment(new VideoFragment());
        } else if (id == R.id.promotionsButton) {
            showFragment(new PromotionAndActivityFragment());
        } else if (id == R.id.kycButton) {
            showFragment(new UploadKYCFragment());
        } else if (id == R.id.notificationsButton) {
            showFragment(new NotificationFragment());
        } else if (id == R.id.settingsButton) {
            showFragment(new SettingsFragment());
        } else if (id == R.id.logoutButton) {
            PrefManager.clearSharedPreference(this);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    public void goToDashBoard() {
        showFragment(new HomeFragment());
    }

    /**
     * goToDashBoard is also called from screens opened on top of this one, after this activity
     * has saved its state, so the change is committed allowing state loss.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commitAllowingStateLoss();
    }

    /**
     * The badge is hidden while the cart is empty.
     */
    public void setBadgeCount(int count) {
        cartBadge.setText(count + "");
        cartBadge.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The price-list fragments ask for permissions through this activity, so the answer is handed
     * on to the fragments shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
