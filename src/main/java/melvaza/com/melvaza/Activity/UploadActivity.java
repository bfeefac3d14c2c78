/*
 * Lets the user photograph a purchase with the camera, send the picture to the server, and see the
 * invoices already on record. onCreate starts the status request, builds the RecyclerView over
 * InvoiceList and wires the buttons. The camera result arrives in onActivityResult, which keeps
 * the bitmap and its Base64 text for UploadImage. invoice() fills InvoiceList from the server
 * reply and refreshes the adapter. A successful upload restarts the activity so a new instance
 * loads the list again. Every request goes through the shared Volley queue from AppController, and
 * the callbacks run on the main thread.
 */
package melvaza.com.melvaza.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melvaza.com.melvaza.Adapter.InvoiceAdapter;
import melvaza.com.melvaza.Model.InvoiceModel;
import melvaza.com.melvaza.Others.AppController;
import melvaza.com.melvaza.Others.PrefManager;
import melvaza.com.melvaza.Others.Utility;
import melvaza.com.melvaza.R;

public class UploadActivity extends AppCompatActivity {
    RecyclerView rewardsRecyclerView;
    Button button,browse;
    ImageView imageView;
    String TAG = "UploadImage";
    Context context = this;
    /**
     * Request code passed to startActivityForResult when the camera is launched; onActivityResult
     * handles only results that carry this same code, so the two must stay equal.
     */
    private static final int PICK_FILE_REQUES = 2;
    /**
     * Set only after a capture returns successfully; the upload button refuses to send while this
     * is still null.
     */
    Bitmap imageBitmap;
    /**
     * userImageData is the Base64 form of imageBitmap and is sent as imageBytes; the other three
     * hold the fields of the last invoice row parsed by invoice().
     */
    String userImageData,InvoiceUploadDate,Invoice,Status;
    InvoiceAdapter invoiceadapter;
    ArrayList<InvoiceModel> InvoiceList;
    LinearLayoutManager mLayoutManager;
    private RelativeLayout backBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        // invoice() is called before InvoiceList and the adapter are created below. This works
        // because Volley delivers the reply later on the main thread, after onCreate has returned
        // and both fields are set.
        if (Utility.isNetworkConnected(UploadActivity.this)) {
            invoice();
        } else {
            Toast.makeText(getApplicationContext(), "Connect internet", Toast.LENGTH_SHORT).show();
        }
        InvoiceList = new ArrayList<>();
        rewardsRecyclerView = (RecyclerView)findViewById(R.id.Invoice_RecyclerView);
        invoiceadapter=new InvoiceAdapter(context,InvoiceList);
        mLayoutManager = new LinearLayoutManager(context);

        rewardsRecyclerView.setLayoutManager(mLayoutManager);
        rewardsRecyclerView.setAdapter(invoiceadapter);
        backBtn  = (RelativeLayout) findViewById(R.id.backRelativeLayout);

