/*
 * Shows the user's list of redeemed orders. onCreate registers the activity with MySingleton. When
 * online, it shows a progress dialog and starts MyService.startActionForRedemptionHistory;
 * offline, it only shows a snackbar. setredemptionHistoryResponse then dismisses the dialog. It
 * either fills the recycler view from the ListOrder array or shows the no-data layout, which a
 * non-empty error string also brings up.
 */
package melvaza.com.melvaza.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melvaza.com.melvaza.Adapter.RedemptionAdapter;
import melvaza.com.melvaza.Model.RedemptionModel;
import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.Utility;
import melvaza.com.melvaza.R;

public class RedemptionHistoryActivity extends AppCompatActivity {
    private Context context;
    private ConstraintLayout parentlayout;
    private RelativeLayout backBtn;
    private String TAG = "RedemptionHistoryActivity";
    private RedemptionAdapter redemptionAdapter;
    private RecyclerView redemptionRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ProgressDialog pd;
    /**
     * Each branch of setredemptionHistoryResponse sets this layout's visibility opposite to the
     * recycler view's.
     */
    RelativeLayout nodataFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redemption_history);
        parentlayout=findViewById(R.id.parentLayout);
        nodataFound=findViewById(R.id.nodatafound);
        MySingleton.setRedemptionHistoryActivity(RedemptionHistoryActivity.this);
        context=this;
        if (Utility.isNetworkConnected(context)){
            // pd exists only when this branch runs; setredemptionHistoryResponse dismisses it on
            // entry.
            pd=new ProgressDialog(this,R.style.MyAlertDialogStyle);
            pd.setMessage("loading");
            pd.show();
            MyService.startActionForRedemptionHistory(context);
        }else {
            Utility.showSnack(context,parentlayout,"No Internet Connection");
        }
        backBtn = findViewById(R.id.backRelativeLayout);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        redemptionRecyclerView=findViewById(R.id.redemptionRecyclerView);
    }

    public void setredemptionHistoryResponse(String redemptionHistoryResponse, String error) {
        pd.dismiss();
        Log.e(TAG, "Response:" + redemptionHistoryResponse);

        if (redemptionHistoryResponse != null && !redemptionHistoryResponse.equals("")) {
            try {
                JSONObject jsonObject=new JSONObject(redemptionHistoryResponse);
                // Read before ErrorCode, so a reply without ErrorMessage throws JSONException and
                // leaves the views unchanged.
                String errorMsg=jsonObject.getString("ErrorMessage");

                //=============Redemption history start======
                int errorCode = (int) jsonObject.get("ErrorCode");
                if (errorCode == 0) {

                    redemptionRecyclerView.setVisibility(View.VISIBLE);
                    nodataFound.setVisibility(View.GONE);

                    // Each ListOrder entry must carry all five string fields; a missing key stops
                    // the loop with a JSONException before the adapter is set.
                    JSONArray orderArray = jsonObject.getJSONArray("ListOrder");
                    List<RedemptionModel> list = new ArrayList<>();
                    for (int i = 0; i < orderArray.length(); i++) {
                        JSONObject jsonObject1 = orderArray.getJSONObject(i);
                        String OrderDate = jsonObject1.getString("OrderDate");
                        String OrderNo=jsonObject1.getString("OrderNo");
                        String ProductName= jsonObject1.getString("ProductName");
                        String Points = jsonObject1.getString("Points");
                        String OrderStatus = jsonObject1.getString("OrderStatus");
                        list.add(new RedemptionModel(OrderDate, OrderNo, ProductName, Points, OrderStatus));
                    }
                    // A new adapter and layout manager are attached on every successful response,
                    // replacing any earlier list. An empty ListOrder shows an empty list, not the
                    // no-data layout.
                    redemptionAdapter = new RedemptionAdapter(RedemptionHistoryActivity.this, list);
                    mLayoutManager = new LinearLayoutManager(RedemptionHistoryActivity.this);
                    redemptionRecyclerView.setHasFixedSize(true);
                    redemptionRecyclerView.setLayoutManager(mLayoutManager);
                    redemptionRecyclerView.setAdapter(redemptionAdapter);

                } else {
                    // Any non-zero ErrorCode shows the no-data layout instead of the list.
                    nodataFound.setVisibility(View.VISIBLE);
                    redemptionRecyclerView.setVisibility(View.GONE);

                }

                //=============Redemption history end======

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Checked apart from the response, so an error string hides the list even if a response
        // was rendered in the same call.
        if (error != null && !error.equals("")) {
            redemptionRecyclerView.setVisibility(View.GONE);
            nodataFound.setVisibility(View.VISIBLE);
            Utility.showSnack(this, parentlayout, error);
        }
    }
}
