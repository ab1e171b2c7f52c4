/*
 * Reads and selects the device's log records through BluetoothLeService. The three index and count
 * getters read an unsigned 16-bit little-endian number from bytes 1 and 2, skipping byte 0, and
 * return it as a decimal string; the record-data getter decodes the whole value as trimmed text.
 * Every read returns null when no characteristic comes back, and the index write sends unsigned 16
 * bits.
 */
package hpc.android.firepit.bleservices;

import android.bluetooth.BluetoothGattCharacteristic;

import hpc.android.firepit.bleservices.config.BluetoothLeService;

import java.io.UnsupportedEncodingException;

public class LogRetrievalService {
	public String getIndexOfLatestLogRecord(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID)
			throws UnsupportedEncodingException {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		if (bGattCharacteristic == null) {
			return null;
		}
		// Example: bytes 0x00 0x2C 0x01 read at offset 1 give 300, returned as "300".
		int value = bGattCharacteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT16, 1);
		return value + "";
	}

	public String getNumberOfAvailableLogRecords(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID)
			throws UnsupportedEncodingException {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		if (bGattCharacteristic == null) {
			return null;
		}
		int value = bGattCharacteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT16, 1);
		return value + "";
	}

	/**
	 * Sends a 16-bit index, the same width the index getters read.
	 */
	public void setRequestedLogRecordIndex(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID,
			int value) {
		bleService.writeCustomCharacteristic(value,
				BluetoothGattCharacteristic.FORMAT_UINT16, bleGattServiceUUID,
				bleGattCharacteristicUUID);
	}

	public String getCurrentLogRecordIndex(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID)
			throws UnsupportedEncodingException {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		if (bGattCharacteristic == null) {
			return null;
		}
		int value = bGattCharacteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT16, 1);
		return value + "";
	}

	public String getCurrentLogRecordData(BluetoothLeService bleService,
			String bleGattServiceUUID, String bleGattCharacteristicUUID)
			throws UnsupportedEncodingException {
		BluetoothGattCharacteristic bGattCharacteristic = bleService
				.readCustomCharacteristic(bleGattServiceUUID,
						bleGattCharacteristicUUID);
		if (bGattCharacteristic == null) {
			return null;
		}
		// Text is decoded from byte 0, unlike the numeric getters here which start at byte 1;
		// trimming also strips NUL padding.
		String value = bGattCharacteristic.getStringValue(0);

		if (value != null) {
			value = value.trim();
		}
		return value;
	}
}
