/*
 * Wraps single Bluetooth LE reads and writes to the fire pit controller in static methods, and
 * logs each request and its outcome to a file. Each device method creates a fresh helper from the
 * bleservices package and hands it the shared BluetoothLeService plus a fixed service and
 * characteristic pair. Most of them turn the reply into a boolean, int, float or String. Before
 * the request a private log helper writes an INPUT line naming the addressed pair, and afterwards
 * an OUTPUT line with the value, a failure text or the exception message. Exceptions from the
 * service calls are caught and reported only through a sentinel return value (false, -1, -1.0F or
 * null), and the class keeps no fields between calls.
 */
package hpc.android.firepit.helpers;

import android.app.Activity;

import hpc.android.firepit.bleservices.DeviceConfigurationService;
import hpc.android.firepit.bleservices.DeviceInformationService;
import hpc.android.firepit.bleservices.DeviceStatusService;
import hpc.android.firepit.bleservices.GenericAccessProfile;
import hpc.android.firepit.bleservices.LogRetrievalService;
import hpc.android.firepit.bleservices.PairingControlService;
import hpc.android.firepit.bleservices.config.BluetoothLeService;
import hpc.android.firepit.log.DateFormatUtils;
import hpc.android.firepit.log.FileOperation;
import hpc.android.firepit.log.LogFile;

/**
 * Stateless holder of static methods; every device method builds its own service helper, so calls
 * share nothing but the BluetoothLeService passed in and the log file.
 */
public class ManageServiceCall {

	/**
	 * Picks which of two lines a log helper writes: INPUT records the addressed service and
	 * characteristic and ignores the result argument, while OUTPUT records the result text.
	 */
	public enum IOType {INPUT,OUTPUT};
	
	/**
	 * Sends igniter control value 1 through DeviceConfigurationService and returns true only when
	 * setIgniterControl reports success; a false reply or any exception yields false. The activity
	 * argument is not passed on.
	 */
	public static boolean callDeviceOn(Activity activity,BluetoothLeService mBluetoothLeService) {
		DeviceConfigurationService deviceConfig = new DeviceConfigurationService();
		boolean res = false;
		
		// The INPUT entry is written before the BLE write, so the log shows the attempt even when
		// the write throws.
		logDeviceOn("",IOType.INPUT);
		String result;
		
		try {
			boolean yesNo = deviceConfig.setIgniterControl(mBluetoothLeService,"b84c2553-a0c2-4cc8-a35d-a5b07df62e1b","ea33afb5-9543-460d-8800-ed4e16e1c0c2",1);
			if(yesNo) {
				res = true;
				result = "Device Successfully On.";
			}
			else {
				res = false;
				result = "Device On Failed.";
			}
			// This logging call sits inside the try, but the log helper catches its own
			// exceptions, so a failed file write cannot reach the catch below and turn res to
			// false.
			logDeviceOn(result,IOType.OUTPUT);
			
		}
		catch(Exception ex) {
			// getMessage may return null, in which case the log helper's string concatenation
			// writes the text null.
			result = ex.getMessage();
			logDeviceOn(result,IOType.OUTPUT);
			res = false;
		}
		
		return res;
	}
	
	/**
	 * Same flow as callDeviceOn, but it writes igniter control value 0 to the same characteristic
	 * and returns true only on a reported success.
	 */
	public static boolean callDeviceOff(Activity activity,BluetoothLeService mBluetoothLeService) {
		DeviceConfigurationService deviceConfig = new DeviceConfigurationService();
		
		boolean res = false;
		
		logDeviceOff("",IOType.INPUT);
		String result;
		
		try {
			boolean yesNo = deviceConfig.setIgniterControl(mBluetoothLeService,"b84c2553-a0c2-4cc8-a35d-a5b07df62e1b","ea33afb5-9543-460d-8800-ed4e16e1c0c2",0);
			
			if(yesNo) {
				res = true;
				result = "Device Successfully Off.";
			}
			else {
				res = false;
				result = "Device Off Failed.";
			}
			logDeviceOff(result,IOType.OUTPUT);
			
		}
		catch(Exception ex) {
			result = ex.getMessage();
			logDeviceOff(result,IOType.OUTPUT);
			res = false;
		}
		
		return res;
		
	}
	
