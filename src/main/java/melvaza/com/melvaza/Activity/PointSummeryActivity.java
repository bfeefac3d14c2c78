/*
 * Shows the user's point totals (earned, redeemed and balance) and profile image, along with month
 * and year pickers. onCreate wires the views and registers the activity with MySingleton. When
 * online, it also shows a progress dialog and starts MyService.startServiceForPoints.
 * setPointsData later takes a response or error string, dismisses that dialog, fills the three
 * totals and stores the balance through PrefManager. getData separately posts the user id with
 * Volley and loads the returned profile image with Glide. The year dialog is rebuilt on each tap
 * of yearTextView and kept in a field, so setYearData can close it and show the chosen year from
 * yearList.
 */
package melvaza.com.melvaza.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import melvaza.com.melvaza.Adapter.MonthAdapter;
import melvaza.com.melvaza.Adapter.YearAdapter;
import melvaza.com.melvaza.Model.MonthModel;
import melvaza.com.melvaza.Model.YearModel;
import melvaza.com.melvaza.Others.AppController;
import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.PrefManager;
import melvaza.com.melvaza.Others.RecyclerItemClickListener;
import melvaza.com.melvaza.Others.Utility;
import melvaza.com.melvaza.R;

public class PointSummeryActivity extends AppCompatActivity {

