/*
 * Reads the text characteristics that describe the device and writes its identifier, all through
 * BluetoothLeService by service and characteristic UUID. Every getter follows the same path: a
 * read that yields no characteristic returns null, otherwise the whole value is decoded as a
 * string from byte 0 and trimmed.
 */
package hpc.android.firepit.bleservices;

import android.bluetooth.BluetoothGattCharacteristic;

import hpc.android.firepit.bleservices.config.BluetoothLeService;

import java.io.UnsupportedEncodingException;

public class DeviceInformationService {

	/**
	 * Model name as the device sends it, trimmed; null when the characteristic could not be read.
	 */
	public String getDeviceModel(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID)
			throws UnsupportedEncodingException {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		if (bGattCharacteristic == null) {
			return null;
		}
		String value = bGattCharacteristic.getStringValue(0);
		// getStringValue can itself return null, hence the second check; String.trim drops every
		// character at or below a space, so trailing NUL padding goes as well as spaces.
		if (value != null) {
			value = value.trim();
		}
		return value;
	}

	public String getDeviceSerialNumber(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID)
			throws UnsupportedEncodingException {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		if (bGattCharacteristic == null) {
			return null;
		}
		String value = bGattCharacteristic.getStringValue(0);
		if (value != null) {
			value = value.trim();
		}
		return value;
	}

	public String getDeviceIdentifier(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID)
			throws UnsupportedEncodingException {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		if (bGattCharacteristic == null) {
			return null;
		}
		String value = bGattCharacteristic.getStringValue(0);
		if (value != null) {
			value = value.trim();
		}
		return value;
	}

	/**
	 * The only string write in these services; returns the success flag from BluetoothLeService.
	 */
	public boolean setDeviceIdentifier(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID,
			String value) {
		return bleService.writeCustomCharacteristic(value, bleGattServiceUUID,
				bleGattCharacteristicUUID);
	}

	/**
	 * Firmware revision strings take the same read-and-trim path as the model getter above.
	 */
	public String getIgniterFirmwareRevision(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID)
			throws UnsupportedEncodingException {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		if (bGattCharacteristic == null) {
			return null;
		}
		String value = bGattCharacteristic.getStringValue(0);
		if (value != null) {
			value = value.trim();
		}
		return value;
	}

	/**
	 * Same path as the other revision getters; only the UUIDs passed in decide which revision
	 * comes back.
	 */
	public String getRadioBoardMCUFirmwareRevision(
			BluetoothLeService bleService, String bleGattServiceUUID,
			String bleGattCharacteristicUUID)
			throws UnsupportedEncodingException {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		if (bGattCharacteristic == null) {
			return null;
		}
		String value = bGattCharacteristic.getStringValue(0);
		if (value != null) {
			value = value.trim();
		}
		return value;
	}

	public String getRadioModuleFirmwareRevision(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID)
			throws UnsupportedEncodingException {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		if (bGattCharacteristic == null) {
			return null;
		}
		String value = bGattCharacteristic.getStringValue(0);
		if (value != null) {
			value = value.trim();
		}
		return value;
	}
}
