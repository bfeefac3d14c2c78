/*
 * Collects a member's registration details on one Android screen, checks them in a fixed order,
 * and posts them as form fields to a remote registration endpoint through a shared Volley queue.
 * onCreate wires the views, prefills the mobile field from the launching intent, and starts two
 * lookups: a state list, and a city list whose request carries the currently chosen state id, so
 * picking a state re-queries cities. Spinner callbacks store the chosen type, gender, state id and
 * city id in fields, and camera results store Base64 PNG strings in two more fields.
 * registration() reads all of these when Volley builds the request body. A zero ErrorCode in the
 * reply moves the user to LoginActivity and closes this screen; any other code only shows the
 * server's message.
 */
package melvaza.com.melvaza.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melvaza.com.melvaza.Adapter.CityAdapter;
import melvaza.com.melvaza.Adapter.StateAdapter;
import melvaza.com.melvaza.Model.City;
import melvaza.com.melvaza.Model.Cityid;
import melvaza.com.melvaza.Model.StateModel;
import melvaza.com.melvaza.Model.Stateid;
import melvaza.com.melvaza.Others.AppController;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.Utility;
import melvaza.com.melvaza.R;

/**
 * The activity itself is the selection listener for the type and gender spinners; the state and
 * city spinners get their own anonymous listeners only once their data has arrived from the
 * server.
 */
