/*
 * Decodes BLE characteristic reads from the device into static fields shared across the app.
 * updateValue matches a characteristic's UUID string against a fixed list, reads the value at
 * offset 0 in the format set for that field, and stores it. It returns the enum naming what
 * changed, or null for an unknown UUID. getServiceName gives the same mapping without touching the
 * fields. resetValues restores every field to its starting value, and GlobalApplication.clear
 * relies on that between sessions.
 */
package hpc.android.firepit.helpers;

import android.bluetooth.BluetoothGattCharacteristic;

public class ManageServiceValue {

    /**
     * There is one constant per field that updateValue can change, so callers switch on the
     * returned constant to learn which static field is fresh.
     */
    public enum ServiceEnum{
        DEVICE_IDENTIFIER,
        SERIAL_NO,
        RADIO_MODULE_FR,
        OPERATIONAL_SECONDS,
        DELAY_SETTING,
        DELAY_REMAINING,
        OUTPUT_STATE,
        PAIR_MODE_ENABLE,
        CURR_TEMP,
        FAULT_CODE,
        LOG_RECORD_DATA,
        LOG_RECORD_INDEX,
        LATEST_LOG_RECORD,
        AVAILABLE_LOG_RECORDS;
    }

    /**
     * These hold the last values decoded by updateValue, and other classes read them directly;
     * each starts at the same value that resetValues writes.
     */
    public static  String deviceSerialNo;
    public static String radioModuleFR;
    /**
     * -1 marks a state that has not been read yet, distinct from any UINT8 value 0–255 that a read
     * can produce.
     */
    public static int currentOutputState = -1;
    public static int timeOffDelaySetting = 0;
    public static int timeOffDelayRemaining = 0;
    public static int operationalSeconds = 0;
    public static String deviceIdentifierName;
    /**
     * Also -1 until read, like currentOutputState.
     */
    public static int pairModeEnable = -1;
    /**
     * The field is a float only for storage: updateValue fills it from a signed 16-bit integer, so
     * the values it stores have no fraction.
     */
    public static float currentTemperature =  0.0f;
    public static int currentFaultCode = 0;
    public static String logRecordData;
    public static int logRecordIndex = 0;
    public static int latestLogRecord = 0;
    public static int availableLogRecords = 0;