    private Context context;
    private TextView name, phoneNumber, earnedPoint, reemed, balanceTv;
    private RelativeLayout backBtn;
    /**
     * Replaced on every tap of the year label; setYearData dismisses whichever dialog was created
     * last.
     */
    private Dialog dialog;
    private FrameLayout parentLayout;
    private TextView yearTextView;
    private MonthAdapter monthAdapter;
    private RecyclerView monthRecyclerView;
    /**
     * Filled once by addYears in onCreate; the year dialog's adapter gets this list, and
     * setYearData indexes it by position.
     */
    private List<YearModel> yearList = new ArrayList<>();
    RelativeLayout pointBalanceLayout, redeemedLayout;
    /**
     * Created only in the online branch of onCreate and dismissed by setPointsData and its error
     * path.
     */
    private ProgressDialog pd;
    private CircleImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_summery);
        parentLayout = findViewById(R.id.parentLayout);
        context = this;
        name = findViewById(R.id.name);
        name.setText(PrefManager.getUserName(context));
        phoneNumber = findViewById(R.id.phoneNumber);
        earnedPoint = findViewById(R.id.earned);
        reemed = findViewById(R.id.redemmed);
        balanceTv = findViewById(R.id.balance);
        imageView = findViewById(R.id.userImage);
        // Registered before the points request is started, so the instance is already set in
        // MySingleton when the request begins.
        MySingleton.setPointSummeryActivity(PointSummeryActivity.this);
        pointBalanceLayout = (RelativeLayout) findViewById(R.id.pointBalanceLayout);
        redeemedLayout = (RelativeLayout) findViewById(R.id.pointRedeemedLayout);

        pointBalanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PointSummeryActivity.this, RewardsActivity.class);
                // Starting an activity from the application context, which is not an Activity,
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });

        redeemedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PointSummeryActivity.this, RedemptionHistoryActivity.class);
                // Same flag requirement as the balance click above, since the application context
                // starts this activity too.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });

        // When offline, no progress dialog is created and no points request is started; only a
        // snackbar is shown.
        if (Utility.isNetworkConnected(context)) {
            pd = new ProgressDialog(this, R.style.MyAlertDialogStyle);
            pd.setMessage("loading");
            pd.show();
            MyService.startServiceForPoints(context);
        } else {
            Utility.showSnack(context, parentLayout, "No Internet Connection");
        }
        yearTextView = findViewById(R.id.yearTv);
        backBtn = findViewById(R.id.backRelativeLayout);
        addYears();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        monthRecyclerView = findViewById(R.id.monthRecyclerView);
        List<MonthModel> monthModels = new ArrayList<>();
        monthModels.add(new MonthModel("JAN"));
        monthModels.add(new MonthModel("FEB"));
        monthModels.add(new MonthModel("MAR"));
        monthModels.add(new MonthModel("APR"));
        monthModels.add(new MonthModel("MAY"));
        monthModels.add(new MonthModel("JUN"));
        monthModels.add(new MonthModel("JUL"));
        monthModels.add(new MonthModel("AUG"));
        monthModels.add(new MonthModel("SEP"));
        monthModels.add(new MonthModel("OCT"));
        monthModels.add(new MonthModel("NOV"));
        monthModels.add(new MonthModel("DEC"));

        monthAdapter = new MonthAdapter(this, monthModels);
        // The manager lays the months out horizontally, so the twelve entries form one scrolling
        // row.
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        monthRecyclerView.setLayoutManager(verticalLayoutManager);
        monthRecyclerView.setAdapter(monthAdapter);

        monthRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    Log.e("check", "My Post:" + position);
                    // Passes the tapped index to the adapter as its selection, from 0 for JAN
                    // through 11 for DEC.
                    monthAdapter.setMySelected(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        yearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap and stored in the field that setYearData
                // dismisses.
                dialog = new Dialog(PointSummeryActivity.this);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();

                // Anchors the dialog to the bottom of the screen, shifted by the x and y offsets
                // below. Clearing FLAG_DIM_BEHIND keeps the screen behind it undimmed.
                wlp.gravity = Gravity.BOTTOM;
                wlp.x = 160;   //x position
                wlp.y = 100;   //y position
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

                window.setAttributes(wlp);
                dialog.setContentView(R.layout.year_dialog);
                dialog.setTitle("Title...");

                ListView list = dialog.findViewById(R.id.List);
                // The adapter is given the same yearList that setYearData indexes.
                YearAdapter yearAdapter = new YearAdapter(context, yearList);
                list.setAdapter(yearAdapter);
                dialog.show();
            }
        });

        // The profile image request is sent whether or not the network check above passed.
        getData();
    }

    /**
     * One-time walkthrough, shown while the "pointSummery" flag in the "demo" preferences is
     * false. It shows a dark overlay and two help views in turn for 2500 ms each, then hides them
     * and sets the flag. The flag is written only at the end of the 5 s sequence, so leaving
     * earlier shows the demo again next time.
     */
    private void startDemo() {

        final SharedPreferences sharedPreferences = context.getSharedPreferences("demo", Context.MODE_PRIVATE);
        boolean firstTime = sharedPreferences.getBoolean("pointSummery", false);
        if (firstTime) {
            return;
        }
        findViewById(R.id.blackOverlay).setVisibility(View.VISIBLE);
        // An empty click listener makes the overlay consume taps, so the views beneath it cannot
        // be clicked during the demo.
        findViewById(R.id.blackOverlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.pointHelp).setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.pointHelp).setVisibility(View.GONE);
                findViewById(R.id.balancePointHelp).setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.blackOverlay).setVisibility(View.GONE);
                        findViewById(R.id.balancePointHelp).setVisibility(View.GONE);
                        // apply writes the flag asynchronously; later calls then return early at
                        // the firstTime check.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("pointSummery", true);
                        editor.apply();
                    }
                }, 2500);
            }
        }, 2500);
    }

    /**
     * Fills yearList with eight fixed entries for 2011 through 2018, once from onCreate, so
     * position 0 is 2011 and position 7 is 2018.
     */
    private void addYears() {
        yearList.add(new YearModel("1", "2011"));
        yearList.add(new YearModel("2", "2012"));
        yearList.add(new YearModel("3", "2013"));
        yearList.add(new YearModel("4", "2014"));
        yearList.add(new YearModel("5", "2015"));
        yearList.add(new YearModel("6", "2016"));
        yearList.add(new YearModel("6", "2017"));
        yearList.add(new YearModel("6", "2018"));

    }

    /**
     * A non-empty pointsResult is parsed, and a non-empty error is shown in a snackbar. The two
     * checks are independent, so both run if both are set. Both paths dismiss pd, which onCreate
     * creates only when the network check passes.
     */
    public void setPointsData(String pointsResult, String error) {
        if (pointsResult != null && !pointsResult.equals("")) {
            try {
                pd.dismiss();
                Log.e("ee", "response:" + pointsResult);
                JSONObject jsonObject = new JSONObject(pointsResult);
                // ErrorCode 0 means success; the cast needs the value to be a JSON integer.
                int errorCode = (int) jsonObject.get("ErrorCode");
                if (errorCode == 0) {

                    String earned = jsonObject.getString("Earned");
                    earnedPoint.setText(earned);
                    String redeemed = jsonObject.getString("Redeemed");
                    reemed.setText(redeemed);
                    String balance = jsonObject.getString("Balance");
                    balanceTv.setText(balance);
                    // The balance is also persisted through PrefManager, besides being shown.
                    PrefManager.setBalance(context, balance);
                } else {
                    // Any non-zero code shows the server's ErrorMessage in a snackbar and leaves
                    // the totals as they were.
                    String errorMassage = (String) jsonObject.get("ErrorMessage");
                    Utility.showSnack(context, parentLayout, errorMassage);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (error != null && !error.equals("")) {
            pd.dismiss();
            Utility.showSnack(context, parentLayout, error);
        }
    }


    /**
     * Closes the current year dialog and shows the year at position, which must be 0 to
     * yearList.size() - 1; for example, position 2 shows 2013.
     */
    public void setYearData(int position) {
        dialog.dismiss();
        yearTextView.setText(yearList.get(position).getYear());
    }

    /**
     * Posts the stored user id as a form parameter through the shared Volley queue from
     * AppController. On ErrorCode 0 the ProfileImage URL is loaded into the circular image view;
     * otherwise ErrorMessage is shown in a toast.
     */
    public void getData() {

        RequestQueue queue = AppController.getInstance().getRequestQueue();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.loyalty.example/api/UserDetailsEdit", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errorCode = jsonObject.getInt("ErrorCode");
                    // Read before the branch, so the response must carry ErrorMessage even when
                    // ErrorCode is 0; without it, the JSONException skips the image load.
                    String errorMsg = jsonObject.getString("ErrorMessage");
                    if (errorCode == 0) {
                        // isDestroyed guards against a response arriving after the activity is
                        // gone, since Glide.with rejects a destroyed activity.
                        if (!isDestroyed()) Glide.with(context).load(jsonObject.getString("ProfileImage"))
                                .into(imageView);

                    } else {
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                String userID = PrefManager.getUserId(context).toString();

                params.put("UserId", userID);

                return params;
            }
        };
        queue.add(sr);
    }
}
