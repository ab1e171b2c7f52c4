/*
 * Writes a memory request and reads the reply through BluetoothLeService: the request goes out as
 * an unsigned 32-bit value, and the reply is a single unsigned byte.
 */
package hpc.android.firepit.bleservices;

import android.bluetooth.BluetoothGattCharacteristic;

import hpc.android.firepit.bleservices.config.BluetoothLeService;

import java.io.UnsupportedEncodingException;

public class DebugService {
	public void setMemoryRequest(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID,
			int value) {

		bleService.writeCustomCharacteristic(value, BluetoothGattCharacteristic.FORMAT_UINT32, bleGattServiceUUID,
				bleGattCharacteristicUUID);
	}

	public String getMemoryResponse(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID)
			throws UnsupportedEncodingException {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		if (bGattCharacteristic == null) {
			return null;
		}
		// Reads byte 1 only, skipping byte 0, and returns it as a decimal string from 0 to 255;
		// null when the read yields no characteristic.
		int value = bGattCharacteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8, 1);
		return value + "";
	}
}
