/*
 * Runs the checkout screen for a rewards cart: it loads the cart items, pre-fills a shipping
 * address, and gathers state, city, PIN code and phone number before opening the review screen.
 * Cart items and address results arrive through public callback methods, while the profile, state
 * and city lists are fetched here with Volley POST requests. The state and city spinners hold
 * server lists in index-aligned pairs of arrays, so a spinner position maps to both a display name
 * and a numeric id. Picking a state refetches its cities. Two delayed runnables restore the saved
 * state and city once the lists exist.
 */
package melvaza.com.melvaza.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

import melvaza.com.melvaza.Adapter.CityAdapter;
import melvaza.com.melvaza.Adapter.ListAddtoCart;
import melvaza.com.melvaza.Adapter.StateAdapter;
import melvaza.com.melvaza.Model.CartModel;
import melvaza.com.melvaza.Model.City;
import melvaza.com.melvaza.Model.Cityid;
import melvaza.com.melvaza.Model.StateModel;
import melvaza.com.melvaza.Model.Stateid;
import melvaza.com.melvaza.Model.ViewCartModel;
import melvaza.com.melvaza.Others.AppController;
import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.PrefManager;
import melvaza.com.melvaza.Others.Utility;
import melvaza.com.melvaza.R;

/**
 * Also serves as the listener for the address-type spinner only; the state and city spinners get
 * their own anonymous listeners once their data loads.
 */
public class CartActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener  {
    private TextView tourType;
    private RecyclerView rewardsRecyclerView;
    private LinearLayoutManager mLayoutManager;
    ListAddtoCart rewardsAdapter ;
    CartModel mycartModel;
    /**
     * Shared with the ListAddtoCart adapter, so rows appended to this list appear after
     * notifyDataSetChanged.
     */
    List<ViewCartModel> viewCartList = new ArrayList<>();
    Spinner addressSpinner;
    /**
     * Options for the address-type spinner; onItemSelected indexes this array by spinner position.
     */
    String[] address = {"Dealership", "Residence","Others"};
    String spinnerValue;
    private TextView pointsTv;
    private TextView codetxt;
    private ImageView productImage;
    private ImageView removeCart;
    private EditText address1et, address2et, address3et, phoneNumberEt, pinCodeEt;
    private ProgressDialog pd;
    private Button revieBtn;
    private RelativeLayout backBtn;
    private RelativeLayout parentLayout;
    private Context context;
    private StateAdapter stateAdapter;
    private CityAdapter cityAdapter;
    Button reviewBtn;
    /**
     * Display names for the state spinner, kept index-aligned with stateids so one position finds
     * both the name and the id.
     */
    private ArrayList<StateModel> stateList;
    Spinner stateSp;
    Spinner spCity;
    /**
     * City names, kept index-aligned with cityids in the same way as the state pair.
     */
    private ArrayList<City> cityList;
    ArrayList<Stateid> stateids;
    ArrayList<Cityid> cityids;
    /**
     * Selected state id as text, sent as the StateId parameter of the city request; it starts
     * empty, so the first city request sends an empty id.
     */
    String state = "";
    String citys;
    private int StateId;
    /**
     * StateIds and mycityIds hold the ids of the current spinner choices and stay 0 until a choice
     * is made, which is what the review screen then receives.
     */
    int StateIds, mycityIds,mycityId;
    String myCity, stateName ;

    /**
     * Overwritten for every cart entry parsed in viewCartResponse, so after the loop they describe
     * the last entry, and the review button forwards those values.
     */
    String productId,points,productCode,productName,imageUrl;
    String sid;
    /**
     * Kept in fields so the state and city responses can rerun the profile-based selection when
     * their lists arrive after the delayed posts fire.
     */
    Runnable stateSelect, citySelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        spCity = (Spinner) findViewById(R.id.spCity);
        stateSp = (Spinner) findViewById(R.id.spState);
        context = this;
        // Starts the shipping-address request; its result is expected through setShippingAddress,
        // which overwrites the pre-filled fields below with any non-empty values.
        MyService.startServiceForShipping(context);
        stateList = new ArrayList<>();
        stateids = new ArrayList<>();
        cityList = new ArrayList<>();
        cityids = new ArrayList<>();
        phoneNumberEt = (EditText) findViewById(R.id.phoneNumber);
        address3et = (EditText) findViewById(R.id.address3et);
        address2et = (EditText) findViewById(R.id.address2et);
        address1et = (EditText) findViewById(R.id.address1et);
        pinCodeEt = (EditText) findViewById(R.id.pinCodeEt);
        reviewBtn = (Button) findViewById(R.id.reviewBtn);
        rewardsRecyclerView = (RecyclerView) findViewById(R.id.Listaddtocart);

