// Plain stand-in for Google Play services Vision's Barcode (not the real library): only the
// decoded text the app reads.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public String displayValue;

    public Barcode(String displayValue) {
        this.displayValue = displayValue;
    }
}
