/*
 * Shows an order review screen before an order is placed. The delivery address and product arrive
 * as intent extras, while the cart items are fetched from the ViewCart endpoint and listed through
 * ListAddtoCart. The cart response is handled twice: viewCartResponse appends items to
 * viewCartList and refreshes the adapter, and inline code updates the cart badge on the home and
 * rewards screens when they are registered in MySingleton. Confirming hands a MyProduct to
 * MyService. setConformOrderResponse takes a confirm result and opens ConfirmOrderActivity on
 * success.
 */
package melvaza.com.melvaza.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

import melvaza.com.melvaza.Adapter.ListAddtoCart;
import melvaza.com.melvaza.Model.CartModel;
import melvaza.com.melvaza.Model.MyProduct;
import melvaza.com.melvaza.Model.ViewCartModel;
import melvaza.com.melvaza.Others.AppController;
import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.PrefManager;
import melvaza.com.melvaza.R;

public class ReviewItemActivity extends AppCompatActivity {
    private RelativeLayout backBtn;
    private Button confirmOrder;
    private TextView addressTv;
    private String address1,address2,address3,phoneNumber,city,pinCode,state,productId,ProductId,productCode,productName;
    private TextView pointsTv,tourType;
    private Context  context;
    private String points,ProductName;
    private String cityId,stateId;
    private RecyclerView rewardsRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private TextView code;
    private ImageView image;
    private String imageUrl;
    /**
     * Backing list shared with rewardsAdapter, which is built on this same instance in onCreate,
     * so items appended in viewCartResponse appear once notifyDataSetChanged is called.
     */
    List<ViewCartModel> viewCartList = new ArrayList<>();
    private ListAddtoCart rewardsAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_item);
        MySingleton.setReviewItemActivity(this);
        context=this;
        rewardsRecyclerView=(RecyclerView)findViewById(R.id.Listaddtocart);
        // The adapter is created before handleApiForViewCart is called because the response
        // handler adds to viewCartList and notifies this adapter.
        rewardsAdapter=new ListAddtoCart(context,viewCartList,"c");
        mLayoutManager = new LinearLayoutManager(context);
        rewardsRecyclerView.setLayoutManager(mLayoutManager);
        rewardsRecyclerView.setAdapter(rewardsAdapter);
        confirmOrder=(Button)findViewById(R.id.confirmOrder);
        pointsTv=(TextView)findViewById(R.id.points);
        tourType=(TextView)findViewById(R.id.tourType);
        image=(ImageView)findViewById(R.id.image);
        addressTv=(TextView)findViewById(R.id.address);
        address1= getIntent().getStringExtra("Address1");
        address2=getIntent().getStringExtra("Address2");
        address3=getIntent().getStringExtra("Address3");
        phoneNumber=getIntent().getStringExtra("PhoneNumber");
        pinCode=getIntent().getStringExtra("PinCode");
        state=getIntent().getStringExtra("State");
        city=getIntent().getStringExtra("City");
        cityId=getIntent().getStringExtra("CityId");
        stateId=getIntent().getStringExtra("StateId");
        // The confirm click passes this local Points value, not the field of the same name, to
        // MyService. The field is overwritten by each parsed cart item.
        final String points= getIntent().getStringExtra("Points");
        ProductId=getIntent().getStringExtra("ProductId");
        ProductName=getIntent().getStringExtra("ProductName");
        getIntent().getStringExtra("Image");
        getIntent().getStringExtra("ProductCode");
        handleApiForViewCart(PrefManager.getUserId(context));
        // Plain string concatenation, so a missing extra shows as the word null; for example, with
        // no Address3 the text has null between Address2 and the phone number.
        String address=address1+" "+address2+" "+address3+" "+phoneNumber+" "+city+" "+state+" "+pinCode;
       addressTv.setText(address);
        backBtn=(RelativeLayout)findViewById(R.id.backRelativeLayout);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBackPressed();
            }
        });
        confirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Builds the order from the logged-in user id, the address fields, the CityId and
            // StateId extras and the ProductId extra read in onCreate.
            MyProduct myProduct=new MyProduct(PrefManager.getUserId(ReviewItemActivity.this.context),address1,address2,address3,phoneNumber,pinCode,state,city,stateId,cityId,ProductId);
                MyService.startActionForConfirmOrder(context,myProduct,ProductName,points,phoneNumber);
            }
        });
    }
     /**
      * Parses a JSON result with ErrorCode and ErrorMessage and always toasts the message. Only
      * ErrorCode 0 opens ConfirmOrderActivity, carrying ProductName and the server message as msg.
      * A null or empty response does nothing, and malformed JSON is only logged.
      */
     public void setConformOrderResponse(String response,String connectionError){
        if(response!=null && !response.equals("")){
            try {
                JSONObject jsonObject=new JSONObject(response);
                int error=(int)jsonObject.get("ErrorCode");
                String errorMsg=jsonObject.getString("ErrorMessage");
                Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
                if(error==0){
                    Intent intent=new Intent(context,ConfirmOrderActivity.class);
                    intent.putExtra("ProductName",ProductName);
                    intent.putExtra("msg",errorMsg);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
     }
    /**
     * Posts the user id to the ViewCart endpoint on the shared AppController queue; one listener
     * runs both the list update and the badge update on the same response.
     */
    private void handleApiForViewCart(final String userId) {

        StringRequest strRequest=new StringRequest(Request.Method.POST,"http://api.example/api/ViewCart", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Passing an empty connection error means viewCartResponse runs only its parsing
                // branch.
                viewCartResponse(response,"");
                if(response!=null && !response.equals("")){
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        int errorCode=(int)jsonObject.get("ErrorCode");
                        String errorMsg=jsonObject.getString("ErrorMessage");
                        // Update the cart badge on the screens that show it
                        if(jsonObject.isNull("ListAddToCart")){
                            if(MySingleton.getHomeActivity()!=null) MySingleton.getHomeActivity().setBadgeCount(0);
                            if(MySingleton.getRewardsActivity()!=null)MySingleton.getRewardsActivity().setBadgeCount(0);
                        }else if(jsonObject.has("ListAddToCart")){
                            JSONArray jsonArray=jsonObject.getJSONArray("ListAddToCart");
                            if(jsonArray!=null){
                                // The badge equals the number of cart entries; for example, an
                                // array of 3 items shows 3 on both screens. Each screen is updated
                                // only if it is currently registered.
                                if(MySingleton.getHomeActivity()!=null) MySingleton.getHomeActivity().setBadgeCount(jsonArray.length());
                                if(MySingleton.getRewardsActivity()!=null) MySingleton.getRewardsActivity().setBadgeCount(jsonArray.length());
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error nothing is shown to the user and the list stays
                // empty.
                Log.e("viewCart",String.valueOf(error));


            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form-encoded POST fields.
                HashMap<String ,String> params=new HashMap<>();
                params.put("UserId", userId);


                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(strRequest,"points data json");








    }
    /**
     * Only ErrorCode 0 fills the list; any other code toasts ErrorMessage. Each call appends to
     * viewCartList instead of replacing it. Fields such as productId and points end up holding the
     * last item parsed.
     */
    public void viewCartResponse(String response,String connectionError){
        if(response!=null && !response.equals("")){
            Log.e("dfd","res:"+response);

            try {
                JSONObject jsonObject=new JSONObject(response);
                int error=(int)jsonObject.get("ErrorCode");
                String errorMsg=jsonObject.getString("ErrorMessage");
                if(error==0){
                    JSONArray jsonArray=jsonObject.getJSONArray("ListAddToCart");
                    if(jsonArray!=null && jsonArray.length()!=0){
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jb=jsonArray.getJSONObject(i);
                            productId=jb.getString("ProductId");
                            productCode=jb.getString("ProductCode");
                            productName=jb.getString("ProductName");
                            imageUrl=jb.getString("ImageUrl");
                            points=jb.getString("Points");
                            CartModel cartModel=new CartModel(PrefManager.getUserId(context),productId);
                            ViewCartModel viewCartModel=new ViewCartModel(productId,productCode,productName,imageUrl,points);
                            viewCartList.add(viewCartModel);
                            // Notifies once per appended item, so the list redraws after every
                            // row.
                            rewardsAdapter.notifyDataSetChanged();
                        }
                    }

                }else{
                    Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(connectionError!=null && !connectionError.equals("")){

        }
    }
/**
 * Closes this screen for callers that reach the instance through MySingleton.
 */
public void finishReviewItemActivity(){
        finish();
}
}
