/*
 * Runs one AsyncTaskHandler job off the UI thread while a modal, indeterminate progress dialog
 * shows the given message. onPreExecute shows the dialog, the handler's doInBackground result goes
 * to its onPostExecute on the UI thread, and the dialog is dismissed after that.
 */
package hpc.android.firepit.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import hpc.android.firepit.interfaces.AsyncTaskHandler;

public class CustomAsyncTask extends AsyncTask<String, String, String> {
    private AsyncTaskHandler asyncTaskHandler;
    private ProgressDialog progressDialog;
    private Context context;
    private String msg;

    public CustomAsyncTask(AsyncTaskHandler asyncTaskHandler, Context context, String msg) {
        this.asyncTaskHandler = asyncTaskHandler;
        this.context = context;
        this.msg = msg;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context, "", msg, true);
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
       // The execute arguments are ignored, because the handler does all the work and supplies the
       // result.
       return asyncTaskHandler.doInBackground();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        asyncTaskHandler.onPostExecute(result);

        if (progressDialog != null) {
            // dismiss can throw IllegalArgumentException when the dialog's window is no longer
            // attached, and that case is ignored.
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {

            }
            progressDialog = null;
        }
        super.onPostExecute(result);
    }
}