public class Registration extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    EditText name, Shopname, Address1, pincode, mobile, phone_no, Address2, landmark, contact, emailid, date, gst, pan, other;
    TextView nam, shop, addre, pinc, mob, dat, emai;
    Button Submit, aadharCardBrowseBtn, panCardBrowseBtn;
    LinearLayout Other;
    /**
     * Request codes that onActivityResult routes on. Both codes start the camera: 1 is used by the
     * PAN button and 2 by the Aadhaar button.
     */
    private static final int CAMER = 2;
    private static final int GALLERY = 1;
    private Spinner spin, citySpinner, stateSp;
    private StateAdapter stateAdapter;
    private CityAdapter cityAdapter;
    private Spinner gender;
    String value;
    ImageView panImage, gstImage;
    /**
     * Refilled from the current calendar on every tap of the date field, so the picker always
     * opens on today rather than on the last chosen date.
     */
    private int mYear, mMonth, mDay;
    RelativeLayout panlayout;
    ImageView panDownArrow, panUpArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        //for taking the intent values
        Intent intent = getIntent();
        // The "bucketno" extra is shown in the mobile field further down; if the extra is absent
        // this is null and the field simply stays empty.
        value = intent.getStringExtra("bucketno");

        //asking for camera runtime permission
        if(ContextCompat.checkSelfPermission(Registration.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED){
            // Runtime permissions exist only from Marshmallow on; older devices rely on the
            // install-time grant. onCreate carries on without waiting for the user's answer, and
            // the request uses code 5.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{
                        Manifest.permission.CAMERA}, 5);
            }
        }

        spin = (Spinner) findViewById(R.id.type);
        citySpinner = (Spinner) findViewById(R.id.spcity);
        stateSp = (Spinner) findViewById(R.id.spstate);
        gender = (Spinner) findViewById(R.id.Gender);

        //textview
        nam = (TextView)findViewById(R.id.namet);
        shop =(TextView)findViewById(R.id.shopNamet);
        addre=(TextView)findViewById(R.id.Addresst);
        pinc= (TextView)findViewById(R.id.pint);
        mob = (TextView)findViewById(R.id.mobilet);
        dat = (TextView)findViewById(R.id.datet);
        emai = (TextView)findViewById(R.id.emailt);


        date = (EditText)findViewById(R.id.date_of_birth);
        name = (EditText)findViewById(R.id.Name);
        Shopname = (EditText)findViewById(R.id.shopName);
        Address1 = (EditText) findViewById(R.id.Address1);
        pincode = (EditText) findViewById(R.id.pin);
        mobile = (EditText) findViewById(R.id.Mobile);
        phone_no = (EditText) findViewById(R.id.Phone);
        Address2 = (EditText) findViewById(R.id.Address2);
        landmark = (EditText) findViewById(R.id.Landmark);
        contact = (EditText) findViewById(R.id.contact);
        emailid = (EditText) findViewById(R.id.email);
        other = (EditText) findViewById(R.id.other);
        Submit = (Button) findViewById(R.id.submit);
        aadharCardBrowseBtn = (Button) findViewById(R.id.aadharCardBrowseBtn);
        panCardBrowseBtn = (Button) findViewById(R.id.panCardBrowseBtn);

        Other = (LinearLayout) findViewById(R.id.OtherLayout);
        panImage = (ImageView) findViewById(R.id.panimage);
        gstImage = (ImageView) findViewById(R.id.gstimage);

        // These lists must exist before getstate and getcities run, because their response
        // callbacks clear and refill them in place.
        stateList = new ArrayList<>();
        stateids = new ArrayList<>();
        cityList = new ArrayList<>();
        cityids = new ArrayList<>();

        MySingleton.setRegistration(this);

        mobile.setText(value);
        // Both requests go out at once. getcities is sent while state is still "", so the first
        // city list is whatever the server returns for an empty StateId; it is replaced once the
        // state spinner reports a selection.
        getstate();
        getcities();

        // Validation is one if/else chain, so the first failing check wins and later fields are
        // not examined. Each failing branch sets an error and focus on its field and colours its
        // label with the highlight colour, and most branches also restore the label of the
        // preceding step to the normal colour. registration runs only when every check passes and
        // a network connection is present.
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getMobile = mobile.getText().toString();
                String getpincode = pincode.getText().toString();
                String name1 = name.getText().toString();
                String shopname = Shopname.getText().toString();
                String address1 = Address1.getText().toString();
                String dateOfBirth = date.getText().toString();
                View selectedView = spin.getSelectedView();
                View genderselectedView = gender.getSelectedView();

                // If the type spinner has no selected view yet (no adapter or no items), the tap
                // does nothing at all, not even a message.
                if(selectedView != null && selectedView instanceof TextView){
                    TextView selectedTextView = (TextView) selectedView;
                    if(selectedTextView.getText().equals("Select")){
                        selectedTextView.setError("Please Select Type");
                        selectedTextView.requestFocus();
                        Toast.makeText(Registration.this,"Please Select Registration Type",Toast.LENGTH_LONG).show();
                    } else if(genderselectedView != null && genderselectedView instanceof TextView){
                        TextView genderselectedTextView = (TextView) genderselectedView;
                        if(genderselectedTextView.getText().equals("Select")){
                            genderselectedTextView.setError("Please Select Gender");
                            genderselectedTextView.requestFocus();
                            Toast.makeText(Registration.this,"Please Select Gender",Toast.LENGTH_LONG).show();
                        } else if(name1.equals(null)||name1.equals("")){
                            nam.setTextColor(Color.parseColor("#FF4081"));
                            name.setError("Invalid Name");
                            name.requestFocus();
                        }else if(shopname.equals(null)||shopname.equals("")){
                            nam.setTextColor(Color.parseColor("#017280"));
                            shop.setTextColor(Color.parseColor("#FF4081"));
                            Shopname.setError("Invalid Shopname");
                            Shopname.requestFocus();
                        }else if(address1.equals(null)||address1.equals("")){
                            shop.setTextColor(Color.parseColor("#017280"));
                            addre.setTextColor(Color.parseColor("#FF4081"));
                            Address1.setError("Invalid Address");
                            Address1.requestFocus();
                        }else if(isValidpin(getpincode)){
                            addre.setTextColor(Color.parseColor("#017280"));
                            pinc.setTextColor(Color.parseColor("#FF4081"));
                            pincode.setError("Invalid Pincode");
                            pincode.requestFocus();
                        }else if(isValidMobile(getMobile)){
                            mob.setTextColor(Color.parseColor("#FF4081"));
                            mobile.setError("Invalid Mobile Number");
                            mobile.requestFocus();
                        }else if(dateOfBirth.equals(null)||dateOfBirth.equals("")){
                            pinc.setTextColor(Color.parseColor("#017280"));
                            mob.setTextColor(Color.parseColor("#017280"));
                            dat.setTextColor(Color.parseColor("#FF4081"));
                            date.setError("Invalid Date");
                            date.requestFocus();
                        }else if(!emailid.getText().toString().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")||emailid.getText().toString().equals("")){
                            dat.setTextColor(Color.parseColor("#017280"));
                            emai.setTextColor(Color.parseColor("#FF4081"));
                            emailid.setError("Invalid email address");
                            emailid.requestFocus();
                        }else if(emailid.getText().toString().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")||emailid.getText().toString().equals("")) {
                            if (Utility.isNetworkConnected(Registration.this)) {
                                registration();
                            } else {
                                Toast.makeText(getApplicationContext(), "Connect internet", Toast.LENGTH_SHORT).show();
                            }

                        } }
                }
            }
        });

        aadharCardBrowseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_IMAGE_CAPTURE without an output URI returns only a small thumbnail bitmap
                // in the "data" extra, which is what onActivityResult reads.
                Intent aadharcardCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(aadharcardCapture,CAMER);
            }
        });

        panCardBrowseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pancardCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Uses the GALLERY request code, so this capture lands in panImage and
                // panimagedata even though it also comes from the camera.
                startActivityForResult(pancardCapture,GALLERY);
            }
        });

        // Two collapsible panels, each toggled by a pair of arrow images; the handlers below keep
        // exactly one arrow of each pair visible.
        panlayout = (RelativeLayout)findViewById(R.id.PanL);
        aadharLayout = (RelativeLayout)findViewById(R.id.aadharRl);

        panDownArrow = (ImageView)findViewById(R.id.PandownArraow);
        panUpArrow = (ImageView)findViewById(R.id.PanupArrow);
        aadharDownArrow = (ImageView)findViewById(R.id.aadhardownArraow);
        aadharUpArrow = (ImageView)findViewById(R.id.aadharupArrow);

        // Expanding shows the panel and swaps the down arrow for the up arrow; the up-arrow
        // handler reverses all three visibilities.
        panDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                panlayout.setVisibility(View.VISIBLE);
                panDownArrow.setVisibility(View.GONE);
                panUpArrow.setVisibility(View.VISIBLE);
            }
        });
        panUpArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                panlayout.setVisibility(View.GONE);
                panDownArrow.setVisibility(View.VISIBLE);
                panUpArrow.setVisibility(View.GONE);
            }
        });
        aadharDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aadharLayout.setVisibility(View.VISIBLE);
                aadharDownArrow.setVisibility(View.GONE);
                aadharUpArrow.setVisibility(View.VISIBLE);
            }
        });
        aadharUpArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aadharLayout.setVisibility(View.GONE);
                aadharDownArrow.setVisibility(View.VISIBLE);
                aadharUpArrow.setVisibility(View.GONE);
            }
        });

        RelativeLayout back=(RelativeLayout)findViewById(R.id.backRelativeLayout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // Calendar.MONTH is zero-based, the same convention DatePickerDialog uses for its
                // initial month, so the values pass through unchanged.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(Registration.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Builds a yyyy-MM-dd string by zero-padding month and day. The
                                // four conditions are mutually exclusive, so exactly one of them
                                // sets the text: month index 2 and day 7 give "-03-07", and month
                                // index 10 and day 15 give "-11-15". This string is posted as DOB
                                // unchanged.
                                if(dayOfMonth < 10 && monthOfYear + 1 < 10) {
                                    date.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth);
                                }

                                if(dayOfMonth >= 10 && monthOfYear + 1 < 10) {
                                    date.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                                }

                                if(dayOfMonth < 10 && monthOfYear + 1 >= 10) {
                                    date.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);
                                }

                                if(dayOfMonth >= 10 && monthOfYear + 1 >= 10) {
                                    date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                }


                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });


        // Android reports the spinner's initial position once it is laid out, so text and ge start
        // as "Select" before the user picks anything; the Submit checks rely on that label.
        spin.setOnItemSelectedListener(this);
        //Creating the ArrayAdapter instance having the registration type list
        final ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_item,role);
        aa.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        //Setting the ArrayAdapter data on the Spinner

        spin.setAdapter(aa);

        gender.setOnItemSelectedListener(this);
        //Creating the ArrayAdapter instance having the gender list
        final ArrayAdapter ba = new ArrayAdapter(this,android.R.layout.simple_spinner_item,Gender);
        ba.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        //Setting the ArrayAdapter data on the Spinner

        gender.setAdapter(ba);
    }


    /**
     * Field initialisers run before onCreate, so the adapters built there already see these
     * arrays. Index 5 of role, "Other", is the position onItemSelected checks to reveal the
     * free-text type field.
     */
    String role[] = {"Select","Wholesaler","Stockiest","Sub-Stockiest","Retailer","Other"};
    String Gender[] = {"Select","Male","Female"};
    /**
     * text and ge hold spinner labels, while state and citys hold numeric ids as strings. state
     * starts as "" so the first city request sends an empty StateId; citys stays null until a city
     * is selected.
     */
    String text,ge,state="",citys;
    /**
     * The lists are parallel: the same index in stateList and stateids describes one state, so a
     * spinner position picks its id directly; cityList and cityids work the same way.
     */
    ArrayList<StateModel> stateList;
    ArrayList<Stateid> stateids;
    ArrayList<City> cityList;
    ArrayList<Cityid> cityids;
    int StateId,StateIds;
    int mycityIds,mycityId;
    RelativeLayout aadharLayout;
    ImageView aadharDownArrow, aadharUpArrow;

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
        Spinner spinner=(Spinner)adapterView;
        if(spinner.getId()==R.id.type){
            text = spinner.getSelectedItem().toString();
            // Position 5 is "Other" in role; any other choice hides the free-text field and
            // empties it.
            if(i==5){
                Other.setVisibility(View.VISIBLE);
            }else{
                Other.setVisibility(View.GONE);
                other.getText().clear();
            }
        }else if(spinner.getId()==R.id.Gender){
            ge = spinner.getSelectedItem().toString();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // cancelled captures deliver no image
        if (data == null || data.getExtras() == null) {
            return;
        }

        // Code 1 (PAN button) fills panImage and panimagedata, and code 2 (Aadhaar button) fills
        // gstImage and gstimagedata. Capturing again overwrites the previous string, and
        // registration later posts these strings under PanNumber and GSTRegistrationNumber.
        if (requestCode == GALLERY){
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            panImage.setVisibility(View.VISIBLE);
            panImage.setImageBitmap(photo);
            panimagedata = bitmapTobase64(photo);
        } else if (requestCode == CAMER) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            gstImage.setVisibility(View.VISIBLE);
            gstImage.setImageBitmap(photo);
            gstimagedata = bitmapTobase64(photo);
        }
    }

    /**
     * Both start empty, so a registration without any capture sends empty strings instead of null.
     */
    String panimagedata="",gstimagedata="";

    /**
     * PNG is lossless, so the quality argument 100 has no effect. Base64.DEFAULT inserts line
     * breaks into the output; the encoded string is about four thirds of the logged raw byte
     * count.
     */
    public String bitmapTobase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        Log.e("LOOK", "photo: " + byteArray.length + " bytes");
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }


    /**
     * Queues a form-encoded POST on the shared Volley queue and returns at once. The outcome
     * arrives later in the listeners on the main thread, so nothing after this call can rely on
     * the result.
     */
    public void registration() {

            RequestQueue rQueue = AppController.getInstance().getRequestQueue();

            final StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.example/api/MemberRegistration",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject object = new JSONObject(response);
                                int errorCode = object.getInt("ErrorCode");
                                String msg = object.getString("ErrorMessage");
                                // On ErrorCode 0 the login screen is opened and this activity is
                                // finished, so back navigation does not return to the filled form.
                                // Any other code just shows the server message, leaving the form
                                // as it is; unparsable replies are only printed to the log.
                                if (errorCode == 0) {

                                    Intent mainIntent = new Intent(Registration.this, LoginActivity.class);
                                    startActivity(mainIntent);
                                    Registration.this.finish();
                                    Toast.makeText(Registration.this, msg, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(Registration.this, msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("TAG", "Error :" + error.toString());
                    Toast.makeText(Registration.this, "Unable to connect to server, please try again", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    //creating parameters for the post request
                    Map<String, String> params = new HashMap<String, String>(); //Creating HashMap object
                    // Choosing "Other" sends the free-text entry instead of the label. This
                    // overwrites the field itself, so text keeps the typed value until the type
                    // spinner reports a new selection.
                    if (text.equals("Other")) {
                        text = other.getText().toString();
                    }else{
                        text = text;
                    }
                    //Adding All values to Params.
                    params.put("Type", text);
                    params.put("Gender", ge);
                    params.put("Name", name.getText().toString());
                    params.put("ShopName", Shopname.getText().toString());
                    params.put("Address1", Address1.getText().toString());
                    // An optional field containing the literal text "null" is sent as empty; any
                    // other content, including empty, is sent as typed.
                    params.put("Address2", Address2.getText().toString().equals("null")?"":Address2.getText().toString());
                    params.put("Landmark", landmark.getText().toString().equals("null")?"":landmark.getText().toString());
                    // State and City are sent as the numeric ids chosen in the two spinners, not
                    // as names.
                    params.put("State", state);
                    params.put("City", citys);
                    params.put("Pincode", pincode.getText().toString());
                    params.put("PhoneNo", phone_no.getText().toString().equals("null")?"":phone_no.getText().toString());
                    params.put("Mobile", mobile.getText().toString());
                    params.put("AlternateContactNo", contact.getText().toString().equals("null")?"":contact.getText().toString());
                    params.put("DOB", date.getText().toString());
                    params.put("EmailId", emailid.getText().toString());
                    params.put("GSTRegistrationNumber", gstimagedata);
                    params.put("PanNumber", panimagedata);
                    return params;
                }
            };


            rQueue.add(stringRequest);
    }

    /**
     * Returns true when the input is not acceptable: any non-digit, an empty string (the regex
     * needs at least one digit), or a length other than ten. "9876543210" gives false, and "98765"
     * gives true.
     */
    private boolean isValidMobile(String phone) {
        boolean check=false;
        if(Pattern.matches("[0-9]+", phone)) {
            if(phone.length() != 10) {
                check = true;
            } else {
                check=false;
            }
        } else {
            check=true;
        }
        return check;
    }

    /**
     * Same shape as isValidMobile, for six digits: "123456" gives false, while "1234", "12a456"
     * and "" give true.
     */
    private boolean isValidpin(String pin) {
        boolean check=false;
        if(Pattern.matches("[0-9]+", pin)) {
            if(pin.length() != 6) {
                check = true;
            } else {
                check=false;
            }
        } else {
            check=true;
        }
        return check;
    }



    /**
     * Fetches all states. On success it rebuilds both parallel lists, installs a new adapter, and
     * only then attaches the selection listener, so selections always index into fully loaded
     * lists.
     */
    public  void getstate(){

        RequestQueue rQueue = AppController.getInstance().getRequestQueue();
        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.example/api/States",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int ErrorCode = jsonObject.getInt("ErrorCode");
                            String Msg = jsonObject.getString("ErrorMessage");

                            if (ErrorCode == 0) {
                                // Clearing first keeps the lists from doubling when a later
                                // response arrives, because the adapter is rebuilt over the same
                                // list objects.
                                stateList.clear();
                                stateids.clear();

                                JSONArray resultArray = jsonObject.getJSONArray("ListStates");
                                for (int i = 0; i < resultArray.length(); i++) {

                                    JSONObject jobjct = resultArray.getJSONObject(i);
                                    // The cast relies on the parsed value being an Integer, as
                                    // JSONObject produces for a small whole number; a quoted or
                                    // fractional id would throw ClassCastException rather than a
                                    // JSONException.
                                    int state_ids = (int) jobjct.get("StateId");
                                    String state = jobjct.getString("State");


                                    Stateid stateid = new Stateid(state_ids);

                                    StateModel model = new StateModel(state);


                                    stateList.add(model);
                                    stateids.add(stateid);
                                }

                                stateAdapter = new StateAdapter(getApplicationContext(),stateList);
                                stateSp.setAdapter(stateAdapter);
                                stateSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // The position indexes stateids, which holds ids in the
                                        // same order as the names shown. Storing the id in state
                                        // before calling getcities matters because getcities'
                                        // request body reads state when Volley builds it.
                                        StateIds = stateids.get(position).getId();

                                        state = String.valueOf(StateIds);
                                        getcities();

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });

                            } else {
                                // A non-zero ErrorCode leaves the old lists and adapter as they
                                // were and only shows the server message.
                                Toast.makeText(getApplicationContext(), Msg, Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged; the state spinner stays empty or keeps its
                // earlier list.
                Log.i("TAG", "Error :" + error.toString());
            }
        });


        rQueue.add(stringRequest);
    }

    /**
     * Fetches the cities for the state id held in state. It is called once from onCreate and again
     * after each state selection, and every successful reply replaces the whole city list and
     * adapter.
     */
    public  void getcities(){

        RequestQueue rQueue = AppController.getInstance().getRequestQueue();
        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.example/api/Cities",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int ErrorCode = jsonObject.getInt("ErrorCode");
                            String Msg = jsonObject.getString("ErrorMessage");

                            if (ErrorCode == 0) {
                                cityids.clear();
                                cityList.clear();

                                JSONArray resultArray = jsonObject.getJSONArray("ListCities");
                                for (int i = 0; i < resultArray.length(); i++) {

                                    JSONObject jobjct = resultArray.getJSONObject(i);
                                    int city_ids = (int) jobjct.get("CityId");
                                    String cityName = jobjct.getString("CityName");


                                    City city = new City(cityName);
                                    Cityid cityid = new Cityid(city_ids);


                                    cityids.add(cityid);
                                    cityList.add(city);
                                }

                                cityAdapter = new CityAdapter(getApplicationContext(),cityList);
                                citySpinner.setAdapter(cityAdapter);
                                citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // The city id becomes the City value that registration
                                        // posts; with no city reply, citys keeps its previous
                                        // value or null.
                                        mycityIds = cityids.get(position).getCityId();
                                        citys = String.valueOf(mycityIds);

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });

                            } else {
                                Toast.makeText(getApplicationContext(), Msg, Toast.LENGTH_SHORT).show();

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
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters for the post request
                Map<String, String> params = new HashMap<String, String>(); //Creating HashMap object

                //Adding All values to Params.
                params.put("StateId", state.equals("null")?"":state);
                return params;
            }
        };


        rQueue.add(stringRequest);
    }
}
