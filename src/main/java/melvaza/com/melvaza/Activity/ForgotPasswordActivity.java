/*
 * Requests a password reset for the entered username. Submit checks that the field is not empty
 * and that the network is up, shows a blocking "loading" dialog, and hands the username to
 * MyService. The activity registers itself with MySingleton, and the reply arrives through
 * setResponseDataForForgotPassword. That method dismisses the dialog and, on success, closes the
 * screen.
 */
package melvaza.com.melvaza.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import melvaza.com.melvaza.Model.RequestModel.LoginRequestModel;
import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.Utility;
import melvaza.com.melvaza.R;

public class ForgotPasswordActivity extends AppCompatActivity {

    private TextInputEditText userName;
    private ConstraintLayout parentLayout;
    private Button submit;
    private Context mContext;
    /**
     * Created anew on each valid submit and dismissed by the response method, so the response
     * method needs a submit to have happened first.
     */
    private ProgressDialog pdlogin;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        MySingleton.setForgotPasswordActivity(this);

        parentLayout=(ConstraintLayout)findViewById(R.id.parentLayout);
        userName=(TextInputEditText) findViewById(R.id.etUserName);
        mContext=this;
        submit=(Button) findViewById(R.id.submit);

        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(userName.getText().toString().equals(null) || userName.getText().toString().equals(""))
                {
                    Utility.showSnack(mContext,parentLayout,"username can't be empty");
                }
                else
                {
                    if (Utility.isNetworkConnected(mContext))
                    {
                        // The dialog is shown before the request is started, so it is already
                        // visible when the service begins.
                        pdlogin = new ProgressDialog(ForgotPasswordActivity.this,R.style.MyAlertDialogStyle);
                        pdlogin.setMessage("loading");
                        pdlogin.show();

                        // Only the username is passed, through the single-argument
                        // LoginRequestModel constructor.
                        LoginRequestModel loginRequestModel = new LoginRequestModel(userName.getText().toString());
                        MyService.startActionForgotPassword(mContext,loginRequestModel);
                    }
                    else
                    {
                        Utility.showSnack(mContext, parentLayout, "No Internet Connection");
                    }
                }
            }
        });
    }

    /**
     * Dismisses the loading dialog and then reads the JSON body. The casts expect ErrorCode to be
     * an integer and ErrorMessage a string.
     */
    public void setResponseDataForForgotPassword(String responseData, String reason) {

        pdlogin.dismiss();
        Log.e("status", "Data in Login Activity:" + responseData);
        try {
            if (responseData != null && !responseData.equals(""))
            {
                JSONObject jsonObject = new JSONObject(responseData);
                int errorCode = (int) jsonObject.get("ErrorCode");
                String errorMessage = (String) jsonObject.get("ErrorMessage");
                // Unlike the change-password reply, here only ErrorCode 1 counts as failure. It
                // shows a snackbar, keeps the screen open and returns early, which also skips the
                // reason toast. Any other code shows a toast and finishes the screen.
                if (errorCode == 1) {
                    Utility.showSnack(mContext, parentLayout, errorMessage);
                    return;
                } else {
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            // Reached after a success or when there is no body, so a reason can appear in addition
            // to the success toast.
            if (reason != null && !reason.equals("")) {
                Toast.makeText(mContext, "" + reason, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }
}
