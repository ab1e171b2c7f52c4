/*
 * Wraps single Bluetooth LE GATT reads and writes to a connected device in static methods that
 * pair each transfer with lines in an application log file. Each public call or set method first
 * logs an INPUT line naming the service and characteristic UUIDs. It then performs the transfer
 * through the shared helpers at the bottom, and logs an OUTPUT line with the value read or an
 * outcome message. Exceptions are caught, so callers see the failure only as false from writes, -1
 * from integer reads and null from text reads. Reads only start an asynchronous GATT read. They
 * return whatever value the characteristic object holds right after that request is queued. Three
 * overloads taking a BluetoothLeService go through separate service classes instead of the raw
 * BluetoothGatt.
 */
package hpc.android.firepit.helpers;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import hpc.android.firepit.bleservices.DeviceStatusService;
import hpc.android.firepit.bleservices.GenericAccessProfile;
import hpc.android.firepit.bleservices.LogRetrievalService;
import hpc.android.firepit.bleservices.config.BluetoothLeService;
import hpc.android.firepit.log.DateFormatUtils;
import hpc.android.firepit.log.FileOperation;
import hpc.android.firepit.log.LogFile;

import java.util.UUID;

/**
 * Holds no state, since every member is static. The BluetoothGatt passed in must be connected and
 * must have discovered its services, otherwise getService returns null and every call takes its
 * failure path.
 */
public class ManageServiceCalls {
	
	/**
	 * Writes the single byte 1 (FORMAT_UINT8) to the control characteristic. True means only that
	 * Android accepted the write request, not that the device has acted on it.
	 */
	public static boolean callDeviceOn(BluetoothGatt bluetoothGatt) {
		boolean res = false;
		String result = null;
		// The INPUT line is written before the try, so a log entry exists even when the write
		// throws.
		logDeviceOn("", IOType.INPUT);
		
		try {
			if (writeCustomCharacteristicByGatt(bluetoothGatt, 1, BluetoothGattCharacteristic.FORMAT_UINT8, "b84c2553-a0c2-4cc8-a35d-a5b07df62e1b", "ea33afb5-9543-460d-8800-ed4e16e1c0c2")) {
				res = true;
				result = "Device Successfully On.";
			} else {
				res = false;
				result = "Device On Failed.";
			}
			logDeviceOn(result, IOType.OUTPUT);
		} catch (Exception e) {
			res = false;
			result = e.getMessage();
			logDeviceOn(result, IOType.OUTPUT);
		}
		
		return res;
	}
	
	/**
	 * Targets the same characteristic as callDeviceOn but writes the byte 0, so on and off are the
	 * two values of one setting.
	 */
	public static boolean callDeviceOff(BluetoothGatt bluetoothGatt) {
		boolean res = false;
		String result = null;
		logDeviceOff("", IOType.INPUT);
				
		try {
			if (writeCustomCharacteristicByGatt(bluetoothGatt, 0, BluetoothGattCharacteristic.FORMAT_UINT8, "b84c2553-a0c2-4cc8-a35d-a5b07df62e1b", "ea33afb5-9543-460d-8800-ed4e16e1c0c2")) {
				res = true;
				result = "Device Successfully Off.";
			} else {
				res = false;
				result = "Device Off Failed.";
			}
			logDeviceOff(result, IOType.OUTPUT);
		} catch (Exception e) {
			res = false;
			result = e.getMessage();
			logDeviceOff(result, IOType.OUTPUT);
		}
		
		return res;
	}
	
	/**
	 * Writes the byte 0 to a second characteristic in the same service as the on/off control.
	 * callBurnerHigh writes 1 to the same characteristic.
	 */
	public static boolean callBurnerLow(BluetoothGatt bluetoothGatt) {
		boolean res = false;
		String result = null;
		logBurnerLow("", IOType.INPUT);
				
		try {
			if (writeCustomCharacteristicByGatt(bluetoothGatt, 0, BluetoothGattCharacteristic.FORMAT_UINT8, "b84c2553-a0c2-4cc8-a35d-a5b07df62e1b", "513b89f9-bf45-4c03-a747-76cd59417ff2")) {
				res = true;
				// Both burner methods log the same success text, so only the LogFile prefix
				// written by the helper tells them apart in the file.
				result = "Successfully changed.";
			} else {
				res = false;
				result = "Burner Low Failed.";
			}
			logBurnerLow(result, IOType.OUTPUT);
		} catch (Exception e) {
			res = false;
			result = e.getMessage();
			logBurnerLow(result, IOType.OUTPUT);
		}
		
		return res;
	}
	
