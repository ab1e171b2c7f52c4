/*
 * A serializable record of eight String log fields, each starting as an empty string and reached
 * through a plain getter and setter. FileOperation stores lists of these records with Java
 * serialization.
 */
package hpc.android.firepit.log;

import java.io.Serializable;

public class LogPojo implements Serializable {

	/**
	 * Stored log lists carry this value, so changing it makes older files unreadable. The SD
	 * readers then start a fresh empty list, while the internal readers throw.
	 */
	private static final long serialVersionUID = 12345L;

	/**
	 * Because each field starts empty, a getter returns null only after its setter was given null.
	 * A new field of an object type other than String would be rejected by the class filter used
	 * when reading from external storage.
	 */
	private String appLaunch = "";
	private String bluetoothOnOff = "";
	private String searchDevicesCommandSent= "";
	private String searchCount = "";
	private String pairCommandSent= "";
	private String pairedDevice= "";
	private String currentTemp= "";
	private String ignitorOnOff= "";
	
	public String getAppLaunch() {
	    return appLaunch;
	}
	
	public void setAppLaunch(String appLaunch) {
	    this.appLaunch = appLaunch;
	}
	
	public String getBluetoothOnOff() {
	    return bluetoothOnOff;
	}
	
	public void setBluetoothOnOff(String bluetoothOnOff) {
	    this.bluetoothOnOff = bluetoothOnOff;
	}
	
	public String getSearchDevicesCommandSent() {
	    return searchDevicesCommandSent;
	}
	
	public void setSearchDevicesCommandSent(String searchDevicesCommandSent) {
	    this.searchDevicesCommandSent = searchDevicesCommandSent;
	}
	
	public String getSearchCount() {
	    return searchCount;
	}
	
	public void setSearchCount(String searchCount) {
	    this.searchCount = searchCount;
	}
	
	public String getPairCommandSent() {
	    return pairCommandSent;
	}
	
	
	public void setPairCommandSent(String pairCommandSent) {
	    this.pairCommandSent = pairCommandSent;
	}
	
	public String getPairedDevice() {
	    return pairedDevice;
	}
	
	public void setPairedDevice(String pairedDevice) {
	    this.pairedDevice = pairedDevice;
	}
	
	public String getCurrentTemp() {
	    return currentTemp;
	}
	
	public void setCurrentTemp(String currentTemp) {
	    this.currentTemp = currentTemp;
	}
	
	public String getIgnitorOnOff() {
	    return ignitorOnOff;
	}
	
	public void setIgnitorOnOff(String ignitorOnOff) {
	    this.ignitorOnOff = ignitorOnOff;
	}
	
	
	
}