	/**
	 * Writes burner level 0 through setBurnerLevel and returns whether that call succeeded;
	 * exceptions are logged and mapped to false.
	 */
	public static boolean callBurnerLow(Activity activity,BluetoothLeService mBluetoothLeService) {
		DeviceConfigurationService deviceConfig = new DeviceConfigurationService();
		
		boolean res = false;
		
		logBurnerLow("",IOType.INPUT);
		String result;
		
		try {
			boolean yesNo = deviceConfig.setBurnerLevel(mBluetoothLeService,"b84c2553-a0c2-4cc8-a35d-a5b07df62e1b","513b89f9-bf45-4c03-a747-76cd59417ff2",0);
			if(yesNo) {
				res = true;
				// This success text is shared with callBurnerHigh, so only the LogFile prefix
				// written by the helper tells the two entries apart.
				result = "Successfully changed.";
			}
			else {
				res = false;
				result = "Burner Low Failed.";
			}
			logBurnerLow(result,IOType.OUTPUT);
			
		}
		catch(Exception ex) {
			result = ex.getMessage();
			logBurnerLow(result,IOType.OUTPUT);
			res = false;
		}
		
		return res;
	}
	
	/**
	 * Same flow as callBurnerLow, writing level 1 to the same service and characteristic.
	 */
	public static boolean callBurnerHigh(Activity activity,BluetoothLeService mBluetoothLeService) {
		DeviceConfigurationService deviceConfig = new DeviceConfigurationService();
		
		boolean res = false;
		
		logBurnerHigh("",IOType.INPUT);
		String result;
		
		try {
			boolean yesNo = deviceConfig.setBurnerLevel(mBluetoothLeService,"b84c2553-a0c2-4cc8-a35d-a5b07df62e1b","513b89f9-bf45-4c03-a747-76cd59417ff2",1);
			
			if(yesNo) {
				res = true;
				result = "Successfully changed.";
			}
			else {
				res = false;
				result = "Burner High Failed.";
			}
			logBurnerHigh(result,IOType.OUTPUT);
			
		}
		catch(Exception ex) {
			result = ex.getMessage();
			logBurnerHigh(result,IOType.OUTPUT);
			res = false;
		}
		
		return res;
		
	}

	/**
	 * Writes deviceID through DeviceInformationService.setDeviceIdentifier. This method does no
	 * checks of its own on deviceID, null included, and returns false on a rejected write or an
	 * exception.
	 */
	public static boolean setDeviceIdentifier(Activity activity,String deviceID,BluetoothLeService mBluetoothLeService) {
		DeviceInformationService deviceInfo = new DeviceInformationService();
		
		boolean res = false;
		
		// setDeviceIdentifier and getDeviceIdentifier use the same log helper, so their INPUT
		// lines are identical; only the OUTPUT text shows which one ran.
		logDeviceIdentifier("",IOType.INPUT);
		String result;
		
		try {
			boolean yesNo = deviceInfo.setDeviceIdentifier(mBluetoothLeService,"a693b291-427d-4056-9f2b-11f643e61228","645e49a6-a4ea-47cc-9013-be024a741f83",deviceID);
			if(yesNo) {
				res = true;
				result = "Device Identifier Successfully Changed.";
			}
			else {
				res = false;
				result = "Device Identifier Failed.";
			}
			logDeviceIdentifier(result,IOType.OUTPUT);
			
		}
		catch(Exception ex) {
			result = ex.getMessage();
			logDeviceIdentifier(result,IOType.OUTPUT);
			res = false;
		}
		
		return res;
	}
	
	/**
	 * Reads the identifier from the same service and characteristic that setDeviceIdentifier
	 * writes. Returns the string read, or null when the service returned null or threw.
	 */
	public static String getDeviceIdentifier(Activity activity,BluetoothLeService mBluetoothLeService) {
		DeviceInformationService deviceInfo = new DeviceInformationService();
		
		String result = null;

		logDeviceIdentifier("",IOType.INPUT);
		
		try {
			result = deviceInfo.getDeviceIdentifier(mBluetoothLeService,"a693b291-427d-4056-9f2b-11f643e61228","645e49a6-a4ea-47cc-9013-be024a741f83");
			// null is the service's failure signal here; it is logged as a fixed failure message
			// rather than as the text null.
			if(result == null) {
				logDeviceIdentifier("Device Identifier Failed.",IOType.OUTPUT);
			}
			else {
				logDeviceIdentifier(result,IOType.OUTPUT);
			}
			
		}
		catch(Exception ex) {
			String msg = ex.getMessage();
			logDeviceIdentifier(msg,IOType.OUTPUT);
			// If the read threw, the assignment above never ran and result is already null; this
			// line keeps the null return explicit.
			result = null;
		}
		return result;
	}
	