	/**
	 * Mirror of callBurnerLow with the byte 1 written to the same characteristic.
	 */
	public static boolean callBurnerHigh(BluetoothGatt bluetoothGatt) {
		boolean res = false;
		String result = null;
		logBurnerHigh("", IOType.INPUT);
		
		try {
			if (writeCustomCharacteristicByGatt(bluetoothGatt, 1, BluetoothGattCharacteristic.FORMAT_UINT8, "b84c2553-a0c2-4cc8-a35d-a5b07df62e1b", "513b89f9-bf45-4c03-a747-76cd59417ff2")) {
				res = true;
				result = "Successfully changed.";
			} else {
				res = false;
				result = "Burner High Failed.";
			}
			logBurnerHigh(result, IOType.OUTPUT);
		} catch (Exception e) {
			res = false;
			result = e.getMessage();
			logBurnerHigh(result, IOType.OUTPUT);
		}
		
		return res;
	}
	
	/**
	 * Sends deviceIdentifier as the characteristic's text value. getDeviceIdentifier reads the
	 * same service and characteristic back.
	 */
	public static boolean setDeviceIdentifier(BluetoothGatt bluetoothGatt, String deviceIdentifier) {
		boolean res = false;
		String result = null;
		logDeviceIdentifier("", IOType.INPUT);
		
		try {
			if (writeCustomCharacteristicByGatt(bluetoothGatt, deviceIdentifier, "a693b291-427d-4056-9f2b-11f643e61228", "645e49a6-a4ea-47cc-9013-be024a741f83")) {
				res = true;
				result = "Device Identifier Successfully Changed.";
			} else {
				res = false;
				result = "Device Identifier Failed.";
			}
			logDeviceIdentifier(result, IOType.OUTPUT);
		} catch (Exception e) {
			res = false;
			result = e.getMessage();
			logDeviceIdentifier(result, IOType.OUTPUT);
		}
		
		return res;
	}
	
	/**
	 * Returns the trimmed text, or null when the service or characteristic is missing, the read
	 * cannot be queued, no value has arrived, or an exception occurs.
	 */
	public static String getDeviceIdentifier(BluetoothGatt bluetoothGatt) {
		String deviceId = null;
		String result = null;
		logDeviceIdentifier("", IOType.INPUT);
		try {
			deviceId = readStringByGatt(bluetoothGatt, "a693b291-427d-4056-9f2b-11f643e61228", "645e49a6-a4ea-47cc-9013-be024a741f83");
			// Null from readStringByGatt covers every non-exception failure, so one message serves
			// all of them.
			if (deviceId == null) {
				logDeviceIdentifier("Device Identifier Failed.", IOType.OUTPUT);
			} else {
				logDeviceIdentifier(deviceId, IOType.OUTPUT);
			}
		} catch (Exception e) {
			deviceId = null;
			result = e.getMessage();
			logDeviceIdentifier(result, IOType.OUTPUT);
		}
		
		return deviceId;
	}
	
	/**
	 * Text write to the serial-number characteristic, which callDeviceSerialNumber reads back.
	 */
	public static boolean setDeviceSerialNo(BluetoothGatt bluetoothGatt, String deviceSerialNo) {
		boolean res = false;
		String result = null;
		logDeviceSerialNumber("", IOType.INPUT);
		
		try {
			if (writeCustomCharacteristicByGatt(bluetoothGatt, deviceSerialNo, "a693b291-427d-4056-9f2b-11f643e61228", "2673efd0-2e1c-4db2-9aed-1592fc1b384c")) {
				res = true;
				result = "Device Serial No Successfully Changed.";
			} else {
				res = false;
				result = "Device Serial No Failed.";
			}
			logDeviceSerialNumber(result, IOType.OUTPUT);
		} catch (Exception e) {
			res = false;
			result = e.getMessage();
			logDeviceSerialNumber(result, IOType.OUTPUT);
		}
		
		return res;
	}
	
	/**
	 * Follows the same pattern as getDeviceIdentifier for the serial-number characteristic:
	 * trimmed text or null.
	 */
	public static String callDeviceSerialNumber(BluetoothGatt bluetoothGatt) {
		String serialNo = null;
		String result = null;
		logDeviceSerialNumber("", IOType.INPUT);
		try {
			serialNo = readStringByGatt(bluetoothGatt, "a693b291-427d-4056-9f2b-11f643e61228", "2673efd0-2e1c-4db2-9aed-1592fc1b384c");
			if (serialNo == null) {
				logDeviceSerialNumber("Device Serial Number Failed.", IOType.OUTPUT);
			} else {
				logDeviceSerialNumber(serialNo, IOType.OUTPUT);
			}
		} catch (Exception e) {
			serialNo = null;
			result = e.getMessage();
			logDeviceSerialNumber(result, IOType.OUTPUT);
		}
		
		return serialNo;
	}
	
