/*
 * Fills the profile views from the values PrefManager kept at login, then posts the stored user id
 * to UserDetailsEdit through AppController's shared queue. On a zero ErrorCode the reply
 * overwrites the views, and any field it leaves out keeps the login value. Both the back row and
 * the system back key go through onBackPressed. That method starts a fresh HomeActivity and
 * finishes this screen.
 */
package melvaza.com.melvaza.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import melvaza.com.melvaza.Others.AppController;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.PrefManager;
import melvaza.com.melvaza.R;

/**
 * Shows the signed-in member's profile: first what login stored, then the UserDetailsEdit reply.
 * The dashboard tile that opens it closes the home screen, so back opens HomeActivity again.
 */
public class ProfileActivity extends AppCompatActivity {
    private TextView name, shopName, mobile, email, address, role;
    private ImageView userImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Registers this screen so other code can reach it through MySingleton.
        MySingleton.setProfileActivity(this);

        name = (TextView) findViewById(R.id.profileName);
        shopName = (TextView) findViewById(R.id.profileShopName);
        mobile = (TextView) findViewById(R.id.profileMobile);
        email = (TextView) findViewById(R.id.profileEmail);
        address = (TextView) findViewById(R.id.profileAddress);
        role = (TextView) findViewById(R.id.profileRole);
        userImage = (ImageView) findViewById(R.id.profileImage);
        RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.backRelativeLayout);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Stored values are shown first, so the screen has content while the request is in flight
        // or if it fails.
        name.setText(PrefManager.getDisplayName(this));
        shopName.setText(PrefManager.getShopName(this));
        mobile.setText(PrefManager.getMobilenumber(this));
        email.setText(PrefManager.getEmail(this));
        // The two address lines are joined with one space, so an empty second line leaves a
        // trailing space.
        address.setText(PrefManager.getUserAddress(this) + " " + PrefManager.getUserAddress2(this));
        role.setText(PrefManager.getRoleName(this));
        // Glide is skipped when no image was stored at login, leaving the layout's own image.
        if (!PrefManager.getUserImage(this).equals("")) {
            Glide.with(getApplicationContext()).load(PrefManager.getUserImage(this)).into(userImage);
        }
        // Runs on every creation, so each visit asks the server again.
        getData();
    }

    @Override
    public void onBackPressed() {
        // A new HomeActivity is started rather than returning to an earlier one, and this screen
        // is finished so it leaves the back stack.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    public void getData() {
        // Posts a single form field, UserId, and parses the reply on the main thread, where the
        // views can be touched.
        StringRequest request = new StringRequest(Request.Method.POST, "http://api.example/api/UserDetailsEdit", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errorCode = jsonObject.getInt("ErrorCode");
                    String msg = jsonObject.getString("ErrorMessage");
                    if (errorCode == 0) {
                        // A field the reply leaves out keeps what login stored.
                        name.setText(jsonObject.optString("DisplayName", name.getText().toString()));
                        shopName.setText(jsonObject.optString("ShopName", shopName.getText().toString()));
                        mobile.setText(jsonObject.optString("Mobile", mobile.getText().toString()));
                        email.setText(jsonObject.optString("Email", email.getText().toString()));
                        // The address is replaced only when Address1 is present. A missing
                        // Address2 becomes an empty string through optString, so "Main St" plus
                        // nothing gives "Main St ".
                        if (jsonObject.has("Address1")) {
                            address.setText(jsonObject.getString("Address1") + " " + jsonObject.optString("Address2"));
                        }
                        role.setText(jsonObject.optString("RoleName", role.getText().toString()));
                        // getString throws when ProfileImage is absent. The catch below then skips
                        // only the image, because the text views were already set.
                        Glide.with(getApplicationContext()).load(jsonObject.getString("ProfileImage")).into(userImage);
                    } else {
                        // A nonzero code shows the server message and leaves the stored values on
                        // screen.
                        Toast.makeText(ProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Read when Volley builds the body, so it is the user id stored at send time.
                params.put("UserId", PrefManager.getUserId(ProfileActivity.this));
                return params;
            }
        };
        // The tag lets requests of this kind be found together in the shared queue.
        AppController.getInstance().addToRequestQueue(request, "profile data json");
    }
}
