/*
 * Lets a signed-in user change their password by entering the old password, a new one and a
 * confirmation. The submit handler checks the three fields in order and, only when all pass and
 * the network is up, sends the stored user id with both passwords through MyService. The activity
 * registers itself with MySingleton in onCreate, and the reply comes back as text through
 * setResponseDataForUpdatePassword. A success reply closes the screen and moves the home screen to
 * the dashboard. startDemo plays a timed, one-time help walkthrough over the form.
 */
package melvaza.com.melvaza.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import melvaza.com.melvaza.Model.RequestModel.LoginRequestModel;
import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.PrefManager;
import melvaza.com.melvaza.Others.Utility;
import melvaza.com.melvaza.R;

public class ChangePasswordActivity extends AppCompatActivity
{
	private final String TAG = getClass().getSimpleName();

	private EditText oldPassword,newPassword,confirmPassword;
	private ConstraintLayout parentLayout;
	private Button submit;
	private RelativeLayout backBtn;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		// Registered before any request can be sent, so that the object returned by MySingleton
		// refers to this instance.
		MySingleton.setChangePasswordActivity(this);
		submit = findViewById(R.id.submit);
		backBtn = findViewById(R.id.backBtnLayout);
		mContext = this;
		parentLayout = findViewById(R.id.parentLayout);

		oldPassword = findViewById(R.id.etOldPass);
		newPassword = findViewById(R.id.etNewPass);
		confirmPassword = findViewById(R.id.etconfirmNewPass);

		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The checks run as an else-if chain, so only the first failing one shows a
				// snackbar: old password, new password, confirm password, then equality. For
				// example, new "abc" with confirm "abd" passes the empty checks and stops at the
				// mismatch message.
				if(oldPassword.getText().toString().equals(null) || oldPassword.getText().toString().equals(""))
				{
					Utility.showSnack(mContext,parentLayout,"username can't be empty");
				}
				else
				{
					if(newPassword.getText().toString().equals(null) || newPassword.getText().toString().equals(""))
					{
						Utility.showSnack(mContext,parentLayout,"password can't be empty");
					}
					else if(confirmPassword.getText().toString().equals(null) || confirmPassword.getText().toString().equals(""))
					{
						Utility.showSnack(mContext,parentLayout,"confirm password can't be empty");
					}
					else if(!newPassword.getText().toString().equals(confirmPassword.getText().toString()))
					{
						Utility.showSnack(mContext,parentLayout,"password & confirm password are different");
					}
					else
					{
						// Connectivity is checked only after the form is valid, so an offline user
						// with a bad form sees the form error first.
						if (Utility.isNetworkConnected(mContext))
						{
							// The user id comes from PrefManager rather than from the form; the
							// passwords are passed exactly as typed, with no trimming.
							LoginRequestModel loginRequestModel = new LoginRequestModel(PrefManager.getUserId(mContext),oldPassword.getText().toString(),newPassword.getText().toString());
							MyService.startActionUpdatePassword(mContext,loginRequestModel);
						}
						else
						{
							Utility.showSnack(mContext, parentLayout, "No Internet Connection");
						}

					}
				}
			}
		});

		// Tapping any of the three fields turns its cursor on; nothing in this class turns it off
		// again.
		oldPassword.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				oldPassword.setCursorVisible(true);
			}
		});


		newPassword.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				newPassword.setCursorVisible(true);
			}
		});


		confirmPassword.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				confirmPassword.setCursorVisible(true);
			}
		});

	}

	/**
	 * Each help bubble is shown for 2500 ms, one after another (old, new, confirm, create), so the
	 * walkthrough lasts 10 s. The flag "changePassword" in the "demo" preferences is written only
	 * in the last callback, so leaving the screen earlier lets the walkthrough play again on the
	 * next visit.
	 */
	private void startDemo() {
		final SharedPreferences sharedPreferences = mContext.getSharedPreferences("demo", 0);
		boolean isDemoDone = sharedPreferences.getBoolean("changePassword", false);
		if (!isDemoDone) {
			findViewById(R.id.blackOverlay).setVisibility(View.VISIBLE);
			// swallow touches while the help overlay is shown
			findViewById(R.id.blackOverlay).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			findViewById(R.id.oldPasswordHelp).setVisibility(View.VISIBLE);
			// Each step schedules the next from inside its own run(), which keeps the bubbles
			// strictly in order.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					findViewById(R.id.oldPasswordHelp).setVisibility(View.GONE);
					findViewById(R.id.newPasswordHelp).setVisibility(View.VISIBLE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							findViewById(R.id.newPasswordHelp).setVisibility(View.GONE);
							findViewById(R.id.confirmPasswordHelp).setVisibility(View.VISIBLE);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									findViewById(R.id.confirmPasswordHelp).setVisibility(View.GONE);
									findViewById(R.id.createNewPasswordHelp).setVisibility(View.VISIBLE);
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											findViewById(R.id.blackOverlay).setVisibility(View.GONE);
											findViewById(R.id.createNewPasswordHelp).setVisibility(View.GONE);
											SharedPreferences.Editor editor = sharedPreferences.edit();
											editor.putBoolean("changePassword", true);
											editor.apply();
										}
									}, 2500);
								}
							}, 2500);
						}
					}, 2500);
				}
			}, 2500);
		}
	}
	/**
	 * Handles the server reply to the update request: responseData holds the JSON body and reason
	 * holds a separate text message. Either, both or neither may be non-empty, and both can
	 * produce a toast in one call.
	 */
	public void setResponseDataForUpdatePassword(String responseData, String reason)
	{
		try
		{
			// All three fields are cleared before the reply is examined, so after a failure the
			// user must type everything again.
			oldPassword.setText("");
			newPassword.setText("");
			confirmPassword.setText("");

			if (responseData != null && !responseData.equals(""))
			{

				Log.e("trttr", "response:" + responseData);

				JSONObject jsonObject = new JSONObject(responseData);
				int errorCode = jsonObject.getInt("ErrorCode");
				String errorMessage = jsonObject.getString("ErrorMessage");
				// An ErrorCode of 0 is treated as success. Any other value leaves the screen open
				// and shows the server's ErrorMessage.
				if (errorCode == 0)
				{
					// The home screen is told to go to its dashboard only if MySingleton still
					// holds one.
					finish();
					if(MySingleton.getHomeActivity()!=null)
						MySingleton.getHomeActivity().goToDashBoard();
					Toast.makeText(ChangePasswordActivity.this,""+errorMessage , Toast.LENGTH_SHORT).show();

				}
				else
				{
					Toast.makeText(ChangePasswordActivity.this,errorMessage , Toast.LENGTH_SHORT).show();
				}


			}

			if (reason != null && !reason.equals(""))
			{
				Toast.makeText(ChangePasswordActivity.this,""+reason , Toast.LENGTH_SHORT).show();
			}

		}
		catch (JSONException jsonException)
		{
			// A body that is not JSON, or that lacks either key, ends here: the trace is printed
			// and no toast is shown for the body.
			jsonException.printStackTrace();
		}
	}
}
