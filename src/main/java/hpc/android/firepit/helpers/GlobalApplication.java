/*
 * Holds app-wide Bluetooth and screen state in one Application object reached through getInstance:
 * the current dashboard model, the GATT connection and callback, the BLE service, the last device
 * and several Activity references. clear() ends a session. It keeps the dashboard's device, drops
 * the dashboard model, resets ManageServiceValue's cached readings and forgets the stored
 * activities. It leaves the GATT, callback and service references in place.
 */
package hpc.android.firepit.helpers;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import hpc.android.firepit.bleservices.config.BluetoothLeService;
import hpc.android.firepit.models.DashboardPojo;

public class GlobalApplication extends Application {

    /**
     * Set to the running Application in onCreate; getInstance builds a new object only if it is
     * called before that.
     */
    private static GlobalApplication applicationData;
    private DashboardPojo dashboardPojo;
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCallback mGattCallback;
    private Activity backyardActivity;
    private Activity setupActivity;
    private Activity troubleshootActivity;
    private Activity currentActivity;

    /**
     * The last device survives clear(), which copies it out of the dashboard model before
     * discarding that model.
     */
    private BluetoothDevice bluetoothDevice;

    /**
     * Callers normally get the instance registered by onCreate. An instance built here by plain
     * construction has no base Context attached.
     */
    public static GlobalApplication getInstance(){
        if(applicationData == null){
            applicationData = new GlobalApplication();
        }
        return applicationData;
    }


    public void clear(){

        // The device is copied out first because the next line discards the dashboard model that
        // holds it.
        if(getDashboardPojo()!=null){
            setBluetoothDevice(getDashboardPojo().getBluetoothDevice());
        }

        setDashboardPojo(null);
        ManageServiceValue.resetValues();

        backyardActivity = null;
        setupActivity = null;
        troubleshootActivity = null;
        currentActivity = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Publishes the system-created instance so that static callers share it.
        applicationData = this;
    }


    private BluetoothLeService mBluetoothLeService;

    public BluetoothLeService getmBluetoothLeService() {
        return mBluetoothLeService;
    }

    public void setmBluetoothLeService(BluetoothLeService mBluetoothLeService) {
        this.mBluetoothLeService = mBluetoothLeService;
    }

    public DashboardPojo getDashboardPojo() {
        return dashboardPojo;
    }

    public void setDashboardPojo(DashboardPojo dashboardPojo) {
        this.dashboardPojo = dashboardPojo;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public void setBluetoothGatt(BluetoothGatt bluetoothGatt) {
        this.bluetoothGatt = bluetoothGatt;
    }

    public BluetoothGattCallback getmGattCallback() {
        return mGattCallback;
    }

    public void setmGattCallback(BluetoothGattCallback mGattCallback) {
        this.mGattCallback = mGattCallback;
    }

    public Activity getBackyardActivity() {
        return backyardActivity;
    }

    public void setBackyardActivity(Activity backyardActivity) {
        this.backyardActivity = backyardActivity;
    }

    public Activity getSetupActivity() {
        return setupActivity;
    }

    public void setSetupActivity(Activity setupActivity) {
        this.setupActivity = setupActivity;
    }

    public Activity getTroubleshootActivity() {
        return troubleshootActivity;
    }

    public void setTroubleshootActivity(Activity troubleshootActivity) {
        this.troubleshootActivity = troubleshootActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }
}
