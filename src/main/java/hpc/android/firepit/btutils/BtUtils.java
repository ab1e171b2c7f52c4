package hpc.android.firepit.btutils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The phone's Bluetooth adapter as the screens use it: its state, the bonded igniters and LE scans.
 */
public class BtUtils {

    /**
     * A scan stops by itself after this many milliseconds, the time DeviceActivity waits before it
     * shows the paired list.
     */
    private static final long SCAN_PERIOD = 10000;

    private Activity activity;
    private BluetoothAdapter bluetoothAdapter;
    private ScanDeviceCallback scanDeviceCallback;
    private Handler handler = new Handler(Looper.getMainLooper());

    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scanDeviceCallback.updateDeviceList(result.getDevice());
                }
            });
        }
    };

    private Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            scanLeDevice(false, scanDeviceCallback);
        }
    };

    public BtUtils(Activity activity) {
        this.activity = activity;
    }

    public void initBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Takes the adapter on first use, so a BtUtils made without initBluetooth still works.
     */
    private BluetoothAdapter getAdapter() {
        if (bluetoothAdapter == null) {
            initBluetooth();
        }
        return bluetoothAdapter;
    }

    public boolean checkBtOn() {
        return getAdapter() != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Bonded devices whose names mark them as igniters, the names DeviceActivity lists.
     */
    public List<BluetoothDevice> getPairedIgniterDevices() {
        List<BluetoothDevice> igniters = new ArrayList<BluetoothDevice>();
        Set<BluetoothDevice> bondedDevices = checkBtOn() ? bluetoothAdapter.getBondedDevices() : null;
        if (bondedDevices != null) {
            for (BluetoothDevice device : bondedDevices) {
                String name = device.getName();
                if (name != null && (name.startsWith("HPC") || name.startsWith("Rem"))) {
                    igniters.add(device);
                }
            }
        }
        return igniters;
    }

    public boolean checkDeviceIsPaired(BluetoothDevice device) {
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * true starts a scan that stops by itself after SCAN_PERIOD; false stops it.
     */
    public void scanLeDevice(boolean enable, ScanDeviceCallback callback) {
        BluetoothLeScanner scanner = checkBtOn() ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            return;
        }
        scanDeviceCallback = callback;
        handler.removeCallbacks(stopScan);
        if (enable) {
            handler.postDelayed(stopScan, SCAN_PERIOD);
            scanner.startScan(scanCallback);
        } else {
            scanner.stopScan(scanCallback);
        }
    }
}