	/**
	 * Reads an unsigned 16-bit value (0 to 65535), so -1 can only come from the failure path. For
	 * example, the bytes 2C 01 read little-endian give 300.
	 */
	public static int callTimeOffDelayRemaining(BluetoothGatt bluetoothGatt) {
		int timeOffDelayRemaining = -1;
		logTimeOffDelayRemaining("", IOType.INPUT);
		try {
			timeOffDelayRemaining = readIntByGatt(bluetoothGatt, BluetoothGattCharacteristic.FORMAT_UINT16, "9202682f-10bf-437e-bfc7-34950e3471f7", "63e0c71d-f4f1-4390-82ca-3e2e0a42fb45");
			if (timeOffDelayRemaining == -1) {
				logTimeOffDelayRemaining("TIME OFF DELAY REMAINING FAILED.", IOType.OUTPUT);
			} else {
				logTimeOffDelayRemaining("" + timeOffDelayRemaining, IOType.OUTPUT);
			}
		} catch (Exception e) {
			// The variable keeps its initial -1 because the assignment never completed, so an
			// exception returns the same sentinel as a failed read.
			logTimeOffDelayRemaining(e.getMessage(), IOType.OUTPUT);
		}
		
		return timeOffDelayRemaining;
	}
	
	/**
	 * Reads the second 16-bit timer value from the same status service as
	 * callTimeOffDelayRemaining, with the same -1 sentinel.
	 */
	public static int callTimeOffDelaySetting(BluetoothGatt bluetoothGatt) {
		int timeOffDelaySetting = -1;
		logTimeOffDelaySetting("", IOType.INPUT);
		try {
			timeOffDelaySetting = readIntByGatt(bluetoothGatt, BluetoothGattCharacteristic.FORMAT_UINT16, "9202682f-10bf-437e-bfc7-34950e3471f7", "9c04f7a8-be23-498f-ab2b-bba373b4de9e");
			if (timeOffDelaySetting == -1) {
				logTimeOffDelaySetting("TIME OFF DELAY SETTING FAILED.", IOType.OUTPUT);
			} else {
				logTimeOffDelaySetting("" + timeOffDelaySetting, IOType.OUTPUT);
			}
		} catch (Exception e) {
			logTimeOffDelaySetting(e.getMessage(), IOType.OUTPUT);
		}
		
		return timeOffDelaySetting;
	}
	
	/**
	 * FORMAT_UINT8 limits a real reading to 0 to 255, which keeps it apart from the -1 sentinel.
	 */
	public static int callCurrentOutputState(BluetoothGatt bluetoothGatt) {
		int currentOutputState = -1;
		logCurrentOutputState("", IOType.INPUT);
		try {
			currentOutputState = readIntByGatt(bluetoothGatt, BluetoothGattCharacteristic.FORMAT_UINT8, "9202682f-10bf-437e-bfc7-34950e3471f7", "66c14260-de98-4b43-955b-2027ecda9b08");
			if (currentOutputState == -1) {
				logCurrentOutputState("Current Output State Failed.", IOType.OUTPUT);
			} else {
				logCurrentOutputState("" + currentOutputState, IOType.OUTPUT);
			}
		} catch (Exception e) {
			logCurrentOutputState(e.getMessage(), IOType.OUTPUT);
		}
		
		return currentOutputState;
	}
	
	/**
	 * Reads four bytes little-endian into a Java int. For example, the bytes 10 0E 00 00 give
	 * 3600.
	 */
	public static int callOperationSeconds(BluetoothGatt bluetoothGatt) {
		int operationalSeconds = -1;
		logOperationalSeconds("", IOType.INPUT);
		try {
			operationalSeconds = readIntByGatt(bluetoothGatt, BluetoothGattCharacteristic.FORMAT_UINT32, "9202682f-10bf-437e-bfc7-34950e3471f7", "3d3abbe5-d118-4de3-bcca-320dadea50e4");
			if (operationalSeconds == -1) {
				logOperationalSeconds("Operational Seconds Failed.", IOType.OUTPUT);
			} else {
				logOperationalSeconds("" + operationalSeconds, IOType.OUTPUT);
			}
		} catch (Exception e) {
			logOperationalSeconds(e.getMessage(), IOType.OUTPUT);
		}
		
		return operationalSeconds;
	}
	
	/**
	 * Only the low 16 bits of value are encoded by setValue with FORMAT_UINT16. For example, 300
	 * is sent as the bytes 2C 01, and 70000 as the bytes for 4464.
	 */
	public static boolean setTimeOffDelayTimer(BluetoothGatt bluetoothGatt, int value) {
		boolean res = false;
		String result = null;
		logTimeOffDelayTimer("", IOType.INPUT);
		try {
			if (writeCustomCharacteristicByGatt(bluetoothGatt, value, BluetoothGattCharacteristic.FORMAT_UINT16, "b84c2553-a0c2-4cc8-a35d-a5b07df62e1b", "04506476-eceb-4ecc-86fa-e5361c2340ef")) {
				res = true;
				result = "Time Off Delay Timer Successfully Changed.";
			} else {
				res = false;
				result = "Time Off Delay Timer Failed.";
			}
			logTimeOffDelayTimer(result, IOType.OUTPUT);
		} catch (Exception e) {
			res = false;
			result = e.getMessage();
			logTimeOffDelayTimer(result, IOType.OUTPUT);
		}
		
		return res;
	}
	
