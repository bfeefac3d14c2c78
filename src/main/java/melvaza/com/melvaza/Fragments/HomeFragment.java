/*
 * Shows the signed-in member's dashboard. The name, address and shop name come from PrefManager,
 * then a server lookup refreshes the shop name and loads the profile photo into the round avatar.
 * Six tiles each open one screen. The check flags and the withOutBorderLayout methods work
 * together: a click highlights its own tile, resets the other five, starts the screen, and a click
 * replayed 500 ms later takes the else branch and returns the tile to its plain look.
 * setUserDataAfterUpdate writes to views that onCreateView binds, so it needs the view built
 * first.
 */
package melvaza.com.melvaza.Fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import melvaza.com.melvaza.Activity.PointSummeryActivity;
import melvaza.com.melvaza.Activity.ProfileActivity;
import melvaza.com.melvaza.Activity.QRCodeScannerActivity;
import melvaza.com.melvaza.Activity.RedemptionHistoryActivity;
import melvaza.com.melvaza.Activity.SchemeAndOffersActivity;
import melvaza.com.melvaza.Activity.UploadActivity;
import melvaza.com.melvaza.Others.AppController;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.PrefManager;
import melvaza.com.melvaza.R;

public class HomeFragment extends Fragment {
    private static final String TAG = "MyService";
    /**
     * Header views. name and city start from stored preferences and setUserDataAfterUpdate
     * rewrites them, while shopNameET is also overwritten by the getData reply.
     */
    TextView name, city, shopNameET;
    // true means the tile is not highlighted and the next click opens its screen
    private Boolean check1 = true, check2 = true, check3 = true, check4 = true, check5 = true, check6 = true;
    /**
     * Tile views share an index: tile n is myLinearLayn with imagen and titlen, and
     * withOutBorderLayoutn restores exactly that trio.
     */
    private LinearLayout myLinearLay1, myLinearLay2, myLinearLay3, myLinearLay4, myLinearLay5, myLinearLay6;
    private CircleImageView image1, image2, image3, image4, image5, image6, userImage;
    private TextView title1, title2, title3, title4, title5, title6;