	/**
	 * Reads the serial number from the device information service, with the same null-on-failure
	 * contract as getDeviceIdentifier.
	 */
	public static String callDeviceSerialNumber(Activity activity,BluetoothLeService mBluetoothLeService) {
		DeviceInformationService deviceInfo = new DeviceInformationService();
		
		String result = null;
		
		logDeviceSerialNumber("",IOType.INPUT);
		
		try {
			result = deviceInfo.getDeviceSerialNumber(mBluetoothLeService,"a693b291-427d-4056-9f2b-11f643e61228","2673efd0-2e1c-4db2-9aed-1592fc1b384c");
			if(result == null) {
				logDeviceSerialNumber("Device Serial Number Failed.",IOType.OUTPUT);
			}
			else {
				logDeviceSerialNumber(result,IOType.OUTPUT);
			}
			
		}
		catch(Exception ex) {
			String msg = ex.getMessage();
			logDeviceSerialNumber(msg,IOType.OUTPUT);
			result = null;
		}
		return result;
		
	}

	/**
	 * Reads the remaining off-delay from DeviceStatusService and returns it as an int, with -1
	 * meaning failure.
	 */
	public static int callTimeOffDelayRemaining(Activity activity,BluetoothLeService mBluetoothLeService) {
		DeviceStatusService deviceStatus = new DeviceStatusService();
		
		// -1 is the failure sentinel. Example: if the service returns 300, "300" is logged and 300
		// returned; if it throws, the assignment never happens, the catch logs the message, and -1
		// is returned without a reset.
		int result = -1;
		
		logTimeOffDelayRemaining("",IOType.INPUT);
		
		try {
			result = deviceStatus.getTimeOffDelayRemaining(mBluetoothLeService,"9202682f-10bf-437e-bfc7-34950e3471f7","63e0c71d-f4f1-4390-82ca-3e2e0a42fb45");
			if(result == -1) {
				logTimeOffDelayRemaining("TIME OFF DELAY REMAINING FAILED.",IOType.OUTPUT);
			}
			else {
				logTimeOffDelayRemaining(Integer.toString(result),IOType.OUTPUT);
			}
			
		}
		catch(Exception ex) {
			logTimeOffDelayRemaining(ex.getMessage(),IOType.OUTPUT);
		}
		return result;
	}
	
	/**
	 * Uses the same getTimeOffDelayRemaining reader as callTimeOffDelayRemaining but addresses a
	 * different characteristic of the same status service; -1 still means failure or exception.
	 */
	public static int callTimeOffDelaySetting(Activity activity,BluetoothLeService mBluetoothLeService) {
		DeviceStatusService deviceStatus = new DeviceStatusService();
		
		int result = -1;
		
		// The INPUT line names this method's own characteristic, so the log shows which
		// characteristic was read even though the reader method is shared.
		logTimeOffDelaySetting("",IOType.INPUT);
		
		try {
			result = deviceStatus.getTimeOffDelayRemaining(mBluetoothLeService,"9202682f-10bf-437e-bfc7-34950e3471f7","9c04f7a8-be23-498f-ab2b-bba373b4de9e");
			if(result == -1) {
				logTimeOffDelaySetting("TIME OFF DELAY SETTING FAILED.",IOType.OUTPUT);
			}
			else {
				logTimeOffDelaySetting(Integer.toString(result),IOType.OUTPUT);
			}
			
		}
		catch(Exception ex) {
			logTimeOffDelaySetting(ex.getMessage(),IOType.OUTPUT);
		}
		return result;
	}
	