    /**
     * Each branch both stores a value and returns its constant. An unmatched UUID leaves every
     * field unchanged and returns null. The UUID is read before any null check, so the
     * characteristic must not be null.
     */
    public static ServiceEnum updateValue(BluetoothGattCharacteristic gattCharacteristic) {
        ServiceEnum serviceEnum= null;
        // UUID.toString gives lowercase hex, which matches the lowercase literals below.
        String uuid = gattCharacteristic.getUuid().toString();

        if(uuid.equals("2673efd0-2e1c-4db2-9aed-1592fc1b384c")) {
            // Text fields are decoded from offset 0 and trimmed, so a padded "ABC  " is stored as
            // "ABC".
            deviceSerialNo = getStringValue(gattCharacteristic);
            serviceEnum = ServiceEnum.SERIAL_NO;
            System.out.println("---updateValue------------deviceSerialNo---------------->" + deviceSerialNo);
        }
        else if(uuid.equals("6f388334-75b5-4ba4-9dd1-7e29478dd67a")) {
            radioModuleFR = getStringValue(gattCharacteristic);
            serviceEnum = ServiceEnum.RADIO_MODULE_FR;
            System.out.println("---updateValue------------radioModuleFR---------------->" + radioModuleFR);
        }
        else if(uuid.equals("66c14260-de98-4b43-955b-2027ecda9b08")) {
            // Unsigned 8-bit at offset 0, so the stored value is 0–255; for example, byte 0x01
            // gives 1.
            currentOutputState = getSIntValue(gattCharacteristic, BluetoothGattCharacteristic.FORMAT_UINT8);
            serviceEnum = ServiceEnum.OUTPUT_STATE;
            System.out.println("---updateValue------------currentOutputState---------------->" + currentOutputState);
        }
        else if(uuid.equals("9c04f7a8-be23-498f-ab2b-bba373b4de9e")) {
            // Unsigned 16-bit, least significant byte first: bytes 0x2C 0x01 give 300.
            timeOffDelaySetting = getUIntValue(gattCharacteristic, BluetoothGattCharacteristic.FORMAT_UINT16);
            serviceEnum = ServiceEnum.DELAY_SETTING;
            System.out.println("---updateValue------------timeOffDelaySetting---------------->" + timeOffDelaySetting);
        }
        else if(uuid.equals("3d3abbe5-d118-4de3-bcca-320dadea50e4")) {
            // Four bytes, least significant first; for example, 0x10 0x0E 0x00 0x00 gives 3600.
            operationalSeconds = getUIntValue(gattCharacteristic, BluetoothGattCharacteristic.FORMAT_UINT32);
            serviceEnum = ServiceEnum.OPERATIONAL_SECONDS;
            System.out.println("---updateValue------------operationalSeconds---------------->" + operationalSeconds);
        }
        else if(uuid.equals("645e49a6-a4ea-47cc-9013-be024a741f83")) {
            deviceIdentifierName = getStringValue(gattCharacteristic);
            serviceEnum = ServiceEnum.DEVICE_IDENTIFIER;
            System.out.println("---updateValue------------deviceIdentifierName---------------->" + deviceIdentifierName);
        }
        else if(uuid.equals("63e0c71d-f4f1-4390-82ca-3e2e0a42fb45")) {
            // Uses the same 16-bit layout as the delay setting.
            timeOffDelayRemaining = getUIntValue(gattCharacteristic, BluetoothGattCharacteristic.FORMAT_UINT16);
            serviceEnum = ServiceEnum.DELAY_REMAINING;
            System.out.println("---updateValue------------timeOffDelayRemaining---------------->" + timeOffDelayRemaining);
        }
        else if(uuid.equals("308e6b81-3bd3-4b98-9ee0-2cda16a04f93")) {
            // Unsigned 8-bit, which replaces the -1 "not read" marker with a value from 0 to 255.
            pairModeEnable = getSIntValue(gattCharacteristic, BluetoothGattCharacteristic.FORMAT_UINT8);
            serviceEnum = ServiceEnum.PAIR_MODE_ENABLE;
            System.out.println("---updateValue------------pairModeEnable---------------->" + pairModeEnable);
        }
        else if(uuid.equals("8bf31381-b7a8-4d48-a9a9-6eb929e854c0")) {
            // getIntValue with FORMAT_SINT16 sign-extends, so bytes 0xFF 0xFF are stored as -1.0f
            // and bytes 0x19 0x00 as 25.0f.
            currentTemperature = getUIntValue(gattCharacteristic, BluetoothGattCharacteristic.FORMAT_SINT16);
            serviceEnum = ServiceEnum.CURR_TEMP;
            System.out.println("---updateValue------------currentTemperature---------------->" + currentTemperature);
        }
        else if(uuid.equals("ca42e93c-fd48-4fd7-b2e0-c6d6282e01d7")) {
            // An unsigned 8-bit code from 0 to 255.
            currentFaultCode = getUIntValue(gattCharacteristic, BluetoothGattCharacteristic.FORMAT_UINT8);
            serviceEnum = ServiceEnum.FAULT_CODE;
            System.out.println("---updateValue------------currentFaultCode---------------->" + currentFaultCode);
        }
        else if(uuid.equals("f97fcb68-b2d2-422e-ac16-46a43e3fe470")) {
            logRecordData = getStringValue(gattCharacteristic);
            serviceEnum = ServiceEnum.LOG_RECORD_DATA;
            System.out.println("---updateValue------------logRecordData---------------->" + logRecordData);
        }
        else if(uuid.equals("e8d14f68-91b1-450d-a1b1-e3dcdea8e0b0")) {
            // All three log counters are unsigned 16-bit reads at offset 0.
            logRecordIndex = getUIntValue(gattCharacteristic, BluetoothGattCharacteristic.FORMAT_UINT16);
            serviceEnum = ServiceEnum.LOG_RECORD_INDEX;
            System.out.println("---updateValue------------logRecordIndex---------------->" + logRecordIndex);
        }
        else if(uuid.equals("70125c03-305b-4837-b5d2-0f9cf9b53b2b")) {
            latestLogRecord = getUIntValue(gattCharacteristic, BluetoothGattCharacteristic.FORMAT_UINT16);
            serviceEnum = ServiceEnum.LATEST_LOG_RECORD;
            System.out.println("---updateValue------------latestLogRecord---------------->" + latestLogRecord);
        }
        else if(uuid.equals("16e2fb3f-d86e-4e52-856f-63b4e0495ecb")) {
            availableLogRecords = getUIntValue(gattCharacteristic, BluetoothGattCharacteristic.FORMAT_UINT16);
            serviceEnum = ServiceEnum.AVAILABLE_LOG_RECORDS;
            System.out.println("---updateValue------------availableLogRecords---------------->" + availableLogRecords);
        }

        return serviceEnum;
    }

