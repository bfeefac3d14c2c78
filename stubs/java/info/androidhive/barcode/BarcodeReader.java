// Plain stand-in for the androidhive barcode-reader library's BarcodeReader fragment (not the real
// library): no camera is opened and nothing is scanned; the fragment shows a placeholder where the
// camera preview would be. The host activity is its listener, as with the real fragment.
package info.androidhive.barcode;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

public class BarcodeReader extends Fragment {

    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }

    private BarcodeReaderListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (BarcodeReaderListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView preview = new TextView(getContext());
        preview.setGravity(Gravity.CENTER);
        preview.setText("Camera preview");
        return preview;
    }

    /** The stand-in makes no sound. */
    public void playBeep() {
    }
}
