/*
 * Reads the device name and appearance characteristics and passes each result, possibly null,
 * unchanged to the config package's Utils.convertByteArrToString, which does all decoding; this
 * class adds no null check or trimming of its own.
 */
package hpc.android.firepit.bleservices;

import android.bluetooth.BluetoothGattCharacteristic;

import hpc.android.firepit.bleservices.config.BluetoothLeService;
import hpc.android.firepit.bleservices.config.Utils;

import java.io.UnsupportedEncodingException;

public class GenericAccessProfile {
	public String getDeviceName(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID)
			throws UnsupportedEncodingException {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		return Utils.convertByteArrToString(bGattCharacteristic);
	}

	/**
	 * Appearance goes through the same string conversion as the name.
	 */
	public String getAppearance(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID)
			throws UnsupportedEncodingException {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		return Utils.convertByteArrToString(bGattCharacteristic);
	}
}
