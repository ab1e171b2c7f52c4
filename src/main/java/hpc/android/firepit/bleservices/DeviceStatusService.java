/*
 * Reads numeric status values from the device through BluetoothLeService. Each getter reads the
 * characteristic by service and characteristic UUID and returns -1 when nothing could be read,
 * else the number starting at byte 0 in that getter's format; Android reads multi-byte formats
 * little-endian.
 */
package hpc.android.firepit.bleservices;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;

import hpc.android.firepit.bleservices.config.BluetoothLeService;

public class DeviceStatusService {

	/**
	 * One unsigned byte, 0 to 255, so -1 cannot collide with a real state.
	 */
	public int getCurrentOutputState(Activity activity,
			BluetoothLeService bleService, String bleGattServiceUUID,
			String bleGattCharacteristicUUID) {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		return (bGattCharacteristic == null) ? -1 : bGattCharacteristic
				.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

	/**
	 * Unsigned 16-bit, 0 to 65535: bytes 0x2C 0x01 give 300.
	 */
	public int getTimeOffDelaySetting(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID) {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		return (bGattCharacteristic == null) ? -1 : bGattCharacteristic
				.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
	}

	/**
	 * Same 16-bit format as the delay setting above.
	 */
	public int getTimeOffDelayRemaining(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID) {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		return (bGattCharacteristic == null) ? -1 : bGattCharacteristic
				.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
	}

	/**
	 * The only signed read here, so temperatures below zero come through as negative values.
	 */
	public int getCurrentValveBoxTemperature(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID) {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		return (bGattCharacteristic == null) ? -1 : bGattCharacteristic
				.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, 0);
	}

	/**
	 * Unsigned 32-bit count read from bytes 0 to 3.
	 */
	public int getCumulativeOperationalSeconds(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID) {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		return (bGattCharacteristic == null) ? -1 : bGattCharacteristic
				.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0);
	}

	/**
	 * Same one-byte format as the output state.
	 */
	public int getCurrentFaultCode(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID) {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		return (bGattCharacteristic == null) ? -1 : bGattCharacteristic
				.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
	}

}
