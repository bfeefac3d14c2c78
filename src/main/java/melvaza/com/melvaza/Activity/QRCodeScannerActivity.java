/*
 * Lets the user submit a product code, either typed in or filled from a scan, and handles the
 * server's answer. onCreate asks for camera permission on Android 6.0 and later when it is not yet
 * granted, and registers the activity with MySingleton. scanNow opens ScanActivity for a result.
 * Submit sends the user id and code through MyService.startActionScanCode behind a progress
 * dialog. getQRCodeApiResponse then closes that dialog and clears the field; on a server reply it
 * shows the message, refreshes the points and finishes.
 */
package melvaza.com.melvaza.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import melvaza.com.melvaza.Model.RequestModel.ScanCodeModel;
import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.PrefManager;
import melvaza.com.melvaza.Others.Utility;
import melvaza.com.melvaza.R;

public class QRCodeScannerActivity extends AppCompatActivity {

    private RelativeLayout backBtn;
    private Button submitBtn,scanNow;
    private EditText etbarCode;
    private Context context;
    private  ProgressDialog pd;
        private String TAG="QRCodeScannerActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scanner);
        context = this;

        // The SDK check keeps requestPermissions, an API 23 Activity method, from running on older
        // versions; ContextCompat works on all versions.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions( new String[] {Manifest.permission.CAMERA}, 5);}

        submitBtn = findViewById(R.id.submit);
        MySingleton.setQrCodeScannerActivity(QRCodeScannerActivity.this);
        etbarCode=findViewById(R.id.etBarCode);
        backBtn = findViewById(R.id.backRelativeLayout);
        scanNow=findViewById(R.id.scanNowBtn);
        scanNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 is the one onActivityResult accepts to fill the code field.
                Intent intent=new Intent(QRCodeScannerActivity.this,ScanActivity.class);
                startActivityForResult(intent,2);
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field is rejected before the network check, so no progress dialog or
                // request is started.
                if (etbarCode.getText().length()==0){
                    Toast.makeText(QRCodeScannerActivity.this,"Please Enter code",Toast.LENGTH_SHORT).show();
                }else {

                    if (Utility.isNetworkConnected(context)) {

                        // pd is created only here; getQRCodeApiResponse dismisses it first, so it
                        // expects a submit to have run.
                        pd=new ProgressDialog(QRCodeScannerActivity.this,R.style.MyAlertDialogStyle);
                        pd.setMessage("loading");
                        pd.show();

                        String barcode=etbarCode.getText().toString();
                        Log.e(TAG, "code :" + barcode);

                        // The request carries the stored user id and the code text exactly as
                        // entered, without trimming.
                        ScanCodeModel scanCodeModel = new ScanCodeModel(PrefManager.getUserId(context), barcode);
                        MyService.startActionScanCode(context, scanCodeModel);

                    } else {
                        Toast.makeText(context, "please check your internet connection", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

    }

    /**
     * One-time walkthrough gated by the "qr" flag in the "demo" preferences. An overlay and three
     * help views are shown in turn for 2500 ms each, 7.5 s in total, and then everything is hidden
     * and the flag is set. The overlay's empty click listener swallows taps meanwhile.
     */
    private void startDemo() {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("demo", Context.MODE_PRIVATE);
        boolean firstTime = sharedPreferences.getBoolean("qr", false);
        if (firstTime) {
            return;
        }
        findViewById(R.id.blackOverlay).setVisibility(View.VISIBLE);
        findViewById(R.id.blackOverlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.barcodeHelp).setVisibility(View.VISIBLE);
        findViewById(R.id.demoSV).setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.barcodeHelp).setVisibility(View.GONE);
                findViewById(R.id.scanBarcodeHelp).setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.scanBarcodeHelp).setVisibility(View.GONE);
                        findViewById(R.id.submitBarcodeHelp).setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.blackOverlay).setVisibility(View.GONE);
                                findViewById(R.id.submitBarcodeHelp).setVisibility(View.GONE);
                                findViewById(R.id.demoSV).setVisibility(View.GONE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("qr", true);
                                editor.apply();
                            }
                        }, 2500);
                    }
                }, 2500);
            }
        }, 2500);
    }



    /**
     * The field is filled only for request code 2 with data and a non-empty CODE extra. Every
     * other case, including a scan that returns no data, clears it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && data != null) {
            String barCodeValue = data.getStringExtra("CODE");
            if (barCodeValue != null && !barCodeValue.equals("")) {
                etbarCode.setText(barCodeValue);
            }else {
                etbarCode.setText("");
            }

        }else {
            etbarCode.setText("");
        }
    }

    /**
     * Takes either a response or an error string. The progress dialog is dismissed and the field
     * cleared first in both cases.
     */
    public void getQRCodeApiResponse(String qrCodeApiResponse,String error) {
        try {
            pd.dismiss();
            etbarCode.setText("");
            if (qrCodeApiResponse != null && !qrCodeApiResponse.equals("")) {
                JSONObject jsonObject = new JSONObject(qrCodeApiResponse);
                int errorCode = (int) jsonObject.get("ErrorCode");
                String errorMessage = jsonObject.getString("ErrorMessage");
                // ErrorMessage is shown whatever ErrorCode holds, so it serves as the message for
                // both success and failure.
                Toast.makeText(context, "" + errorMessage, Toast.LENGTH_SHORT).show();
                // Any parsed reply triggers a points refresh and closes this screen, returning to
                // the previous one.
                MyService.startServiceForPoints(context);
                finish();
            }

            // The error path only shows a toast; the activity stays open with the field already
            // cleared.
            if (error != null && !error.equals("")) {
                Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
