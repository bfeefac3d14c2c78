/*
 * Shows the standard price list with search and a PDF download, in the same way as the premium
 * list, but it hands the network work to MyService instead of posting the request itself.
 * onCreateView registers this instance with MySingleton. Then the first load and every search edit
 * call MyService.startActionProductList with the context and the lowercased search text.
 * getProductList takes a response string and an error string: it parses the ListProducts array
 * into the recycler view and shows any error text in a snackbar. It also dismisses the loading
 * dialog that the online start path shows.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melvaza.com.melvaza.Adapter.PriceListAdapter;
import melvaza.com.melvaza.Model.PriceModel;
import melvaza.com.melvaza.Others.PremiumFileDownload;
import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.Utility;
import melvaza.com.melvaza.R;

public class PriceListFragment extends Fragment {
    private FrameLayout parentLayout;
    private EditText search;
    private RecyclerView priceRecyclerView;
    private FrameLayout dataLayout;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created and shown only when onCreateView finds a network; getProductList dismisses it only
     * when it is non-null.
     */
    private ProgressDialog pd;
    private RelativeLayout noDataLayout;
    private PriceListAdapter priceListAdapter;
    private Button donloadButton;
    ProgressDialog mProgressDialog;
    private Context mContext;
    private final int CALL_REQUEST = 100;
    /**
     * Last lowercased search text; it is null until the user types, and that value is what the
     * initial load passes to MyService.
     */
    String text;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 100 is the request code passed to requestPermissions in the click handler below; only
        // the first grant is checked because one permission is requested.
        if (requestCode==100){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // Repeats the button's download once the user grants the permission.
                new PremiumFileDownload(getContext(),mProgressDialog).execute("http://pricelist-server.example/PriceList/VEPriceList.pdf");
            }else {

                Toast.makeText(getActivity(), "Please provide permission", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_price_list, container, false);
        parentLayout = (FrameLayout)view.findViewById(R.id.parentLayout);
        dataLayout = (FrameLayout)view.findViewById(R.id.dataLayout);
        noDataLayout = (RelativeLayout)view.findViewById(R.id.nodatafound);
        priceRecyclerView = (RecyclerView)view.findViewById(R.id.priceListRecyclerView);
        search=(EditText)view.findViewById(R.id.searchText);
        donloadButton=(Button)view.findViewById(R.id.downloadPDFButton);
        mProgressDialog=new ProgressDialog(getActivity(),R.style.AppCompatAlertDialogStyle);
        mProgressDialog.setMessage("Download Price List");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        // Registration happens before any MyService call below, so it is already in place when the
        // first request starts.
        MySingleton.setPriceListFragment(PriceListFragment.this);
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
                        // Returning here keeps the download from starting until
                        // onRequestPermissionsResult reports a grant.
                        return;
                    }

                }
                new PremiumFileDownload(getContext(),mProgressDialog).execute("http://pricelist-server.example/PriceList/VEPriceList.pdf");


            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                text = search.getText().toString().toLowerCase(Locale.getDefault());
               // Each text change starts a new MyService action, so typing "abc" starts three, for
               // "a", "ab" and "abc".
               MyService.startActionProductList(mContext,text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (Utility.isNetworkConnected(mContext))
        {
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            pd=new ProgressDialog(getContext(),R.style.MyAlertDialogStyle);
            pd.setMessage("loading");
            pd.show();
            // text is still null on this first call.
            MyService.startActionProductList(mContext,text);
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
     * Checks response and error separately. A non-empty response is parsed and rendered, and then
     * a non-empty error is shown, so one call can do both. Null or "" for either argument skips
     * that branch.
     */
    public void getProductList(String response,String error)
    {
        try {
            if (pd != null) pd.dismiss();
            Log.e("data", "response" + response);
            // A null or empty response leaves the list and both layouts unchanged.
            if (response != null && !response.equals("")) {
                List<PriceModel> priceModels;
                priceModels = new ArrayList<PriceModel>();

                JSONObject rootObject = new JSONObject(response);
                // A missing key throws JSONException, which jumps straight to the catch, so in
                // that case the error text below is never shown.
                JSONArray productListArray = rootObject.getJSONArray("ListProducts");
                // An empty array shows the no-data panel but keeps the old adapter attached.
                if (productListArray.length() > 0) {
                    Log.e("aa","in");
                    dataLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    for (int i = 0; i < productListArray.length(); i++) {
                        JSONObject productObject = productListArray.getJSONObject(i);

                        String prodectName = productObject.getString("ProductName");
                        String price = productObject.getString("Price");
                        // A missing key in any item drops the whole response, because getString
                        // throws.
                        String productCode = productObject.getString("ProductCode");

                        priceModels.add(new PriceModel(prodectName, productCode, price));
                    }
                    // A fresh adapter and layout manager replace the previous list for each
                    // response, which also resets the scroll position.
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

            if (error != null && !error.equals("")) {
                // Only the no-data panel is made visible; dataLayout keeps its current visibility.
                noDataLayout.setVisibility(View.VISIBLE);

                if (pd != null) pd.dismiss();
                // The error string is shown to the user exactly as passed in.
                Utility.showSnack(getContext(), parentLayout, error);

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