	/**
	 * Reads one unsigned byte from the pairing service, returning 0 to 255 or -1 on failure.
	 */
	public static int callPairModeEnable(BluetoothGatt bluetoothGatt) {
		int pairModeEnable = -1;
		logDeviceName("", IOType.INPUT);
		try {
			pairModeEnable = readIntByGatt(bluetoothGatt, BluetoothGattCharacteristic.FORMAT_UINT8, "9b072046-cf19-4b9a-84c5-c3f7573c1a37", "308e6b81-3bd3-4b98-9ee0-2cda16a04f93");
			if (pairModeEnable == -1) {
				logDeviceName("Device Pairing Failed.", IOType.OUTPUT);
			} else {
				logDeviceName("" + pairModeEnable, IOType.OUTPUT);
			}
		} catch (Exception e) {
			logDeviceName(e.getMessage(), IOType.OUTPUT);
		}
		
		return pairModeEnable;
	}
	
	/**
	 * Writes value as one unsigned byte to a second characteristic of the pairing service. ret
	 * stays false if an exception interrupts the write.
	 */
	public static boolean callPairCommand(BluetoothGatt bluetoothGatt, int value) {
		boolean ret = false;
		logPairCommand("", IOType.INPUT);
		try {
			ret = writeCustomCharacteristicByGatt(bluetoothGatt, value, BluetoothGattCharacteristic.FORMAT_UINT8, "9b072046-cf19-4b9a-84c5-c3f7573c1a37", "10b82263-a6a0-491e-b17d-4e3f3a558b71");
			if (ret) {
				logPairCommand("Pairing Command Success.", IOType.OUTPUT);
			} else {
				logPairCommand("Pairing Command Failure.", IOType.OUTPUT);
			}
		} catch (Exception e) {
			logPairCommand(e.getMessage(), IOType.OUTPUT);
		}
		
		return ret;
	}
	
	/**
	 * Reads a signed 16-bit value (-32768 to 32767), which is widened to float. The log shows it
	 * with a decimal point, for example 215 logs as "215.0". A genuine reading of -1 takes the
	 * failure branch.
	 */
	public static float callCurrTemp(BluetoothGatt bluetoothGatt) {
		float currTemp = -1;
		logCurrTemp("", IOType.INPUT);
		try {
			currTemp = readIntByGatt(bluetoothGatt, BluetoothGattCharacteristic.FORMAT_SINT16, "9202682f-10bf-437e-bfc7-34950e3471f7", "8bf31381-b7a8-4d48-a9a9-6eb929e854c0");
			if (currTemp == -1) {
				logCurrTemp("Current Temperature Failed.", IOType.OUTPUT);
			} else {
				logCurrTemp("" + currTemp, IOType.OUTPUT);
			}
		} catch (Exception e) {
			logCurrTemp(e.getMessage(), IOType.OUTPUT);
		}
		
		return currTemp;
	}
	
    /**
     * Reads a third text characteristic of the identity service, the one also used for the
     * identifier and serial number, with the same null-on-failure contract.
     */
    public static String callRadioModuleFR(BluetoothGatt bluetoothGatt) {
		String radioModuleFR = null;
		String result = null;
		logDeviceSerialNumber("", IOType.INPUT);
		try {
			radioModuleFR = readStringByGatt(bluetoothGatt, "a693b291-427d-4056-9f2b-11f643e61228", "6f388334-75b5-4ba4-9dd1-7e29478dd67a");
			if (radioModuleFR == null) {
				logDeviceSerialNumber("Device Serial Number Failed.", IOType.OUTPUT);
			} else {
				logDeviceSerialNumber(radioModuleFR, IOType.OUTPUT);
			}
		} catch (Exception e) {
			radioModuleFR = null;
			result = e.getMessage();
			logDeviceSerialNumber(result, IOType.OUTPUT);
		}
		
		return radioModuleFR;
    }
    
    /**
     * Writes value as an unsigned 16-bit number to a characteristic of the service that the
     * callCurrLogRecord* reads, callLatestLogRecord and callAvailableLogRecords also read. For
     * example, 5 is sent as the bytes 05 00.
     */
    public static boolean callRequestLogRecord(BluetoothGatt bluetoothGatt, int value) {
    	boolean res = false;
		String result = null;
		logDeviceOn("", IOType.INPUT);
		try {
			if (writeCustomCharacteristicByGatt(bluetoothGatt, value, BluetoothGattCharacteristic.FORMAT_UINT16, "429fe67e-2c5e-4cf7-a16a-728803ecf50b", "7dcc212c-34d5-4804-b9e8-0bb36fcfb172")) {
				res = true;
				result = "Request Log Record Sucess.";
			} else {
				res = false;
				result = "Request Log Record Failed.";
			}
			logDeviceOn(result, IOType.OUTPUT);
		} catch (Exception e) {
			res = false;
			result = e.getMessage();
			logDeviceOn(result, IOType.OUTPUT);
		}
		
		return res;
    }
    
