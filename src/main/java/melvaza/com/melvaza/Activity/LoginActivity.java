/*
 * Either skips straight to the home screen for a stored user id, or validates the two fields and
 * starts a login through MyService. The screen first registers itself in MySingleton, which is how
 * MyService later calls setLoginResponse on the main thread. Before sending, it shows a progress
 * dialog that setLoginResponse later dismisses. On success, setLoginResponse writes every profile
 * field into PrefManager, and openHome replaces this screen with HomeActivity. The forgot-password
 * and registration links only start other activities.
 */
package melvaza.com.melvaza.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import melvaza.com.melvaza.Model.RequestModel.LoginRequestModel;
import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.PrefManager;
import melvaza.com.melvaza.Others.Utility;
import melvaza.com.melvaza.R;

/**
 * Launcher screen. Signs the member in with the mobile number and password; the result arrives in
 * setLoginResponse. A member already signed in goes straight to HomeActivity.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText userName, password;
    private LinearLayout parentLayout;
    private Context mContext;
    private ProgressDialog pdlogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A non-empty stored user id means an earlier login succeeded. Returning before
        // setContentView means no layout is inflated and no listeners are set for a screen that
        // closes at once.
        if (!PrefManager.getUserId(mContext).equals("")) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_login);
        // Must happen before any request is started, or deliver finds no login screen and the
        // reply is dropped.
        MySingleton.setLoginActivity(this);

        parentLayout = (LinearLayout) findViewById(R.id.parentLayout);
        userName = (EditText) findViewById(R.id.etUserName);
        password = (EditText) findViewById(R.id.etPassword);
        Button login = (Button) findViewById(R.id.login);
        TextView forgotPassword = (TextView) findViewById(R.id.forgotPassword);
        TextView register = (TextView) findViewById(R.id.register);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is rejected; a value of spaces passes and is sent
                // as typed.
                if (userName.getText().toString().equals("")) {
                    Utility.showSnack(mContext, parentLayout, "mobile number can't be empty");
                } else if (password.getText().toString().equals("")) {
                    Utility.showSnack(mContext, parentLayout, "password can't be empty");
                } else if (Utility.isNetworkConnected(mContext)) {
                    // Kept in a field so setLoginResponse, called later from MyService, can
                    // dismiss the same dialog.
                    pdlogin = new ProgressDialog(LoginActivity.this, R.style.MyAlertDialogStyle);
                    pdlogin.setMessage("loading");
                    pdlogin.show();
                    // The texts are read again here, so the values sent are those present at the
                    // moment of the tap.
                    MyService.startActionLogin(mContext, new LoginRequestModel(userName.getText().toString(), password.getText().toString()));
                } else {
                    Utility.showSnack(mContext, parentLayout, "No Internet Connection");
                }
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, ForgotPasswordActivity.class));
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration reads the typed mobile number from the "bucketno" extra.
                Intent intent = new Intent(mContext, Registration.class);
                intent.putExtra("bucketno", userName.getText().toString());
                startActivity(intent);
            }
        });
    }

    /**
     * ErrorCode 0 stores the member's details and opens the home screen; any other code shows
     * ErrorMessage. A failed request shows the error text.
     */
    public void setLoginResponse(String response, String error) {
        // The dialog is null when no request was started from this screen.
        if (pdlogin != null) pdlogin.dismiss();
        Log.e("status", "Data in Login Activity:" + response);
        try {
            // A failed call arrives with an empty reply, so parsing is skipped and only the error
            // text below is shown. A successful call has an empty error, so only one snack
            // appears.
            if (response != null && !response.equals("")) {
                JSONObject jsonObject = new JSONObject(response);
                // getInt and getString throw JSONException on a missing key, which jumps to the
                // catch below with nothing stored and no message shown.
                int errorCode = jsonObject.getInt("ErrorCode");
                String errorMessage = jsonObject.getString("ErrorMessage");
                // Zero is the only success value; any other code shows the server's ErrorMessage.
                if (errorCode == 0) {
                    // Each getString throws on a missing key. In that case the fields already
                    // written stay stored, and openHome is not reached.
                    PrefManager.setUserId(mContext, jsonObject.getString("UserId"));
                    PrefManager.setUserName(mContext, jsonObject.getString("UserName"));
                    PrefManager.setDisplayName(mContext, jsonObject.getString("DisplayName"));
                    PrefManager.setShopName(mContext, jsonObject.getString("ShopName"));
                    PrefManager.setUserAddress(mContext, jsonObject.getString("Address1"));
                    PrefManager.setUserAddress2(mContext, jsonObject.getString("Address2"));
                    PrefManager.setMobilenumber(mContext, jsonObject.getString("Mobile"));
                    PrefManager.setPhoneNumber(mContext, jsonObject.getString("PhoneNumber"));
                    PrefManager.setEmail(mContext, jsonObject.getString("Email"));
                    PrefManager.setRoleName(mContext, jsonObject.getString("RoleName"));
                    PrefManager.setUserImage(mContext, jsonObject.getString("ProfileImage"));
                    PrefManager.setBalance(mContext, jsonObject.getString("Balance"));
                    // Runs only after every field is stored, so HomeActivity and later screens
                    // read the new values.
                    openHome();
                } else {
                    Utility.showSnack(mContext, parentLayout, errorMessage);
                }
            }
            // Checked separately from the reply, so a failed request still gets a message after
            // the dialog is dismissed.
            if (error != null && !error.equals("")) {
                Utility.showSnack(mContext, parentLayout, error);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * finish removes this screen from the back stack, so back from the home screen does not return
     * to login.
     */
    private void openHome() {
        startActivity(new Intent(mContext, HomeActivity.class));
        finish();
    }
}