        // The adapter keeps a reference to viewCartList, which is empty here and is filled later
        // by viewCartResponse.
        rewardsAdapter = new ListAddtoCart(context, viewCartList,"s");

        mLayoutManager = new LinearLayoutManager(context);
        rewardsRecyclerView.setLayoutManager(mLayoutManager);
        rewardsRecyclerView.setAdapter(rewardsAdapter);
        addressSpinner = (Spinner) findViewById(R.id.spinnerAddress);
        addressSpinner.setOnItemSelectedListener(this);
        ArrayAdapter aa = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, address);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        addressSpinner.setAdapter(aa);
        pointsTv = (TextView) findViewById(R.id.points);
        codetxt = (TextView) findViewById(R.id.codeTxt);
        productImage = (ImageView) findViewById(R.id.image);
        tourType = (TextView) findViewById(R.id.tourType);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        // Registers this instance with MySingleton; the public response methods below take results
        // from outside the activity.
        MySingleton.setCartActivity(this);
        // Fields are first filled from locally saved preferences so the form is usable before any
        // server response arrives.
        address1et.setText(PrefManager.getShopName(context));
        address2et.setText(PrefManager.getUserAddress(context));
        address3et.setText(PrefManager.getUserAddress2(context));
        // These three requests run asynchronously and can finish in any order; the saved-selection
        // runnables and their reruns from the list responses cover that uncertain order.
        handleApiForProfile();
        getstate();
        getcities();
        // The progress dialog is only created when a network is present; viewCartResponse later
        // dismisses it.
        if (Utility.isNetworkConnected(context)) {
            pd = new ProgressDialog(this, R.style.MyAlertDialogStyle);
            pd.setMessage("loading");
            pd.show();
            MyService.startActionForViewCart(context);
        }else {
            Utility.showSnack(context, parentLayout, "No Internet Connection");
        }
        revieBtn = (Button)findViewById(R.id.reviewBtn);
        revieBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent reviewItems = new Intent(CartActivity.this,ReviewItemActivity.class);
                startActivity(reviewItems);
            }
        });
        backBtn = (RelativeLayout)findViewById(R.id.backRelativeLayout);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        reviewBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All address lines, the phone number and the PIN code must be non-empty before
                // the length checks run; the state and city are not checked, so they pass whatever
                // the spinners last set.
                if(!phoneNumberEt.getText().toString().equals("") && !address3et.getText().toString().equals("")&& !address1et.getText().toString().equals("")&& !address2et.getText().toString().equals("")
                        && !phoneNumberEt.getText().toString().equals("")&& !pinCodeEt.getText().toString().equals("")){
                    // Length check only: a PIN such as "56001" has 5 characters and is rejected,
                    // while any 6 characters pass.
                    if (pinCodeEt.getText().length() < 6){
                        Utility.showSnack(context, parentLayout, "pin code length is short");
                    }
                    else if (phoneNumberEt.getText().length() < 10){
                        Utility.showSnack(context, parentLayout, "mobile no length is short");
                    }
                else{
                    Intent reviewItems = new Intent(CartActivity.this,ReviewItemActivity.class);
                    reviewItems.putExtra("Address1",address1et.getText().toString());
                    reviewItems.putExtra("Address2",address2et.getText().toString());
                    reviewItems.putExtra("Address3",address3et.getText().toString());
                    reviewItems.putExtra("PhoneNumber",phoneNumberEt.getText().toString());
                    reviewItems.putExtra("PinCode",pinCodeEt.getText().toString());
                    reviewItems.putExtra("State",stateName);
                    reviewItems.putExtra("City",myCity);
                    // Ids are sent as strings; with no spinner selection yet they arrive as "0".
                    reviewItems.putExtra("CityId",String.valueOf(mycityIds));
                    reviewItems.putExtra("StateId",String.valueOf(StateIds));
                    reviewItems.putExtra("PinCode",pinCodeEt.getText().toString());
                    reviewItems.putExtra("Points",points);
                    reviewItems.putExtra("ProductId",productId);
                    reviewItems.putExtra("ProductName",productName);
                    reviewItems.putExtra("Image",imageUrl);
                    reviewItems.putExtra("ProductCode",productCode);
                    startActivity(reviewItems);}
                }
                else{
                    Utility.showSnack(context, parentLayout, "empty fields not allowed");

                    }

            }
        });
        // Starts a master-state request through MyService, separate from the direct state request
        // made by getstate.
        MyService.startActionForMasterState(context);




    }


    /**
     * Callback for the cart request: res is the raw JSON body and msg an optional message shown as
     * a snackbar. Each entry of ListAddToCart becomes a ViewCartModel appended to the shared list,
     * so a second call appends rather than replaces.
     */
    public void viewCartResponse(String res, String msg){
           // Closes the loading dialog before parsing, so it also closes on an error or an empty
           // response.
           pd.dismiss();
        if (res != null && !res.equals("")){
            Log.e("dfd","res:"+res);
            try {
                JSONObject object = new JSONObject(res);
                // ErrorCode 0 means success; any other code shows the server's ErrorMessage as a
                // toast and adds no rows.
                int ErrorCode = (int) object.get("ErrorCode");
                String ErrorMessage = object.getString("ErrorMessage");
                if (ErrorCode == 0) {
                    JSONArray ListAddToCartArray = object.getJSONArray("ListAddToCart");
                    if (ListAddToCartArray !=null && ListAddToCartArray.length()!=0){

                        for (int i = 0; i< ListAddToCartArray.length(); i ++) {
                            JSONObject objListAddToCartArray = ListAddToCartArray.getJSONObject(i);
                            productId = objListAddToCartArray.getString("ProductId");
                            productCode =  objListAddToCartArray.getString("ProductCode");
                            productName = objListAddToCartArray.getString("ProductName");
                            imageUrl = objListAddToCartArray.getString("ImageUrl");
                            points = objListAddToCartArray.getString("Points");
                            // Rebuilt for each entry, so only the last entry's user and product
                            // pair stays in mycartModel.
                            mycartModel = new CartModel(PrefManager.getUserId(context), productId);
                            ViewCartModel cart = new ViewCartModel(productId,productCode,productName,imageUrl,points);
                            viewCartList.add(cart);
                            // Called inside the loop, so the list is redrawn once per added row;
                            // three entries trigger three refreshes.
                            rewardsAdapter.notifyDataSetChanged();
                        }


                    }
                }
                else {
                    Toast.makeText(context,ErrorMessage,Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (msg!=null && !msg.equals("")){
            Utility.showSnack(context,parentLayout,msg);
        }
    }
    /**
     * Stores the chosen address type, for example position 1 gives "Residence".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        spinnerValue = address[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Callback for a remove-from-cart request. The server message is always toasted once the JSON
     * parses; on success the home badge is reset to 0, the rewards fragment reloads its cart and
     * this screen closes.
     */
    public void removeCartResponse(String res, String msg){
        if (res!=null && !res.equals("")){
            try {
                Log.e("rey","response:"+res);
                JSONObject object = new JSONObject(res);
                int errorCode = (int) object.get("ErrorCode");
                String errorMsg = object.getString("ErrorMessage");
                Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
                if (errorCode == 0) {
                    MySingleton.getHomeActivity().setBadgeCount(0);
                    MySingleton.getRewardsFragment().callForViewCart();
                    // Closing comes last, after the other screens are updated through MySingleton.
                    onBackPressed();


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (msg!=null && !msg.equals("")){
            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Callback for the shipping-address request. On ErrorCode 0 each address field is overwritten
     * only when the server value is neither JSON null nor empty, so saved preference values
     * survive missing data.
     */
    public void setShippingAddress(String res, String msg) {
        Log.e("llls","check:"+res);
        if (res != null && !res.equals("")){
            try {
                JSONObject object = new JSONObject(res);
                int ErrorCode = (int) object.get("ErrorCode");
                if (ErrorCode == 0) {
                    // getString throws a JSONException when a key is absent, so a response without
                    // any of these keys skips every later field.
                    String RoleName = object.getString("RoleName");
                    String Address1 = object.getString("Address1");
                    // The isNull check rejects a JSON null, which getString would otherwise turn
                    // into text, so only a real non-empty value replaces the field.
                    if (!object.isNull("Address1") && !Address1.equals("")) {
                        Log.e("sss","out");
                        address1et.setText(Address1);
                    }
                    String Address2 = object.getString("Address2");
                    if (!object.isNull("Address2") && !Address2.equals("")) {
                        address2et.setText(Address2);
                    }
                    String Address3 = object.getString("Address3");
                    if (!object.isNull("Address3") && !Address3.equals("")) {
                        address3et.setText(Address3);
                    }
                    // State and City are read but not applied here; the spinners are set from the
                    // profile response in handleApiForProfile instead.
                    String State = object.getString("State");
                    String City = object.getString("City");
                    String Pincode = object.getString("Pincode");
                    if (!object.isNull("Pincode") && !Pincode.equals("")) {
                        pinCodeEt.setText(Pincode);
                    }
                    String PhoneNumber = object.getString("PhoneNumber");
                    if (!object.isNull("PhoneNumber") && !PhoneNumber.equals("")) {
                        phoneNumberEt.setText(PhoneNumber);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (msg != null && !msg.equals("")){
        }
    }
    /**
     * Fetches the user profile for the stored user id and, from its State and City ids, schedules
     * selecting the matching spinner rows. The response JSON is kept by the two runnables, which
     * also stay in fields for reuse by getstate and getcities.
     */
    public void handleApiForProfile() {
        StringRequest strReq = new StringRequest(Request.Method.POST, "http://rewards.example/api/UserDetailsEdit", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    final JSONObject jsonObject = new JSONObject(response);

                    // Delayed so the state list has loaded before the saved state is selected; a list
                    // that loads later runs the selection again.
                    Handler handler = new Handler();
                    handler.postDelayed(stateSelect = new Runnable() {
                        @Override
                        public void run() {
                            String SateId = "";
                            try {
                                SateId = jsonObject.getString("State");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e("qw","Sate Id String:"+SateId);
                            if(!SateId.equals("")  && !jsonObject.isNull("State")) {
                                // The state id string is parsed to an int and matched against
                                // stateids; with no break the last matching index wins.
                                int sateselectid=Integer.valueOf(SateId.valueOf(SateId));
                                int statesubpos =- 1;
                                if (stateids != null) {
                                    // Example: if stateids holds ids 4, 9 and 12 and the profile
                                    // says 9, statesubpos becomes 1 and the spinner shows the
                                    // second state.
                                    for (int i = 0; i < stateids.size(); i++) {
                                        if (stateids.get(i).getId() == sateselectid) {
                                            statesubpos = i;
                                        }
                                    }
                                    Log.e("qw","Sate Id:"+sateselectid);
                                    Log.e("qw","Sate Position:"+statesubpos);
                                    stateSp.setSelection(statesubpos);

                                }
                            }else { stateSp.setSelection(1);}

                        }
                    }, 500);


                    Handler handler1 = new Handler();
                    // Runs 500 ms after the state selection, so the state choice and the city
                    // refetch it triggers can happen first; getcities also reruns this when its
                    // list arrives.
                    handler1.postDelayed(citySelect = new Runnable() {
                        @Override
                        public void run() {
                            String CityId = "";
                            try {
                                CityId = jsonObject.getString("City");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(!CityId.equals("") && !jsonObject.isNull("City")) {
                                // Parsed the same way as the state id and matched against cityids,
                                // with the last match winning.
                                int cityselectid =Integer.valueOf(CityId.valueOf(CityId));
                                int cityposi = -1;
                                if (cityids != null) {
                                    for (int j = 0; j < cityids.size(); j++) {
                                        if (cityids.get(j).getCityId() == cityselectid) {
                                            cityposi = j;
                                        }
                                    }
                                    Log.e("qw","city Id:"+cityposi);
                                    Log.e("qw","city Position:"+cityposi);
                                    // The selection is applied only when the saved city appears in
                                    // the current city list; otherwise the spinner keeps its
                                    // current row.
                                    if (cityposi >= 0) spCity.setSelection(cityposi);

                                }
                            }

                        }
                    }, 1000);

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
                Map<String, String>
                        params = new HashMap<String, String>();
                params.put("UserId", PrefManager.getUserId(context));
                return params;
            }

        };
        // Sent through the shared AppController queue with a tag, unlike the two list requests
        // below, which are added without one.
        AppController.getInstance().addToRequestQueue(strReq, "points data json");
    }

    /**
     * Fetches all states, rebuilds the paired stateList and stateids arrays, sets a new adapter
     * and listener, then reruns the saved-state selection if the profile has already arrived.
     */
    public void getstate()
    {
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        final String url = "http://rewards.example/api/States";
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                url,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int ErrorCode = obj.getInt("ErrorCode");
                            String ErrorMessage = obj.getString("ErrorMessage");
                            if (ErrorCode == 0) {
                                // Both lists are cleared together so their indexes stay aligned
                                // with each other and with spinner positions.
                                stateList.clear();
                                stateids.clear();
                                JSONArray ListStates = obj.getJSONArray("ListStates");
                                for (int i = 0; i < ListStates.length(); i++) {

                                    JSONObject ListStatesobj = ListStates.getJSONObject(i);
                                    // The cast requires StateId to come back as a JSON integer.
                                    int statesid = (int) ListStatesobj.get("StateId");
                                    String statesname = ListStatesobj.getString("State");

                                    Stateid stateid = new Stateid(statesid);
                                    StateModel stateModel = new StateModel(statesname);
                                    stateList.add(stateModel);
                                    stateids.add(stateid);
                                }



                                // A fresh adapter is built on each successful response instead of
                                // the old one being notified.
                                stateAdapter = new StateAdapter(getApplicationContext(),stateList);
                                stateSp.setAdapter(stateAdapter);

                                // Selecting a state stores its id and name, sets state, and
                                // refetches cities; for example choosing position 2 where stateids
                                // holds 7 sends StateId "7" and replaces the city list.
                                stateSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override

                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                        StateIds = stateids.get(position).getId();
                                        stateName = stateList.get(position).getState();
                                        state = String.valueOf(StateIds);
                                        getcities();

                                    }
                                    @Override

                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                                // Reruns the saved-state selection now that positions exist; it is
                                // null until the profile response has set it.
                                if (stateSelect != null) stateSelect.run();

                            } else {
                                Toast.makeText(getApplicationContext(), ErrorMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i("TAG", "Error :" + error.toString());
            }
        });

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Fetches the cities for the current state and rebuilds the paired cityList and cityids
     * arrays, the adapter and its listener, then reruns the saved-city selection. It is called
     * from onCreate and again on every state selection.
     */
    public void getcities()
    {
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        final String url = "http://rewards.example/api/Cities";
        com.android.volley.toolbox.StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                url,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int ErrorCode = obj.getInt("ErrorCode");
                            String ErrorMessage = obj.getString("ErrorMessage");
                            if (ErrorCode == 0) {
                                // Cleared together so the city names and ids stay aligned by
                                // index.
                                cityids.clear();
                                cityList.clear();
                                JSONArray ListCities = obj.getJSONArray("ListCities");
                                for (int i = 0; i < ListCities.length(); i++) {

                                    JSONObject ListCitiesobj = ListCities.getJSONObject(i);
                                    int city = (int) ListCitiesobj.get("CityId");
                                    String cityName = ListCitiesobj.getString("CityName");

                                    Cityid cityid = new Cityid(city);
                                    City cityModel = new City(cityName);
                                    cityids.add(cityid);
                                    cityList.add(cityModel);
                                }



                                cityAdapter = new CityAdapter(getApplicationContext(),cityList);
                                spCity.setAdapter(cityAdapter);

                                // Selecting a city stores its numeric id, its name, and the id as
                                // text for the review step.
                                spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        mycityIds = cityids.get(position).getCityId();
                                        myCity = cityList.get(position).getCityName();
                                        citys = String.valueOf(mycityIds);

                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                                // Reapplies the profile's city each time the list is rebuilt, so
                                // after a state change the saved city is selected only if it is in
                                // the new list.
                                if (citySelect != null) citySelect.run();

                            } else {
                                Toast.makeText(getApplicationContext(), ErrorMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i("Tag", "Error :" + error.toString());
            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The text "null" is sent as an empty id; before any state is chosen state is
                // already empty.
                params.put("StateId", state.equals("null") ? "" : state);
                return params;
            }
        };

        requestQueue.add(jsonObjectRequest);


    }
    /**
     * Public so callers holding this instance, such as through MySingleton, can close the screen.
     */
    public void finishActivity() {
        finish();

    }

}
