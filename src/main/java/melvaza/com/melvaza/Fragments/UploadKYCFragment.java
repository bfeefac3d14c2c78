/*
 * Lets the user pick up to four identity and shop images and upload them together, each image
 * tagged with one of the four field-name constants. Each browse button records its key in the
 * static Type field, requests storage read permission if it is missing, and opens a system image
 * chooser. onActivityResult then reads Type, shows a numbered label in that section and stores the
 * picked image in fileMap under that key as a Base64 JPEG string. The upload button starts
 * MyService and hands fileMap to MySingleton. setUploadResponseData later resets the form and
 * reports the server's ErrorCode and ErrorMessage, while arrow icons expand and collapse each
 * document section.
 */
package melvaza.com.melvaza.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.Utility;
import melvaza.com.melvaza.R;

public class UploadKYCFragment extends Fragment {


    /**
     * Request code that showFileChooser passes to startActivityForResult and that onActivityResult
     * matches; results with any other request code are ignored there.
     */
    private static final int PICK_FILE_REQUEST = 1;
    /**
     * Running number for the label shown after each accepted pick, in any section: the label is
     * "image" plus this value, and the value is then incremented. Picking PAN and then Aadhar
     * shows image1 and image2, and picking PAN again shows image3. setUploadResponseData resets it
     * to 1.
     */
    int imageCount=1;

    /**
     * Request code for the storage permission request; onRequestPermissionsResult matches on it.
     */
    private static final int REQUEST_PERMISSION =  3;
    /**
     * Keys of fileMap, one per document section. The upload button requires the SF, Aadhar and PAN
     * keys, while the DL key is optional.
     */
    public static final String SF_IMAGE_BYTES_FIELD_NAME = "SFPimageBytes";
    public static final String AADHAR_CARDIMAGE_BYTES_FIELD_NAME = "AadharCardimageBytes";
    public static final String PAN_CARDIMAGE_BYTES_FIELD_NAME = "PanCardimageBytes";
    public static final String DL_IMAGE_BYTES_FIELD_NAME = "DLimageBytes";

    /**
     * Key of the section whose browse button was pressed last. Because it is static, every
     * instance of the fragment shares it, and it keeps its value from the chooser launch until
     * onActivityResult. An empty value matches no section.
     */
    private static String Type = "";

    private Button uploadBtn;
    private String selectedFilePath;


    private ImageView shopUpArrow,shopDownArrow,dlUpArrow,dlDownArrow,aadharDownArrow,aadharUpArrow,panCardDownArrow,panCardUpArrow;
    private TextView dlFile,shopTv,aadharTv,pancARDFile;
    private RelativeLayout shopLayout,drivingLicenceLayout,aadharLayout,panCardLayout;
    private Button shopBrowseBtn, aadharCardBrowseBtn, dlBrowseBtn,panCardBrowseBtn;


    /**
     * Copy of Type taken at the start of onActivityResult and used as the fileMap key.
     */
    String fieldName = "";

    /**
     * Picked images by section key, each value a Base64 JPEG string. Putting the same key again
     * replaces the earlier image, so each section holds at most one.
     */
    Map<String, String> fileMap = new HashMap<>();

    private View view;

    private String TAG = UploadKYCFragment.class.getSimpleName();

    private FrameLayout parentLayout;
    private ProgressDialog pd;

    private String SERVER_URL = "http://kyc-upload.example/api/UploadFiles";

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the delayed runnables in startDemo look up views through it.
        view = inflater.inflate(R.layout.fragment_upload_kyc, container, false);

        dlFile = (TextView) view.findViewById(R.id.dlFileTv);
        pancARDFile = (TextView) view.findViewById(R.id.pancardFile);
        shopTv = (TextView) view.findViewById(R.id.shopFileText);
        aadharTv = (TextView) view.findViewById(R.id.aadharFileText);

        parentLayout = (FrameLayout) view.findViewById(R.id.parentLayout);

        // Registers this instance with MySingleton.
        MySingleton.setUploadKYCFragment(this);
        // Asks for storage read permission as soon as the screen is built, unless it is already
        // granted.
        requestStoragePermission();
        // Each newly created view starts with no selections, even when the same fragment instance
        // builds its view again.
        fileMap.clear();