	/**
	 * Reads the current output state as an int, with -1 on failure. It is the only call here that
	 * passes the Activity on to its service method.
	 */
	public static int callCurrentOutputState(Activity activity,BluetoothLeService mBluetoothLeService) {
		DeviceStatusService deviceStatus = new DeviceStatusService();
		
		int result = -1;
		
		logCurrentOutputState("",IOType.INPUT);
		
		try {
			result = deviceStatus.getCurrentOutputState(activity,mBluetoothLeService,"9202682f-10bf-437e-bfc7-34950e3471f7","66c14260-de98-4b43-955b-2027ecda9b08");
			if(result == -1) {
				logCurrentOutputState("Current Output State Failed.",IOType.OUTPUT);
			}
			else {
				logCurrentOutputState(Integer.toString(result),IOType.OUTPUT);
			}
			
		}
		catch(Exception ex) {
			logCurrentOutputState(ex.getMessage(),IOType.OUTPUT);
		}
		return result;
	}
	
	/**
	 * Reads cumulative operational seconds as an int, with -1 on failure or exception. An int caps
	 * the count at Integer.MAX_VALUE, 2147483647 seconds, which is about 68 years.
	 */
	public static int callOperationSeconds(Activity activity,BluetoothLeService mBluetoothLeService) {
		DeviceStatusService deviceStatus = new DeviceStatusService();
		
		int result = -1;
		
		logOperationalSeconds("",IOType.INPUT);
		
		try {
			result = deviceStatus.getCumulativeOperationalSeconds(mBluetoothLeService,"9202682f-10bf-437e-bfc7-34950e3471f7","3d3abbe5-d118-4de3-bcca-320dadea50e4");
			if(result == -1) {
				logOperationalSeconds("Operational Seconds Failed.",IOType.OUTPUT);
			}
			else {
				logOperationalSeconds(Integer.toString(result),IOType.OUTPUT);
			}
			
		}
		catch(Exception ex) {
			logOperationalSeconds(ex.getMessage(),IOType.OUTPUT);
		}
		return result;
	}
	
	/**
	 * Writes timeHexValue unchanged to the off-delay timer characteristic of the configuration
	 * service, with no range check here, and returns true only on a reported success.
	 */
	public static boolean setTimeOffDelayTimer(Activity activity,int timeHexValue,BluetoothLeService mBluetoothLeService) {
		DeviceConfigurationService deviceConfig = new DeviceConfigurationService();
		
		boolean res = false;
		
		logTimeOffDelayTimer("",IOType.INPUT);
		String result;
		
		try {
			boolean yesNo = deviceConfig.setTimeOffDelayTimer(mBluetoothLeService,"b84c2553-a0c2-4cc8-a35d-a5b07df62e1b","04506476-eceb-4ecc-86fa-e5361c2340ef",timeHexValue);
			if(yesNo) {
				res = true;
				result = "Time Off Delay Timer Successfully Changed.";
			}
			else {
				res = false;
				result = "Time Off Delay Timer Failed.";
			}
			logTimeOffDelayTimer(result,IOType.OUTPUT);
			
		}
		catch(Exception ex) {
			result = ex.getMessage();
			logTimeOffDelayTimer(result,IOType.OUTPUT);
			res = false;
		}
		
		return res;
	}
	
	/**
	 * Reads the pairing-mode value from PairingControlService and returns it as an int, with -1 on
	 * failure or exception, since result keeps its initial value when the read throws.
	 */
	public static int callPairModeEnable(Activity activity,BluetoothLeService mBluetootLeService) {
		int result = -1;
		
		PairingControlService pairingSvc = new PairingControlService();
		
		logDeviceName("",IOType.INPUT);
		
		try {
			result = pairingSvc.getPairingModeEnabled(mBluetootLeService,"9b072046-cf19-4b9a-84c5-c3f7573c1a37", 
					"308e6b81-3bd3-4b98-9ee0-2cda16a04f93");
			if(result == -1) {
				logDeviceName("Device Pairing Failed.",IOType.OUTPUT);
			}
			else {
				logDeviceName(Integer.toString(result),IOType.OUTPUT);
			}
			
			
		}
		catch(Exception ex) {
			logDeviceName(ex.getMessage(),IOType.OUTPUT);
		}
		
		return result;
	}
	
