/*
 * Lists scheme and offer promotions and lets the user send an interest email. On start, if the
 * network is available, it shows a progress dialog and asks MyService to load promotions.
 * setSchemeOffersData takes that result, dismisses the dialog and either fills the RecyclerView or
 * shows the no-data panel. The interested button posts a fixed email request built from the stored
 * user profile. On the exact success message it shows a dialog that closes the screen.
 */
package melvaza.com.melvaza.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melvaza.com.melvaza.Adapter.PromotionAndActivityAdapter;
import melvaza.com.melvaza.Model.VideoModel;
import melvaza.com.melvaza.Others.AppController;
import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.PrefManager;
import melvaza.com.melvaza.Others.Utility;
import melvaza.com.melvaza.R;

public class SchemeAndOffersActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private PromotionAndActivityAdapter promotionAndActivityAdapter;
    private RelativeLayout backBtn;
    Button send;
    ConstraintLayout parentLayout;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout noDataFound;
    private Context context;
    /**
     * Created only when the network check passes. setSchemeOffersData dismisses it, so that method
     * relies on the load having been started here.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_and_offers);
        backBtn = (RelativeLayout) findViewById(R.id.backRelativeLayout);
        send = (Button) findViewById(R.id.interested);
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        noDataFound = (RelativeLayout) findViewById(R.id.nodatafound);
        parentLayout = (ConstraintLayout) findViewById(R.id.parentLayout);
        // Registered before MyService is started, so the instance is already in MySingleton while
        // the load runs.
        MySingleton.setSchemeAndOffersActivity(SchemeAndOffersActivity.this);
        if (Utility.isNetworkConnected(context)) {
            pd = new ProgressDialog(this, R.style.MyAlertDialogStyle);
            pd.setMessage("loading");
            pd.show();
            MyService.startActionSchemeOffers(context);
        } else {
            // Without a connection no request is made, pd stays null, and the list and no-data
            // panel keep their layout defaults.
            Utility.showSnack(context, parentLayout, "No Internet Connection");
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new request is built on each tap and queued on the shared AppController queue.
                StringRequest strRequest = new StringRequest(Request.Method.POST, "http://api.example/api/SendEmail",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {


                                Log.e("Scheme", response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // Success is recognised only by this exact ErrorMessage text,
                                    // not by ErrorCode. Any other message, or a missing key,
                                    // leaves the screen unchanged with no feedback.
                                    if (jsonObject.optString("ErrorMessage").equals("Email sent successfully")) {

                                        AlertDialog ad = new AlertDialog.Builder(SchemeAndOffersActivity.this).create();
                                        ad.setMessage("Your request has been submitted successfully!");
                                        ad.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // OK dismisses the dialog and closes the activity,
                                                // returning to the previous screen.
                                                ad.dismiss();
                                                finish();
                                            }
                                        });
                                        ad.show();


                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shown for any Volley failure, such as a timeout or a non-success HTTP
                        // status.
                        Toast.makeText(SchemeAndOffersActivity.this, "Unable to connect to server, please try again", Toast.LENGTH_SHORT).show();

                    }
                }) {


                    @Override
                    protected Map<String, String> getParams() {
                        // Sends the user id, a fixed recipient and subject, and an HTML body. The
                        // body fills member name, mobile number and shop name from PrefManager;
                        // the scheme name and signature lines are fixed text.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("UserId", PrefManager.getUserId(context));
                        params.put("ToEmail", "program@company.example");
                        params.put("Subject", "Scheme & Offers Query!");
                        params.put("HtmlContent", "<p>Member Name:-" + PrefManager.getDisplayName(context) + "</p>\n" +
                                "<p>&nbsp;</p>\n" +
                                "<p>Mobile Number:-" + PrefManager.getPhoneNumber(context) + "</p>\n" +
                                "<p>Scheme Name:-Buy more, Sell More Earn More!</p>\n" +
                                "<p>Shop Name:-" + PrefManager.getShopName(context) + "</p>\n" +
                                "<p>&nbsp;</p>\n" +
                                "<p>Warm Regards</p>\n" +
                                "<p>Program Team</p>\n" +
                                "<p>\"Blink\" Retailer Loyalty Program<strong>&nbsp;</strong></p>");
                        Log.e("Scheme", "Response Model:" + params);
                        return params;
                    }

                };
                AppController.getInstance().addToRequestQueue(strRequest, "states data json");

            }
        });
    }
    /**
     * The response branch and the connectionError branch are independent checks, so either one can
     * run on a given call.
     */
    public void setSchemeOffersData(String response,String connectionError){
        if(response!=null && !response.equals("")){

            Log.e("scheme_res",response);
            try {
                // Dismissed before parsing, so the dialog closes even when the JSON is malformed
                // and the catch below runs.
                pd.dismiss();
                JSONObject jsonObject=new JSONObject(response);
                int error=(int)jsonObject.get("ErrorCode");
                // With ErrorCode 0 and an empty lstPromotion array, the recycler becomes visible
                // with no rows and the no-data panel stays hidden.
                if(error==0){
                    JSONArray jsonArray=jsonObject.getJSONArray("lstPromotion");
                    List<VideoModel> list=new ArrayList<>();
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jb=jsonArray.getJSONObject(i);
                        String promotionName=jb.getString("PromotionName");
                        String promotionUrl=jb.getString("PromotionUrl");
                        // Each promotion becomes a VideoModel of its name and URL, kept in server
                        // order.
                        VideoModel feedItem=new VideoModel(promotionName,promotionUrl);
                        list.add(feedItem);
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataFound.setVisibility(View.GONE);
                    // A fresh adapter and layout manager are set on every successful call,
                    // replacing any earlier list.
                    promotionAndActivityAdapter=new PromotionAndActivityAdapter(this,list);
                    mLayoutManager = new LinearLayoutManager(this);

                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(promotionAndActivityAdapter);
                }
                else{
                    recyclerView.setVisibility(View.GONE);
                    noDataFound.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if(connectionError!=null && !connectionError.equals("")){
            // A connection error shows the no-data panel and closes the progress dialog.
            recyclerView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
            pd.dismiss();
        }
    }
}