        panCardBrowseBtn = (Button) view.findViewById(R.id.panCardBrowseBtn);
        aadharCardBrowseBtn = (Button) view.findViewById(R.id.aadharCardBrowseBtn);
        dlBrowseBtn = (Button) view.findViewById(R.id.dlBrowseBtn);
        shopBrowseBtn =  (Button) view.findViewById(R.id.shopBrowseBtn);

        // Each browse button follows the same steps: ensure the permission, record its section key
        // in Type, then open the chooser. The chooser opens without waiting for the permission
        // answer.
        panCardBrowseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
                Type = PAN_CARDIMAGE_BYTES_FIELD_NAME;
                showFileChooser(Type);
            }
        });

        aadharCardBrowseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
                Type = AADHAR_CARDIMAGE_BYTES_FIELD_NAME;
                showFileChooser(Type);
            }
        });

        dlBrowseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
                Type = DL_IMAGE_BYTES_FIELD_NAME;
                showFileChooser(Type);
            }
        });

        shopBrowseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
                Type = SF_IMAGE_BYTES_FIELD_NAME;
                showFileChooser(Type);
            }
        });

        uploadBtn = (Button) view.findViewById(R.id.upload);


        shopLayout = (RelativeLayout) view.findViewById(R.id.shopRl);
        drivingLicenceLayout = (RelativeLayout) view.findViewById(R.id.dlRl);
        aadharLayout = (RelativeLayout) view.findViewById(R.id.aadharRl);
        panCardLayout = (RelativeLayout) view.findViewById(R.id.panCardRl);

        dlDownArrow = (ImageView) view.findViewById(R.id.drivingLicencedownArraow);
        dlUpArrow = (ImageView) view.findViewById(R.id.drivingLicenceupArrow);
        // Each section has a down/up arrow pair. Down shows the section body and swaps to the up
        // arrow, and up hides it and swaps back, so exactly one arrow of the pair is visible after
        // any click.
        dlDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drivingLicenceLayout.setVisibility(View.VISIBLE);
                dlDownArrow.setVisibility(View.GONE);
                dlUpArrow.setVisibility(View.VISIBLE);
            }
        });

        dlUpArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drivingLicenceLayout.setVisibility(View.GONE);
                dlDownArrow.setVisibility(View.VISIBLE);
                dlUpArrow.setVisibility(View.GONE);
            }
        });


        shopDownArrow = (ImageView) view.findViewById(R.id.shopdownArraow);
        shopUpArrow = (ImageView) view.findViewById(R.id.shopupArrow);
        shopDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopLayout.setVisibility(View.VISIBLE);
                shopDownArrow.setVisibility(View.GONE);
                shopUpArrow.setVisibility(View.VISIBLE);
            }
        });

        shopUpArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopLayout.setVisibility(View.GONE);
                shopDownArrow.setVisibility(View.VISIBLE);
                shopUpArrow.setVisibility(View.GONE);
            }
        });




        aadharDownArrow = (ImageView) view.findViewById(R.id.aadhardownArraow);
        aadharUpArrow = (ImageView) view.findViewById(R.id.aadharupArrow);
        aadharDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aadharLayout.setVisibility(View.VISIBLE);
                aadharDownArrow.setVisibility(View.GONE);
                aadharUpArrow.setVisibility(View.VISIBLE);
            }
        });

        aadharUpArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aadharLayout.setVisibility(View.GONE);
                aadharDownArrow.setVisibility(View.VISIBLE);
                aadharUpArrow.setVisibility(View.GONE);
            }
        });


        panCardDownArrow = (ImageView) view.findViewById(R.id.panCarddownArraow);
        panCardUpArrow = (ImageView) view.findViewById(R.id.panCardupArrow);
        panCardDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panCardLayout.setVisibility(View.VISIBLE);
                panCardDownArrow.setVisibility(View.GONE);
                panCardUpArrow.setVisibility(View.VISIBLE);
            }
        });

        panCardUpArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panCardLayout.setVisibility(View.GONE);
                panCardDownArrow.setVisibility(View.VISIBLE);
                panCardUpArrow.setVisibility(View.GONE);
            }
        });


        // Checks run in order: network, then at least one file, then the three required keys, and
        // the progress dialog appears only when all pass. For example, a map with PAN, Aadhar and
        // DL but no SF key gets the "please select all files" toast.
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isNetworkConnected(getContext())) {
                    if (fileMap.size() == 0) {
                        Toast.makeText(getContext(), "please select atleast one file", Toast.LENGTH_SHORT).show();
                    } else {
                        if (fileMap.keySet().contains("PanCardimageBytes") && fileMap.keySet().contains("AadharCardimageBytes")
                                && fileMap.keySet().contains("SFPimageBytes")) {
                            // Kept in a field so setUploadResponseData can dismiss it.
                            pd = new ProgressDialog(getContext(), R.style.MyAlertDialogStyle);
                            pd.setMessage("uploading...");
                            pd.show();
                            // The service is started before the map is handed to MySingleton.
                            MyService.startActionForFiles(getContext());
                            MySingleton.setFileMapData(fileMap);
                        } else {
                            Toast.makeText(getContext(), "please select all files", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Utility.showSnack(getContext(), parentLayout, "No Internet Connection");
                }
            }
        });

        return view;
    }

    /**
     * Opens a system chooser limited to image MIME types. The fieldName extra goes on the inner
     * intent, but onActivityResult takes the section from Type rather than from the returned
     * intent.
     */
    private void showFileChooser(String fieldName)
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra("fieldName",fieldName);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), PICK_FILE_REQUEST);
    }

    /**
     * Returns at once when read access is already granted. Otherwise it requests the permission
     * under REQUEST_PERMISSION, and the answer arrives in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return;

        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE)){
        }
        //And finally ask for the permission
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == REQUEST_PERMISSION){
            if(grantResults.length >0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            }else {
            }
        }
    }

    /**
     * Plays a one-time walkthrough unless the "kyc" flag in the "demo" preferences is set: a dark
     * overlay and three help views shown in turn for 2500 ms each. At 7500 ms it hides everything
     * and only then stores the flag, so leaving the screen before the last step makes the demo
     * play again next time.
     */
    private void startDemo()
    {
        final SharedPreferences pref = getActivity().getSharedPreferences("demo", Context.MODE_PRIVATE);
        boolean check = pref.getBoolean("kyc",false);

        if(check)
            return;

        view.findViewById(R.id.blackOverlay).setVisibility(View.VISIBLE);

        view.findViewById(R.id.demoSV).setVisibility(View.VISIBLE);
        // The empty click listener makes the demo view clickable, so taps on it are consumed
        // instead of passing to views behind it.
        view.findViewById(R.id.demoSV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        view.findViewById(R.id.browseHelp).setVisibility(View.VISIBLE);

        // Nested postDelayed calls chain the steps: each runnable schedules the next, so the steps
        // fire 2500, 5000 and 7500 ms after the call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.findViewById(R.id.browseHelp).setVisibility(View.GONE);
                view.findViewById(R.id.documentTypeHelp).setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.findViewById(R.id.documentTypeHelp).setVisibility(View.GONE);
                        view.findViewById(R.id.submitDocumentHelp).setVisibility(View.VISIBLE);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.findViewById(R.id.submitDocumentHelp).setVisibility(View.GONE);
                                view.findViewById(R.id.demoSV).setVisibility(View.GONE);
                                view.findViewById(R.id.blackOverlay).setVisibility(View.GONE);

                                SharedPreferences.Editor editor = pref.edit();
                                editor.putBoolean("kyc",true);
                                editor.apply();
                            }
                        },2500);
                    }
                },2500);
            }
        },2500);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Type is copied before any result check, so fieldName is updated even when the pick is
        // cancelled.
        fieldName = Type;


        // A cancelled or failed pick changes nothing except fieldName.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == PICK_FILE_REQUEST) {
            if (data == null) {
                //no data present
                return;
            }

            Uri selectedFileUri = data.getData();


            // A null Uri shows the toast and stores nothing.
            if (selectedFileUri == null || selectedFileUri.equals("")) {
                Toast.makeText(getContext(), "Cannot upload file to server", Toast.LENGTH_SHORT).show();
            } else {
                File selectedFile = new File(selectedFileUri.getPath());//create path from uri

                // Only the PAN branch also resolves a filesystem path into selectedFilePath; the
                // other branches just show the numbered label. If Type matches none of the keys,
                // no label changes, but the image is still stored under that key.
                if(Type.equals(PAN_CARDIMAGE_BYTES_FIELD_NAME)){
                    pancARDFile.setVisibility(View.VISIBLE);
                    selectedFilePath = getRealPathFromURI(getContext(), selectedFileUri);
                    pancARDFile.setText("image"+imageCount++);
                }else if(Type.equals(AADHAR_CARDIMAGE_BYTES_FIELD_NAME)){
                    aadharTv.setVisibility(View.VISIBLE);
                    aadharTv.setText("image"+imageCount++);
                }else if(Type.equals(DL_IMAGE_BYTES_FIELD_NAME)){
                    dlFile.setVisibility(View.VISIBLE);
                    dlFile.setText("image"+imageCount++);
                }else if(Type.equals(SF_IMAGE_BYTES_FIELD_NAME)){
                    shopTv.setVisibility(View.VISIBLE);
                    shopTv.setText("image"+imageCount++);
                }

                // Decoding and re-encoding run here on the main thread. If conversion fails, the
                // key is still stored with a null value and counts toward the upload checks.
                fileMap.put(fieldName, convertFileToString(selectedFileUri));
            }
        }
    }

    /**
     * Looks up the MediaStore DATA column for the Uri and returns the value from the first row.
     * Any failure, such as a null cursor, a missing column or an empty result, is logged and
     * yields an empty string. The cursor is closed in every case.
     */
    private String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            Log.e(TAG, "getRealPathFromURI Exception : " + e.toString());
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Re-encodes the picked image as JPEG and returns it Base64-encoded
    private String convertFileToString(Uri selectedFileUri) {
        try {
            // Reads through the content resolver, so content Uris returned by the chooser work
            // without a file path.
            InputStream in = getContext().getContentResolver().openInputStream(selectedFileUri);
            Bitmap bm = BitmapFactory.decodeStream(in);
            in.close();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 100 keeps the JPEG as close to the decoded bitmap as the format allows, so
            // the output can be larger than the source file.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] imageByteArray = stream.toByteArray();

            // Base64.DEFAULT inserts line breaks into the output string.
            return Base64.encodeToString(imageByteArray, Base64.DEFAULT);

        } catch (Exception e) {
            // Any failure is logged and yields null, including an undecodable image, for which
            // decodeStream returns null.
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
        return null;
    }

    /**
     * Resets the form before reading the response: dismisses the upload dialog, restarts label
     * numbering, empties fileMap and clears the four labels. The user must therefore pick all
     * required images again whatever the outcome. Expects pd to have been created by the upload
     * button.
     */
    public void setUploadResponseData(String response, String msg) {
        pd.dismiss();
        imageCount = 1;
        fileMap.clear();

        pancARDFile.setText("");
        aadharTv.setText("");
        dlFile.setText("");
        shopTv.setText("");

        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(response);


                // ErrorCode 0 means success and navigates to the dashboard when a HomeActivity is
                // registered in MySingleton. The ErrorMessage toast appears for every parsed
                // response, success or not.
                int errorCodeInt = (Integer) jsonObject.get("ErrorCode");

                if (errorCodeInt == 0) {
                    if (MySingleton.getHomeActivity() != null) {
                        MySingleton.getHomeActivity().goToDashBoard();
                    }
                }

                String errorMessage = jsonObject.getString("ErrorMessage");

                Toast.makeText(getContext(),errorMessage,Toast.LENGTH_SHORT).show();


            } catch (
                    JSONException e) {
                // A malformed response is only logged, because the form has already been reset.
                e.printStackTrace();
            }
        }

        // A non-empty msg is shown as a snackbar whatever the response holds, so both a toast and
        // a snackbar can appear.
        if (msg != null && !msg.equals("")) {
            Utility.showSnack(getContext(), parentLayout, msg);
        }
    }
}
