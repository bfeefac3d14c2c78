/*
 * Shows a searchable list of premium products loaded from the server and lets the user download
 * the premium price list as a PDF. onCreateView finds the views and builds the download dialog. If
 * a network is present, it shows a loading dialog and calls getPremiumlist with no keyword. After
 * that, each edit of the search box calls getPremiumlist again with the lowercased text. The
 * download button checks the storage write permission on API 23 and up; if the permission is
 * missing, it asks for it, and onRequestPermissionsResult starts the same download once it is
 * granted.
 */
package melvaza.com.melvaza.Fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melvaza.com.melvaza.Adapter.PriceListAdapter;
import melvaza.com.melvaza.Model.PriceModel;
import melvaza.com.melvaza.Others.AppController;
import melvaza.com.melvaza.Others.PremiumFileDownload;
import melvaza.com.melvaza.Others.Utility;
import melvaza.com.melvaza.R;

public class PremiumListFragment extends Fragment {
    private FrameLayout parentLayout;
    private EditText search;
    private RecyclerView priceRecyclerView;
    private FrameLayout dataLayout;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created and shown only on the online path of onCreateView; the success and error callbacks
     * dismiss it only when it is non-null.
     */
    private ProgressDialog pd;
    private RelativeLayout noDataLayout;
    private PriceListAdapter priceListAdapter;
    private Button donloadButton;
    /**
     * Passed to every PremiumFileDownload; it is configured once per view in onCreateView as a
     * horizontal, indeterminate, non-cancelable dialog.
     */
    ProgressDialog mProgressDialog;
    private Context mContext;
    private final int CALL_REQUEST = 100;
    /**
     * Last lowercased search text; it stays null until the user first types, so the initial load
     * sends an empty keyword.
     */
    String text;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 100 matches the request code passed to requestPermissions in the download click handler,
        // and any other code is ignored. Only the first result is checked because exactly one
        // permission is requested.
        if (requestCode==100){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // Starts the same download the button starts when the permission is already held,
                // so granting the permission completes the click the user made.
                new PremiumFileDownload(getContext(),mProgressDialog).execute("http://pricelist-server.example/PriceList/PremiumPriceList.pdf");
            }else {

                Toast.makeText(getActivity(), "Please provide permission", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_premium_list, container, false);
        parentLayout = (FrameLayout)view.findViewById(R.id.parentLayout);
        dataLayout = (FrameLayout)view.findViewById(R.id.dataLayout);
        noDataLayout = (RelativeLayout)view.findViewById(R.id.nodatafound);
        priceRecyclerView = (RecyclerView)view.findViewById(R.id.priceListRecyclerView);
        search=(EditText)view.findViewById(R.id.searchText);
        donloadButton=(Button)view.findViewById(R.id.downloadPDFButton);
        // Built once per view, so the button and the permission callback hand the same dialog
        // instance to PremiumFileDownload.
        mProgressDialog=new ProgressDialog(getActivity(),R.style.AppCompatAlertDialogStyle);
        mProgressDialog.setMessage("Download Price List");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mContext=getContext();
        donloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permission checks apply only from API 23; on older versions the download
                // starts at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                100);
                        // Returning here keeps the download from starting without the permission;
                        // onRequestPermissionsResult picks it up after the user answers.
                        return;
                    }
                }
                new PremiumFileDownload(getContext(),mProgressDialog).execute("http://pricelist-server.example/PriceList/PremiumPriceList.pdf");
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the field rather than s, which holds the same text. Lowercasing uses the
                // default locale, so "Tile" is sent as "tile".
                text = search.getText().toString().toLowerCase(Locale.getDefault());
                // Every text change posts a new request, so typing "abc" sends three requests, for
                // "a", "ab" and "abc", and each reply replaces the list.
                getPremiumlist(text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // When offline, no request or loading dialog is made and the no-data panel is shown
        // instead. Typing in the search box still calls getPremiumlist, and that request's error
        // callback then shows the server snackbar.
        if (Utility.isNetworkConnected(mContext))
        {
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            pd=new ProgressDialog(getContext(),R.style.MyAlertDialogStyle);
            pd.setMessage("loading");
            pd.show();
            // text is still null here, so getParams sends the keyword as an empty string.
            getPremiumlist(text);
        }
        else
        {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            Utility.showSnack(getContext(), parentLayout, "check your internet connection");
        }
        return view;
    }
    /**
     * Each call posts the keyword on the app's one request queue, and replaces the list with the
     * ListPremiumProducts array from the reply.
     */
    public void getPremiumlist(final String serach) {

        // The shared application queue is used, so requests from the first load and from every
        // keystroke go on the same queue.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://pricelist-server.example/api/PremiumPriceList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog is dismissed before parsing so it closes even when the
                            // JSON below throws. pd is only created when the network check in
                            // onCreateView succeeded, so a list opened offline has none.
                            if (pd != null) pd.dismiss();
                            Log.e("data", "response" + response);
                            // A null or empty body leaves the current list and both layouts as
                            // they were.
                            if (response != null && !response.equals("")) {
                                List<PriceModel> priceModels;
                                priceModels = new ArrayList<PriceModel>();

                                JSONObject rootObject = new JSONObject(response);
                                // getJSONArray throws JSONException when the key is absent; the
                                // catch below only prints it, so the previous list stays on
                                // screen.
                                JSONArray productListArray = rootObject.getJSONArray("ListPremiumProducts");
                                // An empty array shows the no-data panel without replacing the
                                // adapter.
                                if (productListArray.length() > 0) {
                                    Log.e("aa","in");
                                    dataLayout.setVisibility(View.VISIBLE);
                                    noDataLayout.setVisibility(View.GONE);
                                    for (int i = 0; i < productListArray.length(); i++) {
                                        JSONObject productObject = productListArray.getJSONObject(i);

                                        // If any item lacks one of these three keys, getString
                                        // throws and the whole response is dropped, not just that
                                        // item.
                                        String prodectName = productObject.getString("ProductName");
                                        String price = productObject.getString("Price");
                                        String productCode = productObject.getString("ProductCode");

                                        // The constructor takes name, code and price in that
                                        // order, which differs from the order the values are read.
                                        priceModels.add(new PriceModel(prodectName, productCode, price));
                                    }
                                    // A new adapter and layout manager are built for each
                                    // response, so the previous list is fully replaced and
                                    // scrolling starts again at the top.
                                    priceListAdapter = new PriceListAdapter(getContext(), priceModels);
                                    mLayoutManager = new LinearLayoutManager(getContext());
                                    priceRecyclerView.setHasFixedSize(true);
                                    priceRecyclerView.setLayoutManager(mLayoutManager);
                                    priceRecyclerView.setAdapter(priceListAdapter);
                                }
                                else {
                                    Log.e("aa","out");
                                    dataLayout.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);

                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("TAG", "Error :" + error.toString());
                // The error path hides the list and shows the no-data panel even when an earlier
                // result was on screen.
                if (pd != null) pd.dismiss();
                dataLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                Utility.showSnack(mContext, parentLayout, "Unable to connect to server, please try again");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                if (serach != null) {
                    params.put("keyword", serach);
                } else {
                    params.put("keyword","");
                }
                return params;
            }
        };
        // Adding to the queue returns at once. Volley later runs one of the two listeners on the
        // main thread, which is why they can touch views directly.
        requestQueue.add(stringRequest);

    }
}
