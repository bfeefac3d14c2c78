/*
 * Shows the terms-and-conditions layout, whose content comes entirely from the layout file; the
 * only wired control is the back area, which calls onBackPressed to return to the previous screen.
 */
package melvaza.com.melvaza.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import melvaza.com.melvaza.R;

public class TermsAndConditionActivity extends AppCompatActivity {
    private RelativeLayout bckBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        bckBtn = (RelativeLayout)findViewById(R.id.backRelativeLayout);
        bckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
