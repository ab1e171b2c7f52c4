/*
 * Writes control settings to the device through BluetoothLeService by service and characteristic
 * UUID, returning its success flag. Igniter control and burner level go out as one unsigned byte.
 */
package hpc.android.firepit.bleservices;

import android.bluetooth.BluetoothGattCharacteristic;

import hpc.android.firepit.bleservices.config.BluetoothLeService;

public class DeviceConfigurationService {
	public boolean setIgniterControl(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID,
			int value) {
		return bleService.writeCustomCharacteristic(value,
				BluetoothGattCharacteristic.FORMAT_UINT8, bleGattServiceUUID,
				bleGattCharacteristicUUID);
	}

	public boolean setBurnerLevel(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID,
			int value) {
		return bleService.writeCustomCharacteristic(value,
				BluetoothGattCharacteristic.FORMAT_UINT8, bleGattServiceUUID,
				bleGattCharacteristicUUID);
	}

	/**
	 * Sent as unsigned 16 bits, the same width DeviceStatusService reads the delay setting and
	 * remaining time in.
	 */
	public boolean setTimeOffDelayTimer(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID,
			int value) {
		return bleService.writeCustomCharacteristic(value,
				BluetoothGattCharacteristic.FORMAT_UINT16, bleGattServiceUUID,
				bleGattCharacteristicUUID);
	}
}