    /**
     * Returns null when the characteristic or its value is null; otherwise returns the string from
     * byte 0 with surrounding whitespace trimmed.
     */
    private static String getStringValue(BluetoothGattCharacteristic gattCharacteristic){
        String value = null;

        if(gattCharacteristic != null){
            value = gattCharacteristic.getStringValue(0);

            if(value != null){
                value = value.trim();
            }
        }

        return value;
    }

    /**
     * Falls back to 0 on a null characteristic, the same as the unsigned fields' initial values.
     */
    private static int getUIntValue(BluetoothGattCharacteristic gattCharacteristic, int format){
        int value = 0;

        if(gattCharacteristic != null){
            value = gattCharacteristic.getIntValue(format, 0);
        }

        return value;
    }

    /**
     * Falls back to -1 on a null characteristic, matching the "not read" marker of
     * currentOutputState and pairModeEnable. The format argument decides signedness, not this
     * helper.
     */
    private static int getSIntValue(BluetoothGattCharacteristic gattCharacteristic, int format){
        int value = -1;

        if(gattCharacteristic != null){
            value = gattCharacteristic.getIntValue(format, 0);
        }

        return value;
    }

    /**
     * Mirrors updateValue's UUID table without reading or storing anything, so a caller can learn
     * which field a characteristic feeds. When a UUID is added, both lists must be edited
     * together.
     */
    public static ServiceEnum getServiceName(BluetoothGattCharacteristic gattCharacteristic) {
        ServiceEnum serviceEnum= null;
        String uuid = gattCharacteristic.getUuid().toString();

        if(uuid.equals("2673efd0-2e1c-4db2-9aed-1592fc1b384c")) {
            serviceEnum = ServiceEnum.SERIAL_NO;
        }
        else if(uuid.equals("6f388334-75b5-4ba4-9dd1-7e29478dd67a")) {
            serviceEnum = ServiceEnum.RADIO_MODULE_FR;
        }
        else if(uuid.equals("66c14260-de98-4b43-955b-2027ecda9b08")) {
            serviceEnum = ServiceEnum.OUTPUT_STATE;
        }
        else if(uuid.equals("9c04f7a8-be23-498f-ab2b-bba373b4de9e")) {
            serviceEnum = ServiceEnum.DELAY_SETTING;
        }
        else if(uuid.equals("3d3abbe5-d118-4de3-bcca-320dadea50e4")) {
            serviceEnum = ServiceEnum.OPERATIONAL_SECONDS;
        }
        else if(uuid.equals("645e49a6-a4ea-47cc-9013-be024a741f83")) {
            serviceEnum = ServiceEnum.DEVICE_IDENTIFIER;
        }
        else if(uuid.equals("63e0c71d-f4f1-4390-82ca-3e2e0a42fb45")) {
            serviceEnum = ServiceEnum.DELAY_REMAINING;
        }
        else if(uuid.equals("308e6b81-3bd3-4b98-9ee0-2cda16a04f93")) {
            serviceEnum = ServiceEnum.PAIR_MODE_ENABLE;
        }
        else if(uuid.equals("8bf31381-b7a8-4d48-a9a9-6eb929e854c0")) {
            serviceEnum = ServiceEnum.CURR_TEMP;
        }
        else if(uuid.equals("ca42e93c-fd48-4fd7-b2e0-c6d6282e01d7")) {
            serviceEnum = ServiceEnum.FAULT_CODE;
        }
        else if(uuid.equals("f97fcb68-b2d2-422e-ac16-46a43e3fe470")) {
            serviceEnum = ServiceEnum.LOG_RECORD_DATA;
        }
        else if(uuid.equals("e8d14f68-91b1-450d-a1b1-e3dcdea8e0b0")) {
            serviceEnum = ServiceEnum.LOG_RECORD_INDEX;
        }
        else if(uuid.equals("70125c03-305b-4837-b5d2-0f9cf9b53b2b")) {
            serviceEnum = ServiceEnum.LATEST_LOG_RECORD;
        }
        else if(uuid.equals("16e2fb3f-d86e-4e52-856f-63b4e0495ecb")) {
            serviceEnum = ServiceEnum.AVAILABLE_LOG_RECORDS;
        }

        return serviceEnum;
    }

    /**
     * Restores the initial values declared on the fields: null for text, -1 for the two "not read"
     * markers and zero for the rest.
     */
    public static void resetValues(){
        deviceSerialNo = null;
        radioModuleFR = null;
        deviceIdentifierName = null;
        currentOutputState = -1;
        timeOffDelaySetting = 0;
        timeOffDelayRemaining = 0;
        operationalSeconds = 0;
        pairModeEnable = -1;
        currentTemperature =  0.0f;
        currentFaultCode = 0;
        logRecordData = null;
        logRecordIndex = 0;
        latestLogRecord = 0;
        availableLogRecords = 0;
    }
}
