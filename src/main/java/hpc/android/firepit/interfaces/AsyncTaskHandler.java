/*
 * Splits a task into a String-producing step and a step that receives a String result.
 */
package hpc.android.firepit.interfaces;

public interface AsyncTaskHandler {

	public String doInBackground();
	
	public void onPostExecute(String result);
}