    /**
     * Reads one unsigned byte and returns it as float, for example 3 becomes 3.0f. The overload
     * taking a BluetoothLeService reads the same characteristic through DeviceStatusService.
     */
    public static float callCurrFaultCode(BluetoothGatt bluetoothGatt) {
		float currFaultCode = -1;
		logCurrTemp("", IOType.INPUT);
		try {
			currFaultCode = readIntByGatt(bluetoothGatt, BluetoothGattCharacteristic.FORMAT_UINT8, "9202682f-10bf-437e-bfc7-34950e3471f7", "ca42e93c-fd48-4fd7-b2e0-c6d6282e01d7");
			if (currFaultCode == -1) {
				logCurrTemp("Fault Code Failed.", IOType.OUTPUT);
			} else {
				logCurrTemp("" + currFaultCode, IOType.OUTPUT);
			}
		} catch (Exception e) {
			logCurrTemp(e.getMessage(), IOType.OUTPUT);
		}
		
		return currFaultCode;
	}
    
    /**
     * Unlike the other reads, nothing is logged as OUTPUT here unless an exception occurs. A null
     * result leaves only the INPUT line.
     */
    public static String callCurrLogRecordData(BluetoothGatt bluetoothGatt) {
		String currLogRecordData = null;
		logCurrTemp("", IOType.INPUT);
		try {
			currLogRecordData = readStringByGatt(bluetoothGatt, "429fe67e-2c5e-4cf7-a16a-728803ecf50b", "f97fcb68-b2d2-422e-ac16-46a43e3fe470");
		} catch (Exception e) {
			logCurrTemp(e.getMessage(), IOType.OUTPUT);
		}
		
		return currLogRecordData;
	}
    
    /**
     * Turns the 16-bit reading into decimal text, for example 17 becomes "17". The -1 failure
     * sentinel becomes null, so callers test for null rather than for a number.
     */
    public static String callCurrLogRecordIndex(BluetoothGatt bluetoothGatt) {
		String currLogRecordIndex = null;
		logCurrTemp("", IOType.INPUT);
		try {
			int value = readIntByGatt(bluetoothGatt, BluetoothGattCharacteristic.FORMAT_UINT16, "429fe67e-2c5e-4cf7-a16a-728803ecf50b", "e8d14f68-91b1-450d-a1b1-e3dcdea8e0b0");
			currLogRecordIndex = value == -1 ? null : "" + value;
		} catch (Exception e) {
			logCurrTemp(e.getMessage(), IOType.OUTPUT);
		}
		
		return currLogRecordIndex;
	}
    
    /**
     * Same conversion as callCurrLogRecordIndex, applied to another 16-bit characteristic of the
     * log retrieval service.
     */
    public static String callLatestLogRecord(BluetoothGatt bluetoothGatt) {
		String latestLogRecord = null;
		logCurrTemp("", IOType.INPUT);
		try {
			int value = readIntByGatt(bluetoothGatt, BluetoothGattCharacteristic.FORMAT_UINT16, "429fe67e-2c5e-4cf7-a16a-728803ecf50b", "70125c03-305b-4837-b5d2-0f9cf9b53b2b");
			latestLogRecord = value == -1 ? null : "" + value;
		} catch (Exception e) {
			logCurrTemp(e.getMessage(), IOType.OUTPUT);
		}
		
		return latestLogRecord;
	}
    
    /**
     * Same conversion again, for a third 16-bit characteristic of the log retrieval service.
     */
    public static String callAvailableLogRecords(BluetoothGatt bluetoothGatt) {
		String availableLogRecords = null;
		logCurrTemp("", IOType.INPUT);
		try {
			int value = readIntByGatt(bluetoothGatt, BluetoothGattCharacteristic.FORMAT_UINT16, "429fe67e-2c5e-4cf7-a16a-728803ecf50b", "16e2fb3f-d86e-4e52-856f-63b4e0495ecb");
			availableLogRecords = value == -1 ? null : "" + value;
		} catch (Exception e) {
			logCurrTemp(e.getMessage(), IOType.OUTPUT);
		}
		
		return availableLogRecords;
	}
    
    /**
     * Asks GenericAccessProfile for the name using the 16-bit short forms "0x1800" and "0x2A00"
     * rather than full UUIDs. The result reaches only the log file, since nothing is returned.
     */
    public static void callDeviceName(Activity activity, BluetoothLeService mBluetoothLeService) {
    	String deviceName = null;
    	GenericAccessProfile genericAccessProfile = new GenericAccessProfile();
		logDeviceName("", IOType.INPUT);
		try {
			deviceName = genericAccessProfile.getDeviceName(mBluetoothLeService, "0x1800", "0x2A00");
			// A null name and an exception both log the same failure text, so the log does not
			// record which one happened.
			if (deviceName == null) {
				deviceName = "Device Name Failed.";
				logDeviceName(deviceName, IOType.OUTPUT);
			} else {
				logDeviceName(deviceName, IOType.OUTPUT);
			}
		} catch (Exception e) {
			deviceName = "Device Name Failed.";
			logDeviceName(deviceName, IOType.OUTPUT);
		}
    }
    
