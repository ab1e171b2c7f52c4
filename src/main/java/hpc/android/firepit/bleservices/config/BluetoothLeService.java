package hpc.android.firepit.bleservices.config;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.IBinder;

import hpc.android.firepit.helpers.GlobalApplication;
import hpc.android.firepit.helpers.ManageServiceCalls;

/**
 * Reads and writes characteristics for the bleservices classes on the app's connected GATT, the
 * same connection ManageServiceCalls uses.
 */
public class BluetoothLeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private BluetoothGatt getBluetoothGatt() {
        return ((GlobalApplication) getApplication()).getBluetoothGatt();
    }

    /**
     * Returns the characteristic once the device has been asked for it, or null when it can't be.
     */
    public BluetoothGattCharacteristic readCustomCharacteristic(String bleGattServiceUUID, String bleGattCharacteristicUUID) {
        return ManageServiceCalls.readCustomCharacteristicByGatt(getBluetoothGatt(), bleGattServiceUUID, bleGattCharacteristicUUID);
    }

    public boolean writeCustomCharacteristic(int value, int formatType, String bleGattServiceUUID, String bleGattCharacteristicUUID) {
        return ManageServiceCalls.writeCustomCharacteristicByGatt(getBluetoothGatt(), value, formatType, bleGattServiceUUID, bleGattCharacteristicUUID);
    }

    public boolean writeCustomCharacteristic(String value, String bleGattServiceUUID, String bleGattCharacteristicUUID) {
        return ManageServiceCalls.writeCustomCharacteristicByGatt(getBluetoothGatt(), value, bleGattServiceUUID, bleGattCharacteristicUUID);
    }
}