	/**
	 * Writes hexValue unchanged as a pairing command and returns setPairingCommand's result. On an
	 * exception, result was never assigned, so false is returned.
	 */
	public static boolean callPairCommand(Activity activity,BluetoothLeService mBluetootLeService,int hexValue) {
		boolean result = false;
		
		PairingControlService pairingSvc = new PairingControlService();
		
		logPairCommand("",IOType.INPUT);
		
		try {
			result = pairingSvc.setPairingCommand(mBluetootLeService,"9b072046-cf19-4b9a-84c5-c3f7573c1a37", 
					"10b82263-a6a0-491e-b17d-4e3f3a558b71", hexValue);
			if(result) {
				logPairCommand("Pairing Command Success.",IOType.OUTPUT);
			}
			else {
				logPairCommand("Pairing Command Failure.",IOType.OUTPUT);
			}
		}
		catch(Exception ex) {
			logPairCommand(ex.getMessage(),IOType.OUTPUT);
		}
		
		return result;
	}
	
	/**
	 * Reads the valve box temperature as a float, with -1.0F as the failure sentinel.
	 */
	public static float callCurrTemp(Activity activity,BluetoothLeService mBluetoothLeService) {
		DeviceStatusService deviceStatus = new DeviceStatusService();
		
		float result = -1.0F;
		
		logCurrTemp("",IOType.INPUT);
		
		try {
			result = deviceStatus.getCurrentValveBoxTemperature(mBluetoothLeService,"9202682f-10bf-437e-bfc7-34950e3471f7","8bf31381-b7a8-4d48-a9a9-6eb929e854c0");
			// The int -1 is widened to -1.0F for this comparison, which is exact: a reading of
			// exactly -1.0 counts as failure, while one like -1.5 is logged and returned as a
			// value.
			if(result == -1) {
				logCurrTemp("Current Temperature Failed.",IOType.OUTPUT);
			}
			else {
				// Float.toString renders a reading such as 23.5 as "23.5" in the OUTPUT line.
				logCurrTemp(Float.toString(result),IOType.OUTPUT);
			}
			
		}
		catch(Exception ex) {
			logCurrTemp(ex.getMessage(),IOType.OUTPUT);
		}
		return result;
	}
	
	/**
	 * Reads the device name through GenericAccessProfile and writes it only to the log, since the
	 * method returns nothing.
	 */
	public static void callDeviceName(Activity activity,BluetoothLeService mBluetoothLeService) {
		GenericAccessProfile gap = new GenericAccessProfile();
		
		String result = null;
		
		logDeviceName("",IOType.INPUT);
		
		try {
			 // The service and characteristic are given in short hexadecimal form, unlike the full
			 // UUID strings used by the other calls.
			 result = gap.getDeviceName(mBluetoothLeService,"0x1800",
					 "0x2A00");
			
			 // A null reply and an exception (in the catch below) both end as the same failure
			 // text in the log.
			 if(result == null) {
					result = "Device Name Failed.";
				}
			 
			logDeviceName(result,IOType.OUTPUT);
		}
		catch(Exception ex) {
			result = "Device Name Failed.";
			logDeviceName(result,IOType.OUTPUT);
		}
		
	}
	
	/**
	 * Reads the current fault code and returns it as a float, with -1.0F on failure; the sentinel
	 * survives an exception because the assignment never completes.
	 */
	public static float callCurrFaultCode(Activity activity,BluetoothLeService mBluetoothLeService) {
		DeviceStatusService deviceStatus = new DeviceStatusService();
		
		float result = -1.0F;
		
		logCurrTemp("",IOType.INPUT);
		
		try {
			result = deviceStatus.getCurrentFaultCode(mBluetoothLeService,"9202682f-10bf-437e-bfc7-34950e3471f7","ca42e93c-fd48-4fd7-b2e0-c6d6282e01d7");
			if(result == -1) {
				logCurrTemp("Current Temperature Failed.",IOType.OUTPUT);
			}
			else {
				logCurrTemp(Float.toString(result),IOType.OUTPUT);
			}
			
		}
		catch(Exception ex) {
			logCurrTemp(ex.getMessage(),IOType.OUTPUT);
		}
		return result;
	}
	
