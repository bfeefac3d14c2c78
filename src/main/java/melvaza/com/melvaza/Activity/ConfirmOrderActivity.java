/*
 * Shows the confirmation after a reward redemption is submitted. The product name and the order
 * number arrive as intent extras, and the order number is coloured. Opening the screen starts the
 * points service. Leaving it by either the on-screen back control or the system back key asks
 * MyService to refresh the cart, then closes the cart and review-item screens that MySingleton
 * still holds.
 */
package melvaza.com.melvaza.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.R;

public class ConfirmOrderActivity extends AppCompatActivity {

    RelativeLayout backBtn;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        TextView msgTxt = findViewById(R.id.msg);
        Intent i = getIntent();
        String msg1 = i.getStringExtra("msg");

        context=ConfirmOrderActivity.this;
        MyService.startServiceForPoints(context);
        // the order number is highlighted after the fixed message
        String text = "Congratulations!\n\nYour redemption request for\n"+getIntent().getStringExtra("ProductName")+"\nis submitted successfully.\nYour Reward will reach you in next 4-6 weeks, as per availability in your area.\n\nFor further communication and reference, your order number is ";
        // The span starts at text.length() and ends at the full length, so it covers exactly the
        // appended order number. With a text of length 200 and "A123", it covers 200..204.
        SpannableString ss1 = new SpannableString(text+msg1);
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#F68a33")), text.length(), ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgTxt.setText(ss1);

        backBtn=findViewById(R.id.backRelativeLayout);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back control repeats the cleanup done in onBackPressed and then
                // calls finish() itself.
                MyService.startActionForViewCart(context);
                if (MySingleton.getCartActivity()!= null)
                {
                    MySingleton.getCartActivity().finishActivity();
                }
                if(MySingleton.getReviewItemActivity()!=null)
                {
                    MySingleton.getReviewItemActivity().finishReviewItemActivity();
                }
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this screen first; the cart refresh and the closing of
        // the other screens follow.
        super.onBackPressed();
        MyService.startActionForViewCart(context);

        if (MySingleton.getCartActivity()!= null)
        {
            MySingleton.getCartActivity().finishActivity();
        }
        if(MySingleton.getReviewItemActivity()!=null)
        {
            MySingleton.getReviewItemActivity().finishReviewItemActivity();
        }
    }

}
