/*
 * Holds one device's readings and settings as a plain mutable object. Each getter returns its
 * field as stored, and each setter replaces it with no check, conversion or locking, so callers
 * fill it one field at a time and read it back later.
 */
package hpc.android.firepit.models;

import android.bluetooth.BluetoothDevice;

public class DashboardPojo {
    /**
     * Kept apart from deviceName and deviceAddress: setting the device does not fill in those
     * strings, so the three can disagree unless the caller sets each of them.
     */
    private BluetoothDevice bluetoothDevice;
    private String deviceName;
    private String deviceAddress;
    /**
     * Stored as a float, unlike the int delay fields. Until set, every numeric field reads as zero
     * and every reference field as null.
     */
    private float operationalSeconds;
    private int currentOutputState;
    /**
     * Stored independently of timeOffDelaySetting, and nothing in this class links the two values.
     */
    private int timeOffDelayRemaining;
    private int timeOffDelaySetting;
    private String deviceIdentifierName;
    /**
     * Celsius and Fahrenheit are separate fields, and setting one never updates the other. If only
     * the Celsius value is set, the Fahrenheit getter still returns its old value, or 0.0 if it
     * was never set.
     */
    private float temperatureInCelsius;
    private float temperatureInFahrenheit;
    private String deviceSerialNo;
    /**
     * Held as an int, and the setter stores any int it is given, so nothing here limits the field
     * to two states.
     */
    private int pairModeEnable;
    private String radioModuleFR;

    public int getCurrentOutputState() {
        return currentOutputState;
    }

    public void setCurrentOutputState(int currentOutputState) {
        this.currentOutputState = currentOutputState;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public float getOperationalSeconds() {
        return operationalSeconds;
    }

    public void setOperationalSeconds(float operationalSeconds) {
        this.operationalSeconds = operationalSeconds;
    }

    public int getTimeOffDelayRemaining() {
        return timeOffDelayRemaining;
    }

    public void setTimeOffDelayRemaining(int timeOffDelayRemaining) {
        this.timeOffDelayRemaining = timeOffDelayRemaining;
    }


    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public int getTimeOffDelaySetting() {
        return timeOffDelaySetting;
    }

    public void setTimeOffDelaySetting(int timeOffDelaySetting) {
        this.timeOffDelaySetting = timeOffDelaySetting;
    }

    public String getDeviceIdentifierName() {
        return deviceIdentifierName;
    }

    public void setDeviceIdentifierName(String deviceIdentifierName) {
        this.deviceIdentifierName = deviceIdentifierName;
    }

    public float getTemperatureInCelsius() {
        return temperatureInCelsius;
    }

    public void setTemperatureInCelsius(float temperatureInCelsius) {
        this.temperatureInCelsius = temperatureInCelsius;
    }

    public float getTemperatureInFahrenheit() {
        return temperatureInFahrenheit;
    }

    public void setTemperatureInFahrenheit(float temperatureInFahrenheit) {
        this.temperatureInFahrenheit = temperatureInFahrenheit;
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    public int getPairModeEnable() {
        return pairModeEnable;
    }

    public void setPairModeEnable(int pairModeEnable) {
        this.pairModeEnable = pairModeEnable;
    }

    public String getRadioModuleFR() {
        return radioModuleFR;
    }

    public void setRadioModuleFR(String radioModuleFR) {
        this.radioModuleFR = radioModuleFR;
    }

}