    /**
     * Overload that goes through DeviceStatusService and the BluetoothLeService instead of a raw
     * BluetoothGatt, reading the same fault-code service and characteristic UUIDs.
     */
    public static float callCurrFaultCode(Activity activity, BluetoothLeService mBluetoothLeService) {
		DeviceStatusService dss = new DeviceStatusService();
		float currFaultCode = -1;
		logCurrTemp("", IOType.INPUT);
		try {
			currFaultCode = dss.getCurrentFaultCode(mBluetoothLeService, "9202682f-10bf-437e-bfc7-34950e3471f7", "ca42e93c-fd48-4fd7-b2e0-c6d6282e01d7");
			if (currFaultCode == -1) {
				logCurrTemp("Current Temperature Failed.", IOType.OUTPUT);
			} else {
				logCurrTemp("" + currFaultCode, IOType.OUTPUT);
			}
		} catch (Exception e) {
			logCurrTemp(e.getMessage(), IOType.OUTPUT);
		}
		
		return currFaultCode;
	}
     
    /**
     * Fetches the current log record text through LogRetrievalService, using the same service and
     * characteristic as callCurrLogRecordData. It returns null when that call yields null or
     * throws.
     */
    public static String callCurrLogRecord(Activity activity, BluetoothLeService mBluetoothLeService) {
		LogRetrievalService logRetrievalService = new LogRetrievalService();
		String currLogRecord = null;
		logCurrTemp("", IOType.INPUT);
		try {
			currLogRecord = logRetrievalService.getCurrentLogRecordData(mBluetoothLeService, "429fe67e-2c5e-4cf7-a16a-728803ecf50b", "f97fcb68-b2d2-422e-ac16-46a43e3fe470");
			if (currLogRecord == null) {
				logCurrTemp("Current Temperature Failed.", IOType.OUTPUT);
			} else {
				logCurrTemp(currLogRecord, IOType.OUTPUT);
			}
		} catch (Exception e) {
			logCurrTemp(e.getMessage(), IOType.OUTPUT);
		}
		
		return currLogRecord;
	}
    
