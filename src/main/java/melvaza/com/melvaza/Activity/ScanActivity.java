/*
 * Scans barcodes with the BarcodeReader fragment and returns the first acceptable code to the
 * calling activity. A code is accepted only if it is exactly 16 characters of uppercase letters
 * and digits. An accepted code is returned under the CODE extra with result code 2, and the screen
 * closes.
 */
package melvaza.com.melvaza.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.Barcode;

import info.androidhive.barcode.BarcodeReader;

import java.util.List;
import java.util.regex.Pattern;

import melvaza.com.melvaza.R;

public class ScanActivity extends AppCompatActivity implements BarcodeReader.BarcodeReaderListener {
    ImageView imageView;

    private BarcodeReader barcodeReader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        barcodeReader = (BarcodeReader) getSupportFragmentManager().findFragmentById(R.id.barcode_scanner);
        imageView=(ImageView)findViewById(R.id.backBtn);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onScanned(Barcode barcode) {
        // For example, AB12CD34EF56GH78 passes, while a lowercase value or a 15-character value is
        // only logged and scanning continues.
        if(Pattern.compile("^[A-Z0-9]+$").matcher(barcode.displayValue).matches() && barcode.displayValue.length()==16){
            barcodeReader.playBeep();
            Log.e("barCode", "Bar Code Value :" + barcode.displayValue);
            Intent intent=new Intent();
            intent.putExtra("CODE", barcode.displayValue);
            setResult(2,intent);
            finish();

        }else{
            Log.e("scaned_return",barcode.displayValue);
        }
    }

    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {

    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {

    }

    @Override
    public void onScanError(String errorMessage) {
        // The error is shown, but the screen stays open for another attempt.
        Toast.makeText(getApplicationContext(),
                "Error occurred while scanning " + errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCameraPermissionDenied() {
        // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
        finish();
    }
}