        imageView = (ImageView)findViewById(R.id.uploadImage);
        button = (Button)findViewById(R.id.UploadBtn);
        browse = (Button)findViewById(R.id.Browsebtn);
        // Runtime permission requests exist only from Android M on, hence the version check; older
        // versions rely on the manifest grant. Request code 5 identifies this request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //Ask the permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 5);
            }
        }

        browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No output URI is given, so the camera app returns only a small bitmap in the
                // result extras rather than writing a full-size file.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, PICK_FILE_REQUES);
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // imageBitmap stays null until a capture returns RESULT_OK, so this check also
                // ensures userImageData is set before UploadImage reads it.
                if(imageBitmap != null) {
                        if (Utility.isNetworkConnected(UploadActivity.this)) {
                            UploadImage();
                        } else
                            Toast.makeText(getApplicationContext(), "Connect internet", Toast.LENGTH_SHORT).show();


                }else{

                    Toast.makeText(UploadActivity.this , "please upload Claim RX Purchase" , Toast.LENGTH_LONG).show();

                }
            }
        });


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture returns a code other than RESULT_OK, so an earlier bitmap and its
        // Base64 text stay in place.
        if ((requestCode == PICK_FILE_REQUES) && (resultCode == Activity.RESULT_OK)) {
            // The camera returns a thumbnail bitmap in the "data" extra
            imageBitmap = (Bitmap)data.getExtras().get("data");
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(imageBitmap);
            // Encoded once per capture, so getParams in UploadImage can read the text without
            // touching the bitmap.
            userImageData = bitmapTobase64(imageBitmap);
        }
    }
    /**
     * Compresses the bitmap to PNG in memory and returns it as Base64 text. PNG is lossless, so
     * the quality value 100 has no effect. Base64 turns every 3 bytes into 4 characters, so a
     * 30,000-byte PNG becomes 40,000 characters. The DEFAULT flag also adds a line break every 76
     * characters.
     */
    public String bitmapTobase64(Bitmap b)
    {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, bs);
        byte[] bImage = bs.toByteArray();
        Log.e("LOOK", "photo: " + bImage.length + " bytes");
        return Base64.encodeToString(bImage, Base64.DEFAULT);
    }

    /**
     * Posts the captured image as form fields and reacts to the server's ErrorCode. A value of 0
     * means success; any other value shows the server's ErrorMessage in a toast. A network failure
     * shows a fixed message, and an unparsable reply is only printed to the log.
     */
    private void UploadImage() {

        StringRequest userFoundReq = new StringRequest(
                Request.Method.POST,
                "http://rewards-portal.example/api/UploadInvoiceFile",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        try {
                            JSONObject respObj = new JSONObject(response);
                            int status = respObj.getInt("ErrorCode");
                            String errormessage = respObj.getString("ErrorMessage");
                            if (status == 0) {
                                invoice();
                                Toast.makeText(UploadActivity.this, errormessage, Toast.LENGTH_LONG).show();
                                // Restart the activity so the list shows the new upload
                                Intent intent = getIntent();
                                // finish() followed by startActivity with the original intent
                                // gives a fresh instance. Its onCreate builds an empty InvoiceList
                                // and requests the rows again, with the same extras this screen
                                // was started with.
                                finish();
                                startActivity(intent);
                            }else{
                                Toast.makeText(UploadActivity.this, errormessage, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(UploadActivity.this, "Unable to connect to server, please try again", Toast.LENGTH_LONG).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley sends these as a URL-encoded form body. UserId comes from the stored
                // preference, imageBytes is the Base64 text from bitmapTobase64, and FileName is
                // sent empty.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("UserId", PrefManager.getUserId(context).toString());
                params.put("imageBytes", userImageData);
                params.put("FileName","");
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(userFoundReq, "Update Profile json");
    }
    /**
     * Requests the user's invoice list and appends one InvoiceModel per entry of lstInvoiceStatus
     * to InvoiceList, which the adapter displays. Rows are added to whatever the list already
     * holds; it is not cleared first. A nonzero ErrorCode shows ErrorMessage in a short toast,
     * while a network error shows nothing.
     */
    public void invoice() {
        StringRequest GetInvoiceStatus = new StringRequest(
                Request.Method.POST,
                "http://rewards-portal.example/api/GetInvoiceStatus",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        try {
                            JSONObject respObj = new JSONObject(response);
                            int status = respObj.getInt("ErrorCode");
                            String errormessage = respObj.getString("ErrorMessage");
                            if (status == 0) {
                                JSONArray jsonArray = respObj.getJSONArray("lstInvoiceStatus");
                                // An empty array adds no rows, leaving the list as it was.
                                if (jsonArray!=null && jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject invoicedetailsobj = jsonArray.getJSONObject(i);
                                        InvoiceUploadDate = invoicedetailsobj.getString("InvoiceUploadDate");
                                        Invoice = invoicedetailsobj.getString("Invoice");
                                        Status = invoicedetailsobj.getString("Status");
                                        InvoiceModel invoiceModel = new InvoiceModel(InvoiceUploadDate, Invoice,Status);
                                        InvoiceList.add(invoiceModel);
                                        // Called once per added row inside the loop, so three
                                        // entries tell the adapter to redraw three times.
                                        invoiceadapter.notifyDataSetChanged();
                                    }
                                }
                            }else{
                                Toast.makeText(context, errormessage, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("UserId", PrefManager.getUserId(context).toString());
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(GetInvoiceStatus, "Update Profile json");
    }
}
