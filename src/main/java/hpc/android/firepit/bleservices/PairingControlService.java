/*
 * Reads the pairing-mode flag and writes the pairing command through BluetoothLeService, each as
 * one unsigned byte of the named characteristic.
 */
package hpc.android.firepit.bleservices;

import android.bluetooth.BluetoothGattCharacteristic;

import hpc.android.firepit.bleservices.config.BluetoothLeService;

/**
 * Pair mode and pair command are each one unsigned byte.
 */
public class PairingControlService {

	/**
	 * Returns -1 when the characteristic cannot be read.
	 */
	public int getPairingModeEnabled(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID) {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		// FORMAT_UINT8 at offset 0 gives 0 to 255, so the -1 returned for a missing characteristic
		// cannot be taken for a real mode.
		return (bGattCharacteristic == null) ? -1 : bGattCharacteristic
				.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	public boolean setPairingCommand(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID,
			int value) {
		return bleService.writeCustomCharacteristic(value,
				BluetoothGattCharacteristic.FORMAT_UINT8, bleGattServiceUUID,
				bleGattCharacteristicUUID);
	}
}
