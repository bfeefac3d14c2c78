/*
 * Hosts RewardsFragment in the frame layout, next to a cart button with a count badge. The
 * activity registers itself in MySingleton and asks MyService for the cart, and the count is shown
 * whenever setBadgeCount is called. The sort button forwards to whichever RewardsFragment is
 * registered in MySingleton.
 */
package melvaza.com.melvaza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import melvaza.com.melvaza.Fragments.RewardsFragment;
import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.R;

public class RewardsActivity extends AppCompatActivity {
    private Activity activity;
    private int myCount;
    private TextView cartBadge;
    /**
     * activity serves as the Context for the service call and the cart intent. myCount starts at 0
     * until a badge update arrives.
     */
    public RewardsActivity(){
        super();
        activity=this;
        myCount=0;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        // Registration comes before the cart request. The badge update in ReviewItemActivity
        // checks this registration before calling setBadgeCount.
        MySingleton.setRewardsActivity(this);
        MyService.startActionForViewCart(activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout,new RewardsFragment());
        fragmentTransaction.commit();
        View backRelativeLayout = findViewById(R.id.backRelativeLayout);
        backRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView upDownImagView = (ImageView)findViewById(R.id.upDown);
        FrameLayout cartLayout=(FrameLayout)findViewById(R.id.cartLay) ;
        upDownImagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no fragment is registered yet, the tap is ignored.
                if(MySingleton.getRewardsFragment()!=null){
                    MySingleton.getRewardsFragment().setSortData();

                }
            }
        });
        cartBadge = (TextView) findViewById(R.id.cart_badge);

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count of 0 satisfies this test, so an empty cart still opens CartActivity.
                if(myCount>=0){
                    Intent intent = new Intent(activity, CartActivity.class);
                    startActivity(intent);

                }else{
                    Toast.makeText(activity, "item not found in Cart", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * Stores the count for the cart click test and shows it as text, for example 4 becomes "4".
     * cartBadge is bound in onCreate, so this needs onCreate to have run first.
     */
    public void setBadgeCount(int count){
        myCount=count;
        cartBadge.setText(count+"");
    }
}
