/*
 * Success and failure hooks; success passes a serial number, device id and Dialog, failure only
 * the Dialog.
 */
package hpc.android.firepit.interfaces;

import android.app.Dialog;

public interface DeviceIdentifierCallBack {

	public void onSuccess(String strSerialNo, String strDevcieId, Dialog dialog);
	public void onFailure(Dialog dialog);

}
