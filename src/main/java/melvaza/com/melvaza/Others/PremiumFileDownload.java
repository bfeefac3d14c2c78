/*
 * Downloads one file from a URL on a background thread into the public Downloads folder as
 * PremiumPriceList.pdf, shows progress in a dialog, and then opens the file in a PDF viewer. The
 * caller passes the URL as the first argument to execute. onPreExecute shows the dialog,
 * doInBackground streams the bytes and reports percentages, and onPostExecute dismisses the dialog
 * and acts on the result. A null result means success; any other string is error text shown in a
 * toast.
 */
package melvaza.com.melvaza.Others;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PremiumFileDownload extends AsyncTask<String,Integer,String> {

    private Context context;
    private ProgressDialog mProgressDialog;
    /**
     * Set by doInBackground to the target path; onPostExecute builds its own File for the same
     * path.
     */
    private File file;

    public PremiumFileDownload(Context context, ProgressDialog mProgressDialog) {
        this.context = context;
        this.mProgressDialog = mProgressDialog;
    }


    @Override
    protected String doInBackground(String... strings) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strings[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("FileDownload", "uable to 200 url" + connection.getResponseCode());
                mProgressDialog.dismiss();
                // The returned text, such as HTTP 404, reaches onPostExecute and appears as
                // Download error: HTTP 404.
                return "HTTP " + connection.getResponseCode();
            }

            //get the file size for the url
            int fileLength = connection.getContentLength();

            //download the file
            input = connection.getInputStream();

            // An existing file with this name is overwritten, because FileOutputStream truncates
            // it.
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PremiumPriceList.pdf");

            output = new FileOutputStream(file);

            byte data[] = new byte[4096];
            long total =0;
            int count;
            while ((count = input.read(data))!=-1){
                if(isCancelled()){
                    input.close();
                    // A cancelled task does not run onPostExecute, so this null result never opens
                    // the viewer.
                    return null;
                }
                total +=count;
                //publishing the progress...
                //after this onProgressUpdate will be called
                if(fileLength > 0){
                    // Progress is reported only when the server sent a length, since
                    // getContentLength gives -1 otherwise. The long product avoids overflow: 2048
                    // bytes of 8192 gives 204800 / 8192 = 25.
                    publishProgress((int)(total * 100 / fileLength));
                }
                output.write(data,0,count);
            }

        }catch (Exception e){
            Log.e("FileDownload", e.getLocalizedMessage(), e);
            mProgressDialog.dismiss();
            // The finally block still closes the streams and disconnects before this value is
            // returned.
            return e.toString();
        }finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        //if we get here, length is known, now set indeterminate to false
        mProgressDialog.setIndeterminate(false);
        // Runs on the UI thread after each publishProgress; values[0] is the percentage from 0 to
        // 100.
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String s) {

        mProgressDialog.dismiss();
        if (s != null)
            Toast.makeText(context,"Download error: "+s, Toast.LENGTH_LONG).show();
        else {
            Toast.makeText(context,"File downloaded", Toast.LENGTH_SHORT).show();

            try{
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PremiumPriceList.pdf");
                // A missing file reports length 0, so nothing is opened for an empty or absent
                // download.
                if (file.length() > 0) {
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    // The authority is the package name plus .provider and must match a
                    // FileProvider declared for the app; a mismatch throws, which the catch below
                    // handles.
                    target.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file), "application/pdf");
                    target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(target);
                }
            }catch (Exception e){
                e.printStackTrace();

            }
        }

    }
}
