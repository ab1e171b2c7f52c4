package hpc.android.firepit.btutils;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import hpc.android.firepit.helpers.GlobalApplication;
import hpc.android.firepit.helpers.ManageServiceValue;
import hpc.android.firepit.interfaces.PairUnpairDeviceCallBack;

/**
 * Connects to an igniter over GATT and bonds it. The connection is handed to GlobalApplication,
 * where every screen's ManageServiceCalls find it, and each value the igniter sends back is stored
 * in ManageServiceValue.
 */
public class ManagePairUnpair {

    private Activity activity;
    private PairUnpairDeviceCallBack callBack;
    private BluetoothDevice device;

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onUnPairDevice();
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED);
                return;
            }
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                device.createBond();
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callBack.onPairDevice();
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Only the serial number moves the screens on; the other values are read from
            // ManageServiceValue after each screen's wait.
            if (status == BluetoothGatt.GATT_SUCCESS
                    && ManageServiceValue.updateValue(characteristic) == ManageServiceValue.ServiceEnum.SERIAL_NO) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSeriveCallUpdated();
                    }
                });
            }
        }
    };

    public ManagePairUnpair(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity receives the pairing callbacks, so it must implement PairUnpairDeviceCallBack.
     */
    public void connectDevice(Activity activity, BluetoothDevice device) {
        this.activity = activity;
        this.callBack = (PairUnpairDeviceCallBack) activity;
        this.device = device;
        GlobalApplication globalApplication = (GlobalApplication) activity.getApplication();
        BluetoothGatt bluetoothGatt = device.connectGatt(activity, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        globalApplication.setBluetoothGatt(bluetoothGatt);
        globalApplication.setmGattCallback(gattCallback);
    }

    /**
     * removeBond is not part of the public SDK, so it is reached by reflection.
     */
    public static boolean unpairDevice(BluetoothDevice device) {
        try {
            return (Boolean) device.getClass().getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            return false;
        }
    }
}
