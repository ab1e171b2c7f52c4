package hpc.android.firepit.btutils;

import android.bluetooth.BluetoothDevice;

/**
 * Receives each device an LE scan finds, on the UI thread.
 */
public interface ScanDeviceCallback {

    void updateDeviceList(BluetoothDevice device);
}
