package hpc.android.firepit.bleservices.config;

import android.bluetooth.BluetoothGattCharacteristic;

import java.io.UnsupportedEncodingException;

public class Utils {

    /**
     * The characteristic's value as UTF-8 text, or null for a null characteristic.
     */
    public static String convertByteArrToString(BluetoothGattCharacteristic characteristic)
            throws UnsupportedEncodingException {
        if (characteristic == null) {
            return null;
        }
        return new String(characteristic.getValue(), "UTF-8");
    }
}
