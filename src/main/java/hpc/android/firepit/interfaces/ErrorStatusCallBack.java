/*
 * A single hook reporting an error together with a boolean connection flag.
 */
package hpc.android.firepit.interfaces;

public interface ErrorStatusCallBack {
	
	public void onErrorGenerated(boolean isConnected);

}
