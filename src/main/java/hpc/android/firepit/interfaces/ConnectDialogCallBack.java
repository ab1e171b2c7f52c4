/*
 * Three listener hooks, where the connected hook receives a device name and a Dialog.
 */
package hpc.android.firepit.interfaces;

import android.app.Dialog;

public interface ConnectDialogCallBack {

	void onConnected(String deviceName, Dialog dialog);
	void onForgotSerialNo();
	void onDisConnected();
}