	/**
	 * Reads the current log record from LogRetrievalService as a String, and returns null when the
	 * service returns null or throws.
	 */
	public static String callCurrLogRecord(Activity activity,BluetoothLeService mBluetoothLeService) {
		LogRetrievalService deviceStatus = new LogRetrievalService();
		
		String result = null;
		
		logCurrTemp("",IOType.INPUT);
		
		try {
			result = deviceStatus.getCurrentLogRecordData(mBluetoothLeService,"429fe67e-2c5e-4cf7-a16a-728803ecf50b","f97fcb68-b2d2-422e-ac16-46a43e3fe470");
			if(result == null) {
				logCurrTemp("Current Temperature Failed.",IOType.OUTPUT);
			}
			else {
				logCurrTemp(result,IOType.OUTPUT);
			}
			
		}
		catch(Exception ex) {
			logCurrTemp(ex.getMessage(),IOType.OUTPUT);
		}
		return result;
	}
	
	
	/**
	 * Each private log helper below has this shape. INPUT writes timestamp, " - ", a LogFile input
	 * prefix and "service : characteristic", while OUTPUT writes timestamp, " - ", the output
	 * prefix and result. Write exceptions are printed and swallowed so callers keep their own
	 * return value.
	 */
	private static void logDeviceIdentifier(String result,IOType ioType) {
		if(ioType == IOType.INPUT) {
			try {
				// The prefix is followed directly by the service UUID, giving "<date time> -
				// <DEVICE_IDENTIFIER_INPUT>a693b291-... : 645e49a6-...".
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.DEVICE_IDENTIFIER_INPUT + "a693b291-427d-4056-9f2b-11f643e61228" 
						+ " : " + "645e49a6-a4ea-47cc-9013-be024a741f83");
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			// result is appended as given; callers pass the value, a failure text or an exception
			// message, and a null is written as the text null.
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.DEVICE_IDENTIFIER_OUTPUT + result);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		
	}
	
