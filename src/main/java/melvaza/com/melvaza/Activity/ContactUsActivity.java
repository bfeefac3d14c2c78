/*
 * Static contact page whose only behaviour is a back control that acts as the system back key.
 */
package melvaza.com.melvaza.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import melvaza.com.melvaza.R;

public class ContactUsActivity extends AppCompatActivity
{
	private RelativeLayout backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);

		backBtn = findViewById(R.id.backBtnLayout);

		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Delegates to onBackPressed so the on-screen control and the system key leave the
				// page the same way.
				onBackPressed();
			}
		});
	}

}