    /**
     * setBackground on the tiles needs API 16; this suppression and the JELLY_BEAN markers on the
     * listeners cover that lint check.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        name = v.findViewById(R.id.name);
        // Passes this fragment to MySingleton each time its view is built.
        MySingleton.setHomeFragment(HomeFragment.this);
        city = v.findViewById(R.id.city);
        // Stored values are shown as they are here, so an empty name or address stays blank until
        // setUserDataAfterUpdate swaps in N/A.
        name.setText(PrefManager.getUserName(getContext()));
        city.setText(PrefManager.getUserAddress(getContext()));

        shopNameET = v.findViewById(R.id.shopName);
        shopNameET.setText(PrefManager.getShopName(getContext()));

        myLinearLay1 = v.findViewById(R.id.myLinearLay1);
        myLinearLay2 = v.findViewById(R.id.myLinearLay2);
        myLinearLay3 = v.findViewById(R.id.myLinearLay3);
        myLinearLay4 = v.findViewById(R.id.myLinearLay4);
        myLinearLay5 = v.findViewById(R.id.myLinearLay5);
        myLinearLay6 = v.findViewById(R.id.myLinearLay6);

        image1 = v.findViewById(R.id.iconImage1);
        title1 = v.findViewById(R.id.title1);

        image2 = v.findViewById(R.id.iconImage2);
        title2 = v.findViewById(R.id.title2);

        image3 = v.findViewById(R.id.iconImage3);
        title3 = v.findViewById(R.id.title3);

        image4 = v.findViewById(R.id.iconImage4);
        title4 = v.findViewById(R.id.title4);

        image5 = v.findViewById(R.id.iconImage5);
        title5 = v.findViewById(R.id.title5);

        image6 = v.findViewById(R.id.iconImage6);
        title6 = v.findViewById(R.id.title6);

        userImage =  v.findViewById(R.id.userImageHome);

        // Starts the network lookup only after shopNameET and userImage are bound, because the
        // reply writes to both; Volley delivers that reply later on the main thread.
        getData();

        // Tile 1 cycle: with check1 true, the first branch clears the other flags and looks,
        // paints tile 1 with the border drawable, orange icon and highlight colour, opens the QR
        // scanner and posts a replayed click. 500 ms later check1 is false, so the replay runs the
        // else branch, setting check1 back to true and restoring the plain look. A manual click
        // while check1 is false does the same reset without opening anything.
        myLinearLay1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(final View v) {
                if (check1) {
                    check1 = false;
                    // Resetting the other five flags makes each of those tiles open its screen on
                    // its next click, since a tile's flag may still be false from its own open
                    // cycle.
                    check2 = true;
                    check3 = true;
                    check4 = true;
                    check5 = true;
                    check6 = true;
                    withOutBorderLayout2();
                    withOutBorderLayout3();
                    withOutBorderLayout4();
                    withOutBorderLayout5();
                    withOutBorderLayout6();
                    // The border drawable is what marks the selected tile; withOutBorderLayout1
                    // swaps it back to the borderless one.
                    myLinearLay1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.borderrectangle));
                    image1.setImageResource(R.drawable.scancodeorange);
                    title1.setTextColor(Color.parseColor("#Faab2e"));

                    Intent intent = new Intent(getContext(), QRCodeScannerActivity.class);
                    getContext().startActivity(intent);

                    // click again shortly after to clear the highlight
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // performClick runs this same listener, so the replay reuses the flag
                            // logic and lands in the else branch instead of calling
                            // withOutBorderLayout1 directly.
                            v.performClick();
                        }
                    }, 500);
                }
                else {
                    check1 = true;
                    withOutBorderLayout1();
                }
            }
        });
        // Same cycle as tile 1, opening RedemptionHistoryActivity; the sss log lines record which
        // branch ran.
        myLinearLay2.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(final View v) {
                if (check2) {
                    check2 = false;
                    check1 = true;
                    check3 = true;
                    check4 = true;
                    check5 = true;
                    check6 = true;
                    Log.e("sss", "true");
                    withOutBorderLayout1();
                    withOutBorderLayout3();
                    withOutBorderLayout4();
                    withOutBorderLayout5();
                    withOutBorderLayout6();
                    myLinearLay2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.borderrectangle));
                    image2.setImageResource(R.drawable.redemptionorange);
                    title2.setTextColor(Color.parseColor("#Faab2e"));

                    Intent intent = new Intent(getContext(), RedemptionHistoryActivity.class);
                    getContext().startActivity(intent);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            v.performClick();
                        }
                    }, 500);
                }
                else {
                    Log.e("sss", "false");
                    check2 = true;
                    withOutBorderLayout2();
                }

            }
        });
        // Same cycle as tile 1, opening PointSummeryActivity.
        myLinearLay3.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(final View v) {
                if (check3) {
                    check3 = false;
                    check1 = true;
                    check2 = true;
                    check4 = true;
                    check5 = true;
                    check6 = true;
                    withOutBorderLayout1();
                    withOutBorderLayout2();
                    withOutBorderLayout4();
                    withOutBorderLayout5();
                    withOutBorderLayout6();

                    myLinearLay3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.borderrectangle));
                    image3.setImageResource(R.drawable.mypointsorange);
                    title3.setTextColor(Color.parseColor("#Faab2e"));

                    Intent intent = new Intent(getContext(), PointSummeryActivity.class);
                    getContext().startActivity(intent);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            v.performClick();
                        }
                    }, 500);
                }
                else {
                    check3 = true;
                    withOutBorderLayout3();
                }
            }
        });
        // Same cycle as tile 1, opening ProfileActivity, except that it has no API markers and
        // finishes the host activity right after starting the profile screen.
        myLinearLay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (check4){
                check4 = false;
                check1 = true;
                check2 = true;
                check3 = true;
                check5 = true;
                check6 = true;
                withOutBorderLayout1();
                withOutBorderLayout2();
                withOutBorderLayout3();
                withOutBorderLayout5();
                withOutBorderLayout6();

                myLinearLay4.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.borderrectangle));
                image4.setImageResource(R.drawable.profileorange);
                title4.setTextColor(Color.parseColor("#Faab2e"));
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                getContext().startActivity(intent);
                    // The host closes here, yet the 500 ms replay below is still posted and still
                    // reaches the else branch after the close.
                    getActivity().finish();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        v.performClick();
                    }
                }, 500);
                }
                else {
                    check4 = true;
                    withOutBorderLayout4();
                }

            }
        });
        // Same cycle as tile 1, opening SchemeAndOffersActivity.
        myLinearLay5.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(final View v) {
                if (check5){
                    check5 = false;
                    check1 = true;
                    check2 = true;
                    check3 = true;
                    check4 = true;
                    check6 = true;
                    withOutBorderLayout1();
                    withOutBorderLayout2();
                    withOutBorderLayout3();
                    withOutBorderLayout4();
                    withOutBorderLayout6();

                    myLinearLay5.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.borderrectangle));
                    image5.setImageResource(R.drawable.schemeorange);
                    title5.setTextColor(Color.parseColor("#Faab2e"));
                    Intent intent = new Intent(getContext(), SchemeAndOffersActivity.class);
                    getContext().startActivity(intent);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            v.performClick();
                        }
                    }, 500);
                }
                else {
                    check5 = true;
                    withOutBorderLayout5();
                }


            }
        });
        // Same cycle as tile 1, opening UploadActivity; its icons are upl_orange and upl rather
        // than the black and orange names the other tiles use.
        myLinearLay6.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(final View v) {
                if (check6){
                    check6 = false;
                    check1 = true;
                    check2 = true;
                    check3 = true;
                    check4 = true;
                    check5 = true;
                    withOutBorderLayout1();
                    withOutBorderLayout2();
                    withOutBorderLayout3();
                    withOutBorderLayout4();
                    withOutBorderLayout5();

                    myLinearLay6.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.borderrectangle));
                    image6.setImageResource(R.drawable.upl_orange);
                    title6.setTextColor(Color.parseColor("#Faab2e"));
                    Intent intent = new Intent(getContext(), UploadActivity.class);
                    getContext().startActivity(intent);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            v.performClick();
                        }
                    }, 500);
                }
                else {
                    check6 = true;
                    withOutBorderLayout6();
                }


            }
        });
        return v;
    }

    /**
     * Restores tile 1's plain look: black icon, black title and the borderless drawable. It does
     * not touch check1, so callers set the flag themselves; the same holds for the other five
     * reset methods.
     */
    @SuppressLint("NewApi")
    private void withOutBorderLayout1() {
        image1.setImageResource(R.drawable.scancodeblack);
        title1.setTextColor(Color.parseColor("#000000"));
        myLinearLay1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.withoutborderrectangle));
    }

    @SuppressLint("NewApi")
    private void withOutBorderLayout2() {
        image2.setImageResource(R.drawable.redemptionblack);
        title2.setTextColor(Color.parseColor("#000000"));
        myLinearLay2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.withoutborderrectangle));
    }

    @SuppressLint("NewApi")
    private void withOutBorderLayout3() {
        image3.setImageResource(R.drawable.mypointsblack);
        title3.setTextColor(Color.parseColor("#000000"));
        myLinearLay3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.withoutborderrectangle));
    }

    @SuppressLint("NewApi")
    private void withOutBorderLayout4() {
        image4.setImageResource(R.drawable.profileblack);
        title4.setTextColor(Color.parseColor("#000000"));
        // The view's own context: tile 4's delayed click can run this once the screen is gone.
        myLinearLay4.setBackground(ContextCompat.getDrawable(myLinearLay4.getContext(), R.drawable.withoutborderrectangle));
    }

    @SuppressLint("NewApi")
    private void withOutBorderLayout5() {
        image5.setImageResource(R.drawable.schemeblack);
        title5.setTextColor(Color.parseColor("#000000"));
        myLinearLay5.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.withoutborderrectangle));
    }
    @SuppressLint("NewApi")
    private void withOutBorderLayout6() {
        image6.setImageResource(R.drawable.upl);
        title6.setTextColor(Color.parseColor("#000000"));
        myLinearLay6.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.withoutborderrectangle));
    }

    /**
     * Rereads the stored name and address and shows N/A for an empty value. Unlike onCreateView,
     * it leaves the shop name alone.
     */
    public void setUserDataAfterUpdate(){
        if (PrefManager.getUserName(getContext()).equals("")) name.setText("N/A");
        else name.setText(PrefManager.getUserName(getContext()));
        if (PrefManager.getUserAddress(getContext()).equals("")) city.setText("N/A");
        else city.setText(PrefManager.getUserAddress(getContext()));
    }

    /**
     * Posts the stored user id to the UserDetailsEdit endpoint and applies the JSON reply.
     * ErrorCode 0 means success; any other code shows ErrorMessage in a short toast.
     */
    public void getData(){
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        String url = "http://api.example/api/UserDetailsEdit";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The member may have left the dashboard before the reply came.
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both ErrorCode and ErrorMessage are read before branching, so a reply
                    // missing either key jumps to the catch and leaves the views unchanged, even
                    // when the code would have been 0.
                    int ErrorCode = jsonObject.getInt("ErrorCode");
                    String msg = jsonObject.getString("ErrorMessage");
                    if (ErrorCode == 0) {

                        // Overwrites the shop name that onCreateView took from preferences; this
                        // method does not write the new value back to PrefManager.
                        shopNameET.setText(jsonObject.getString("ShopName"));

                        // Glide fetches the ProfileImage URL off the main thread and ties the load
                        // to the activity's lifecycle, so it stops when that activity is
                        // destroyed.
                        Glide.with(getActivity()).load(jsonObject.getString("ProfileImage")).into(userImage);

                    } else {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged; the views keep their earlier values.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network and HTTP errors are dropped, so the screen keeps the stored shop name and
            // the avatar as it was.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while building the request body and sends the map
                // form-encoded, so the server receives the user id as a single UserId field.
                Map<String, String> params = new HashMap<>();
                params.put("UserId", PrefManager.getUserId(getContext()).toString());

                return params;
            }
        };
        // The request runs on the app-wide queue from AppController, so it can finish after the
        // fragment has left the screen.
        queue.add(request);
    }

}