    /**
     * Writes one timestamped line. For INPUT the line is the LogFile prefix followed by the fixed
     * service and characteristic UUIDs "service : characteristic", and result is ignored. For
     * OUTPUT it is the prefix followed by result. Exceptions are printed and swallowed, so a
     * logging failure never changes what the calling BLE method returns.
     */
    private static void logDeviceIdentifier(String result, IOType iotype) {
    	if (iotype == IOType.INPUT) {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.DEVICE_IDENTIFIER_INPUT + "a693b291-427d-4056-9f2b-11f643e61228" + " : " + "645e49a6-a4ea-47cc-9013-be024a741f83");
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.DEVICE_IDENTIFIER_OUTPUT + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Log pair for the on/off control. Its INPUT line carries the same service and characteristic
     * that callDeviceOn writes.
     */
    private static void logDeviceOn(String result, IOType iotype) {
    	if (iotype == IOType.INPUT) {
    		try {
    			FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.IGNITOR_CONTROL_ON_INPUT + "b84c2553-a0c2-4cc8-a35d-a5b07df62e1b" + " : " + "ea33afb5-9543-460d-8800-ed4e16e1c0c2");
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		try {
    			FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.IGNITOR_CONTROL_ON_OUTPUT + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Same shape as logDeviceOn, differing only in the OFF prefixes from LogFile.
     */
    private static void logDeviceOff(String result, IOType iotype) {
    	if (iotype == IOType.INPUT) {
    		try {
    			FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.IGNITOR_CONTROL_OFF_INPUT + "b84c2553-a0c2-4cc8-a35d-a5b07df62e1b" + " : " + "ea33afb5-9543-460d-8800-ed4e16e1c0c2");
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		try {
    			FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.IGNITOR_CONTROL_OFF_OUTPUT + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Log pair whose INPUT line records the short-form Generic Access identifiers used by
     * callDeviceName.
     */
    private static void logDeviceName(String result, IOType iotype) {
    	if (iotype == IOType.INPUT) {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.PAIRED_DEVICE_NAME_INPUT + "0x1800" + " : " + "0x2A00");
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.PAIRED_DEVICE_NAME_OUTPUT + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Log pair whose INPUT line carries the fixed UUIDs of the temperature characteristic read by
     * callCurrTemp.
     */
    private static void logCurrTemp(String result, IOType iotype) {
    	if (iotype == IOType.INPUT) {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.CURRENT_TEMP_INPUT + "9202682f-10bf-437e-bfc7-34950e3471f7" + " : " + "8bf31381-b7a8-4d48-a9a9-6eb929e854c0");
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.CURRENT_TEMP_OUTPUT + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Log pair for the burner-low write, keyed to the characteristic shared with logBurnerHigh.
     */
    private static void logBurnerLow(String result, IOType iotype) {
    	if (iotype == IOType.INPUT) {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.BURNER_LOW_INPUT + "b84c2553-a0c2-4cc8-a35d-a5b07df62e1b" + " : " + "513b89f9-bf45-4c03-a747-76cd59417ff2");
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.BURNER_LOW_OUTPUT + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Differs from logBurnerLow only in its HIGH prefixes.
     */
    private static void logBurnerHigh(String result, IOType iotype) {
    	if (iotype == IOType.INPUT) {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.BURNER_HIGH_INPUT + "b84c2553-a0c2-4cc8-a35d-a5b07df62e1b" + " : " + "513b89f9-bf45-4c03-a747-76cd59417ff2");
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.BURNER_HIGH_OUTPUT + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Log pair naming the four-byte counter read by callOperationSeconds.
     */
    private static void logOperationalSeconds(String result, IOType iotype) {
    	if (iotype == IOType.INPUT) {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.OPERATIONAL_SECONDS_INPUT + "9202682f-10bf-437e-bfc7-34950e3471f7" + " : " + "3d3abbe5-d118-4de3-bcca-320dadea50e4");
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.OPERATIONAL_SECONDS_OUTPUT + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Log pair naming the serial-number characteristic.
     */
    private static void logDeviceSerialNumber(String result, IOType iotype) {
    	if (iotype == IOType.INPUT) {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.DEVICE_SERIAL_NUMBER_INPUT + "a693b291-427d-4056-9f2b-11f643e61228" + " : " + "2673efd0-2e1c-4db2-9aed-1592fc1b384c");
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.DEVICE_SERIAL_NUMBER_OUTPUT + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Log pair naming the characteristic read by callTimeOffDelayRemaining.
     */
    private static void logTimeOffDelayRemaining(String result, IOType iotype) {
    	if (iotype == IOType.INPUT) {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.TIME_OFF_DELAY_REMAINING_INPUT + "9202682f-10bf-437e-bfc7-34950e3471f7" + " : " + "63e0c71d-f4f1-4390-82ca-3e2e0a42fb45");
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.TIME_OFF_DELAY_REMAINING_OUTPUT + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Log pair naming the characteristic read by callTimeOffDelaySetting.
     */
    private static void logTimeOffDelaySetting(String result, IOType iotype) {
    	if (iotype == IOType.INPUT) {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.TIME_OFF_DELAY_SETTING_INPUT + "9202682f-10bf-437e-bfc7-34950e3471f7" + " : " + "9c04f7a8-be23-498f-ab2b-bba373b4de9e");
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.TIME_OFF_DELAY_SETTING_OUTPUT + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Log pair naming the one-byte state characteristic read by callCurrentOutputState.
     */
    private static void logCurrentOutputState(String result, IOType iotype) {
    	if (iotype == IOType.INPUT) {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.CURR_OUTPUT_STATE_INPUT + "9202682f-10bf-437e-bfc7-34950e3471f7" + " : " + "66c14260-de98-4b43-955b-2027ecda9b08");
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.CURR_OUTPUT_STATE_OUTPUT + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Log pair naming the 16-bit characteristic written by setTimeOffDelayTimer.
     */
    private static void logTimeOffDelayTimer(String result, IOType iotype) {
    	if (iotype == IOType.INPUT) {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.TIME_OFF_DELAY_TIMER_INPUT + "b84c2553-a0c2-4cc8-a35d-a5b07df62e1b" + " : " + "04506476-eceb-4ecc-86fa-e5361c2340ef");
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.TIME_OFF_DELAY_TIMER_OUTPUT + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Log pair naming the pairing command characteristic written by callPairCommand.
     */
    private static void logPairCommand(String result, IOType iotype) {
    	if (iotype == IOType.INPUT) {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.PAIR_COMMAND_SENT_INPUT + "9b072046-cf19-4b9a-84c5-c3f7573c1a37" + " : " + "10b82263-a6a0-491e-b17d-4e3f3a558b71");
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		try {
				FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + LogFile.PAIR_COMMAND_SENT_OUTPUT + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
	/**
	 * Public entry for free-form lines. It gets the same timestamp prefix as the helpers, and
	 * failures are printed rather than thrown.
	 */
	public static void callMethodLog(String result) {
		try {
			FileOperation.writeLogFile(FileOperation.PATH, DateFormatUtils.getCurrentDateTime() + " - " + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	/* Starts an asynchronous read; the value itself arrives through the GATT callback. */
	public static BluetoothGattCharacteristic readCustomCharacteristicByGatt(BluetoothGatt bluetoothGatt, String bleGattServiceUUID, String bleGattCharacteristicUUID) {
		// Stays null until both lookups succeed. Each early return below yields null for a
		// different cause.
		BluetoothGattCharacteristic mReadCharacteristic = null;
	    BluetoothGattService mCustomService = bluetoothGatt.getService(UUID.fromString(bleGattServiceUUID));
	    // getService returns null when the device does not offer this service or services have not
	    // been discovered yet.
	    if(mCustomService == null){
	        Log.w("TAG", "Custom BLE Service not found");
	        return null;
	    }
	    /*get the read characteristic from the service*/
	    mReadCharacteristic = mCustomService.getCharacteristic(UUID.fromString(bleGattCharacteristicUUID));
	    // A missing characteristic returns null without a warning, unlike the missing-service
	    // case.
	    if (mReadCharacteristic == null) {
	        return null;
	    } else if (!bluetoothGatt.readCharacteristic(mReadCharacteristic)) {
	        Log.w("TAG", "Failed to read characteristic");
	        return null;
	    }
	    // Returns the same object whose value Android updates when the device's answer arrives.
	    return mReadCharacteristic;
	}

	/**
	 * The value the characteristic holds once the read is asked for, as trimmed text: the device's
	 * answer when it comes back at once, else the last one that arrived. Null when the read could
	 * not be asked for or no value has arrived.
	 */
	private static String readStringByGatt(BluetoothGatt bluetoothGatt, String bleGattServiceUUID, String bleGattCharacteristicUUID) {
		BluetoothGattCharacteristic characteristic = readCustomCharacteristicByGatt(bluetoothGatt, bleGattServiceUUID, bleGattCharacteristicUUID);
		// getStringValue(0) decodes all value bytes from offset 0 and gives null when the
		// characteristic holds no value yet.
		String value = characteristic == null ? null : characteristic.getStringValue(0);
		// trim drops leading and trailing characters up to U+0020, including NUL. For example,
		// "AB12\0\0" becomes "AB12".
		return value == null ? null : value.trim();
	}

	/**
	 * As readStringByGatt, read as formatType from offset 0; -1 where that gives null.
	 */
	private static int readIntByGatt(BluetoothGatt bluetoothGatt, int formatType, String bleGattServiceUUID, String bleGattCharacteristicUUID) {
		BluetoothGattCharacteristic characteristic = readCustomCharacteristicByGatt(bluetoothGatt, bleGattServiceUUID, bleGattCharacteristicUUID);
		// getIntValue gives null when the held value is shorter than the format needs. For
		// example, a single byte read as FORMAT_UINT16 gives null, and this method turns that into
		// -1.
		Integer value = characteristic == null ? null : characteristic.getIntValue(formatType, 0);
		return value == null ? -1 : value;
	}
	
	/**
	 * Looks up the service and characteristic by UUID, encodes value in formatType at offset 0,
	 * and queues the write. It returns true only when every step succeeds.
	 */
	public static boolean writeCustomCharacteristicByGatt(BluetoothGatt bluetoothGatt, int value, int formatType, String bleGattServiceUUID, String bleGattCharacteristicUUID) {
		boolean writePass = false;
	    BluetoothGattService mCustomService = bluetoothGatt.getService(UUID.fromString(bleGattServiceUUID));
	    if (mCustomService == null) {
	        Log.w("TAG", "Custom BLE Service not found");
	        return writePass;
	    }
	    /*get the write characteristic from the service*/
	    BluetoothGattCharacteristic mWriteCharacteristic = mCustomService.getCharacteristic(UUID.fromString(bleGattCharacteristicUUID));
	    if (mWriteCharacteristic == null) {
	        return writePass;
	    } else {
	    	// Multi-byte formats are stored little-endian. For example, 300 as FORMAT_UINT16
	    	// becomes the bytes 2C 01, and 1 as FORMAT_UINT8 becomes 01.
	    	mWriteCharacteristic.setValue(value, formatType, 0);
	    	// True here means only that the request was queued. Android reports the device's
	    	// answer later through the GATT callback.
	    	if (!bluetoothGatt.writeCharacteristic(mWriteCharacteristic)) {
	    		Log.w("TAG", "Failed to write characteristic");
	    		return writePass;
	    	} else {
				writePass = true;
			}
	    }
	    
	    return writePass;
	}
	
	/**
	 * Text variant with the same lookup and queue steps as the integer overload.
	 */
	public static boolean writeCustomCharacteristicByGatt(BluetoothGatt bluetoothGatt, String value, String bleGattServiceUUID, String bleGattCharacteristicUUID) {
		boolean writePass = false;
	    BluetoothGattService mCustomService = bluetoothGatt.getService(UUID.fromString(bleGattServiceUUID));
	    if (mCustomService == null) {
	        Log.w("TAG", "Custom BLE Service not found");
	        return writePass;
	    }
	    /*get the write characteristic from the service*/
	    BluetoothGattCharacteristic mWriteCharacteristic = mCustomService.getCharacteristic(UUID.fromString(bleGattCharacteristicUUID));
	    if (mWriteCharacteristic == null) {
	        return writePass;
	    } else {
	    	// Replaces the characteristic's held value with the bytes of the string, so its length
	    	// follows the text's length.
	    	mWriteCharacteristic.setValue(value);
	    	if (!bluetoothGatt.writeCharacteristic(mWriteCharacteristic)) {
	    		Log.w("TAG", "Failed to write characteristic");
	    		return writePass;
	    	} else {
				writePass = true;
			}
	    }
	    
	    return writePass;
	}
	
	/**
	 * Selects which of the two line shapes a log helper writes: the request line with fixed UUIDs
	 * (INPUT) or the outcome line with result (OUTPUT).
	 */
	public enum IOType {
		INPUT,
		OUTPUT
	}
}
