/*
 * A single hook that hands the implementer a BluetoothDevice when the setup icon is clicked.
 */
package hpc.android.firepit.interfaces;

import android.bluetooth.BluetoothDevice;

public interface PairedSetupCallBack {
	
	public void onSetupIconClick(BluetoothDevice bluetoothDevice);

}
