/*
 * Shows the user's point balance and a category spinner, and lists the rewards for the chosen
 * category, marking each one the balance can pay for. onCreateView shows a progress dialog and
 * asks MyService for categories. getCategories fills the spinner, and a selection requests that
 * category's rewards. getRewardsList then builds the list and closes the dialog. setSortData
 * re-requests the current category with an alternating first value, and addToCartResponse reports
 * an add-to-cart result, then asks for the cart again.
 */
package melvaza.com.melvaza.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melvaza.com.melvaza.Adapter.CategoryAdapter;
import melvaza.com.melvaza.Adapter.RewardsAdapter;
import melvaza.com.melvaza.Model.CategoryModel;
import melvaza.com.melvaza.Model.RequestModel.RewardRequestModel;
import melvaza.com.melvaza.Model.RewardsModel;
import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.PrefManager;
import melvaza.com.melvaza.Others.Utility;
import melvaza.com.melvaza.R;

public class RewardsFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private TextView balance;
    private Spinner spin;
    private RewardsAdapter rewardsAdapter;
    private ArrayList<CategoryModel> categoryList;

    private RecyclerView rewardsRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ProgressDialog pd;
    private RelativeLayout noDatafound;
    /**
     * Null until a spinner selection; setSortData sends nothing while it is null.
     */
    String categoryId;
    private FrameLayout parentLayout;
    private LinearLayout datalayout;
    private Context mContext;
    /**
     * True means the next setSortData call sends "1". onItemSelected sets it back to true.
     */
    Boolean sort = true;


    public RewardsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rewards, container, false);

        balance=view.findViewById(R.id.balancePoint);
        noDatafound=view.findViewById(R.id.nodatafound);
        parentLayout=view.findViewById(R.id.parentLayout);
        datalayout=view.findViewById(R.id.dataLay);

        // Registers this instance with MySingleton before any service request below is started.
        MySingleton.setRewardsFragment(this);
        mContext = getContext();

        // Shows the stored balance at once, without waiting for the network.
        balance.setText(PrefManager.getBalance(getContext()));

        if(Utility.isNetworkConnected(mContext)) {

            datalayout.setVisibility(View.VISIBLE);
            noDatafound.setVisibility(View.GONE);

            // The dialog is left open across the category request and closed only when a reward
            // list or an error arrives.
            pd = new ProgressDialog(getContext(), R.style.MyAlertDialogStyle);
            pd.setMessage("loading");
            pd.show();


            MyService.startActionCategory(mContext);

        }

        else{

            datalayout.setVisibility(View.GONE);
            noDatafound.setVisibility(View.VISIBLE);
            // Offline, no request is made, so the spinner gets no adapter and no category is ever
            // selected.
            Utility.showSnack(getContext(),parentLayout,"check your internet connection");

        }

        spin = view.findViewById(R.id.itemCategorySp);
        spin.setOnItemSelectedListener(this);

        rewardsRecyclerView=view.findViewById(R.id.rewardsRecyclerView);
        return view;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Show the selected item in white
        ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);

        // Position indexes categoryList, which getCategories built in the same order as the
        // adapter.
        categoryId=categoryList.get(position).getId();
        Log.e("category","category Data :"+categoryId);

        if(Utility.isNetworkConnected(mContext)) {
            noDatafound.setVisibility(View.GONE);
            datalayout.setVisibility(View.VISIBLE);
            // A new selection always sends "2", so the next sort sends "1".
            RewardRequestModel rewardRequestModel=new RewardRequestModel("2",categoryId,"");
            MyService.startActionRewardListing(mContext,rewardRequestModel);
            sort = true;

        }
        else{
            datalayout.setVisibility(View.GONE);
            noDatafound.setVisibility(View.VISIBLE);
            Utility.showSnack(getContext(),parentLayout,"check your internet connection");

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Both branches can run if data and error are both non-empty. A missing "category" array or
     * field throws JSONException to the caller, and the spinner is left as it was.
     */
    public void getCategories(String data,String error) throws JSONException {

        if(data != null && !data.equals("")) {

            // A fresh list replaces the previous one, so a repeated response does not duplicate
            // entries.
            categoryList=new ArrayList<>();

            JSONObject jsonObject = new JSONObject(data);

            JSONArray response = jsonObject.getJSONArray("category");

            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObj = (JSONObject) response.get(i);

                String categoryCode = jsonObj.getString("PrdCatId");
                String categoryName = jsonObj.getString("PrdCat");


                CategoryModel model=new CategoryModel(categoryCode,categoryName);
                categoryList.add(model);

            }

                CategoryAdapter dataAdapter = new CategoryAdapter(getContext(), categoryList);

                // Setting the adapter selects the first category, which normally fires
                // onItemSelected and so loads its rewards. An empty array leaves nothing to
                // select.
                spin.setAdapter(dataAdapter);
        }

            if(error != null && !error.equals("")){
                datalayout.setVisibility(View.GONE);
                noDatafound.setVisibility(View.VISIBLE);
                pd.dismiss();
                Utility.showSnack(getContext(),parentLayout,error);
            }

    }

    public void  getRewardsList(String data,String error) {

        try {
            // Dismissed first so the dialog closes whatever the response holds.
            pd.dismiss();
            if(data != null && !data.equals("")){

                noDatafound.setVisibility(View.GONE);
                datalayout.setVisibility(View.VISIBLE);

                Log.e("data", "response" + data);

                List<RewardsModel> rewardsModelList = new ArrayList<>();

                JSONObject jsonObject = new JSONObject(data);
                JSONArray response = jsonObject.getJSONArray("ListProducts");

                for (int i = 0; i < response.length(); i++) {

                    // Only NumberFormatException is caught per item. A missing JSON field throws
                    // JSONException to the outer catch, and then no list is built at all.
                    try {
                        JSONObject jsonObj = response.getJSONObject(i);
                        String itemName = jsonObj.getString("Product");
                        String ProductName = jsonObj.getString("ProductName");

                        // The raw formatted text is what goes into the model. Only the parsed copy
                        // is used for the comparison.
                        String points = jsonObj.getString("PointsFormat");
                        String imageUrl =  jsonObj.getString("ImageUrl");

                        String productId = jsonObj.getString("ProductId");
                        String productCode = jsonObj.getString("ProductCode");

                        String myPoints = PrefManager.getBalance(getContext());

                        Double rewardPoint;
                        Double balancePoints;
                        Boolean status = false;

                        // The three zero forms are parsed as they stand, without the character
                        // stripping below.
                        if (points.equals("0.00")) {
                            rewardPoint = Double.parseDouble(points);
                        } else if (points.equals("0.000")) {
                            rewardPoint = Double.parseDouble(points);
                        } else if (points.equals("0.0")) {
                            rewardPoint = Double.parseDouble(points);
                        } else {
                            // Every character but digits and the decimal point is removed, e.g.
                            // "1,250.50" becomes 1250.50. A value with no digits leaves nothing to
                            // parse, which throws and skips the item.
                            rewardPoint = Double.parseDouble(points.replaceAll("[^\\d.]", ""));
                        }

                        // A stored balance that is not a plain number throws here, and the item is
                        // skipped.
                        balancePoints = Double.parseDouble(myPoints);
                        Log.e("rro", "My Points:" + rewardPoint + "Balance:" + balancePoints);

                        // The check is strict. With a balance of 500, a reward costing 499.50 is
                        // marked true and one costing 500.00 stays false.
                        if (rewardPoint < balancePoints) {
                            status = true;

                        }

                        Log.e("rro", "My Status:" + status);
                        Log.e("rro", "My Status:" + itemName);
                        Log.e("rro", "My Status:" + productCode);
                        Log.e("rro", "My Status:" + points);
                        Log.e("rro", "My Status:" + imageUrl);
                        Log.e("rro", "My Status:" + productId);

                        RewardsModel model = new RewardsModel(itemName,productCode, points, imageUrl, productId,status);

                        rewardsModelList.add(model);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }

                // A new adapter and layout manager are made for each response, so the previous
                // category's items are replaced, not appended.
                rewardsAdapter=new RewardsAdapter(getContext(),rewardsModelList);
                mLayoutManager =new LinearLayoutManager(getContext());
                rewardsRecyclerView.setHasFixedSize(true);
                rewardsRecyclerView.setLayoutManager(mLayoutManager);
                rewardsRecyclerView.setAdapter(rewardsAdapter);
                rewardsAdapter.notifyDataSetChanged();

            }

            if(error != null && !error.equals("")){

                datalayout.setVisibility(View.GONE);
                noDatafound.setVisibility(View.VISIBLE);
                pd.dismiss();
                Utility.showSnack(getContext(),parentLayout,error);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The message is toasted and the cart is requested again, whatever ErrorCode holds. Invalid
     * JSON only logs the exception.
     */
    public void addToCartResponse(String data,String error) {

        if(data != null && !data.equals("")){
            try {

                Log.e("nik", "res:" + data);
                JSONObject jsonObject = new JSONObject(data);
                int ErrorCode=(int)jsonObject.get("ErrorCode");
                String message=jsonObject.getString("ErrorMessage");

                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

                MyService.startActionForViewCart(getContext());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if(error != null && !error.equals("")){

            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();

        }

    }

    public void callForViewCart(){
        MyService.startActionForViewCart(getContext());
    }


    /**
     * Alternates the request between "1" and "2" for the current categoryId. The first call after
     * a category is picked sends "1". Before any category is picked (as when the screen opened
     * offline) there is nothing to sort, and nothing is sent.
     */
    public void setSortData(){
        if(categoryId == null) return;

        if(sort) {

                RewardRequestModel rewardRequestModel=new RewardRequestModel("1",categoryId,"");
                MyService.startActionRewardListing(mContext,rewardRequestModel);
            sort = false;
        }
        else {

            RewardRequestModel rewardRequestModel=new RewardRequestModel("2",categoryId,"");
            MyService.startActionRewardListing(mContext,rewardRequestModel);
            sort = true;
        }
    }

    /**
     * Only the balance text is refreshed. The status already worked out for each listed item is
     * not recalculated.
     */
    public void setBalancePoints() {

        balance.setText(PrefManager.getBalance(getContext()));

    }


}