	/**
	 * The igniter on and off helpers address the same service and characteristic; only their
	 * LogFile prefixes differ.
	 */
	private static void logDeviceOn(String result,IOType ioType) {
		if(ioType == IOType.INPUT) {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.IGNITOR_CONTROL_ON_INPUT + "b84c2553-a0c2-4cc8-a35d-a5b07df62e1b" 
						+ " : " + "ea33afb5-9543-460d-8800-ed4e16e1c0c2");
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.IGNITOR_CONTROL_ON_OUTPUT + result);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Counterpart of logDeviceOn, used by callDeviceOff, that writes the OFF prefixes instead.
	 */
	private static void logDeviceOff(String result,IOType ioType) {
		if(ioType == IOType.INPUT) {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.IGNITOR_CONTROL_OFF_INPUT + "b84c2553-a0c2-4cc8-a35d-a5b07df62e1b" 
						+ " : " + "ea33afb5-9543-460d-8800-ed4e16e1c0c2");
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.IGNITOR_CONTROL_OFF_OUTPUT + result);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Its INPUT line names the short-form "0x1800 : 0x2A00" pair instead of full UUIDs.
	 */
	private static void logDeviceName(String result,IOType ioType) {
		if(ioType == IOType.INPUT) {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.PAIRED_DEVICE_NAME_INPUT + "0x1800" 
						+ " : " + "0x2A00");
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.PAIRED_DEVICE_NAME_OUTPUT + result);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Its INPUT line names the valve box temperature characteristic of the status service.
	 */
	private static void logCurrTemp(String result,IOType ioType) {
		if(ioType == IOType.INPUT) {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.CURRENT_TEMP_INPUT + "9202682f-10bf-437e-bfc7-34950e3471f7" 
						+ " : " + "8bf31381-b7a8-4d48-a9a9-6eb929e854c0");
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.CURRENT_TEMP_OUTPUT + result);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Low and high burner helpers share one service and characteristic, so the BURNER_LOW and
	 * BURNER_HIGH prefixes are what separate their entries.
	 */
	private static void logBurnerLow(String result,IOType ioType) {
		if(ioType == IOType.INPUT) {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.BURNER_LOW_INPUT + "b84c2553-a0c2-4cc8-a35d-a5b07df62e1b" 
						+ " : " + "513b89f9-bf45-4c03-a747-76cd59417ff2");
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.BURNER_LOW_OUTPUT + result);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Counterpart of logBurnerLow for callBurnerHigh, with the same addressed pair.
	 */
	private static void logBurnerHigh(String result,IOType ioType) {
		if(ioType == IOType.INPUT) {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.BURNER_HIGH_INPUT + "b84c2553-a0c2-4cc8-a35d-a5b07df62e1b" 
						+ " : " + "513b89f9-bf45-4c03-a747-76cd59417ff2");
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.BURNER_HIGH_OUTPUT + result);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * INPUT names the operational-seconds characteristic of the status service; OUTPUT carries the
	 * count as decimal text.
	 */
	private static void logOperationalSeconds(String result,IOType ioType) {
		if(ioType == IOType.INPUT) {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.OPERATIONAL_SECONDS_INPUT + "9202682f-10bf-437e-bfc7-34950e3471f7" 
						+ " : " + "3d3abbe5-d118-4de3-bcca-320dadea50e4");
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.OPERATIONAL_SECONDS_OUTPUT + result);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * INPUT names the serial number characteristic, which sits in the same service as the
	 * identifier logged by logDeviceIdentifier.
	 */
	private static void logDeviceSerialNumber(String result,IOType ioType) {
		if(ioType == IOType.INPUT) {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.DEVICE_SERIAL_NUMBER_INPUT + "a693b291-427d-4056-9f2b-11f643e61228" 
						+ " : " + "2673efd0-2e1c-4db2-9aed-1592fc1b384c");
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.DEVICE_SERIAL_NUMBER_OUTPUT + result);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * INPUT names the characteristic read by callTimeOffDelayRemaining; OUTPUT carries the int as
	 * decimal text or a failure message.
	 */
	private static void logTimeOffDelayRemaining(String result,IOType ioType) {
		if(ioType == IOType.INPUT) {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.TIME_OFF_DELAY_REMAINING_INPUT + "9202682f-10bf-437e-bfc7-34950e3471f7" 
						+ " : " + "63e0c71d-f4f1-4390-82ca-3e2e0a42fb45");
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.TIME_OFF_DELAY_REMAINING_OUTPUT + result);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Its INPUT names a different characteristic from logTimeOffDelayRemaining although both
	 * callers use the same reader.
	 */
	private static void logTimeOffDelaySetting(String result,IOType ioType) {
		if(ioType == IOType.INPUT) {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.TIME_OFF_DELAY_SETTING_INPUT + "9202682f-10bf-437e-bfc7-34950e3471f7" 
						+ " : " + "9c04f7a8-be23-498f-ab2b-bba373b4de9e");
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.TIME_OFF_DELAY_SETTING_OUTPUT + result);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * OUTPUT records the output state as decimal text, or the failure text when the reader
	 * returned -1.
	 */
	private static void logCurrentOutputState(String result,IOType ioType) {
		if(ioType == IOType.INPUT) {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.CURR_OUTPUT_STATE_INPUT + "9202682f-10bf-437e-bfc7-34950e3471f7" 
						+ " : " + "66c14260-de98-4b43-955b-2027ecda9b08");
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.CURR_OUTPUT_STATE_OUTPUT + result);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * INPUT names the timer characteristic of the configuration service, the same service the
	 * igniter and burner calls address.
	 */
	private static void logTimeOffDelayTimer(String result,IOType ioType) {
		if(ioType == IOType.INPUT) {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.TIME_OFF_DELAY_TIMER_INPUT + "b84c2553-a0c2-4cc8-a35d-a5b07df62e1b" 
						+ " : " + "04506476-eceb-4ecc-86fa-e5361c2340ef");
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.TIME_OFF_DELAY_TIMER_OUTPUT + result);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * INPUT names the pairing command characteristic, which belongs to the same pairing service
	 * that callPairModeEnable reads.
	 */
	private static void logPairCommand(String result,IOType ioType) {
		if(ioType == IOType.INPUT) {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.PAIR_COMMAND_SENT_INPUT + "9b072046-cf19-4b9a-84c5-c3f7573c1a37" 
						+ " : " + "10b82263-a6a0-491e-b17d-4e3f3a558b71");
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			try {
				FileOperation.writeLogFile(FileOperation.PATH,
						DateFormatUtils.getCurrentDateTime() + " - " + LogFile.PAIR_COMMAND_SENT_OUTPUT + result);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Public entry for free-form log lines: writes the current timestamp, " - " and msg to
	 * FileOperation.PATH, with no INPUT or OUTPUT prefix. Like the private helpers, it swallows
	 * write exceptions.
	 */
	public static void callMethodLog(String msg) {
		try {
			FileOperation.writeLogFile(FileOperation.PATH,
					DateFormatUtils.getCurrentDateTime() + " - " + msg);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
 }
