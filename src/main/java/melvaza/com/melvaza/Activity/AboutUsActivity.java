/*
 * Inflates the about layout and makes its back row act like the system back key, so leaving
 * returns to the screen that opened it.
 */
package melvaza.com.melvaza.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import melvaza.com.melvaza.R;

/**
 * Static about screen. Its only wired control is the back button.
 */
public class AboutUsActivity extends AppCompatActivity {
    private RelativeLayout bckBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        bckBtn = (RelativeLayout) findViewById(R.id.backRelativeLayout);
        bckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the default back handling, which finishes this activity and resumes the
                // previous one.
                onBackPressed();
            }
        });
    }
}
