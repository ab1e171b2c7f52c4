/*
 * Stand-in for the fire pit controller, the Bluetooth LE device that the app runs. The device is
 * not rebuilt here: this plain stand-in lets the app's own code run under Robolectric, its host.
 * It shows up in an LE scan under an igniter name, takes the app's GATT connection, offers the
 * five services ManageServiceCalls uses, answers reads from its own state and applies writes to it.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

public class FirePit {

    public static final String NAME = "HPC Fire Pit";
    public static final String ADDRESS = "00:1A:7D:DA:71:13";

    private static final String[][] SERVICES = {
        {"a693b291-427d-4056-9f2b-11f643e61228", "645e49a6-a4ea-47cc-9013-be024a741f83", "2673efd0-2e1c-4db2-9aed-1592fc1b384c", "6f388334-75b5-4ba4-9dd1-7e29478dd67a"},
        {"9202682f-10bf-437e-bfc7-34950e3471f7", "63e0c71d-f4f1-4390-82ca-3e2e0a42fb45", "9c04f7a8-be23-498f-ab2b-bba373b4de9e", "66c14260-de98-4b43-955b-2027ecda9b08", "3d3abbe5-d118-4de3-bcca-320dadea50e4", "8bf31381-b7a8-4d48-a9a9-6eb929e854c0", "ca42e93c-fd48-4fd7-b2e0-c6d6282e01d7"},
        {"b84c2553-a0c2-4cc8-a35d-a5b07df62e1b", "ea33afb5-9543-460d-8800-ed4e16e1c0c2", "513b89f9-bf45-4c03-a747-76cd59417ff2", "04506476-eceb-4ecc-86fa-e5361c2340ef"},
        {"9b072046-cf19-4b9a-84c5-c3f7573c1a37", "308e6b81-3bd3-4b98-9ee0-2cda16a04f93", "10b82263-a6a0-491e-b17d-4e3f3a558b71"},
        {"429fe67e-2c5e-4cf7-a16a-728803ecf50b", "7dcc212c-34d5-4804-b9e8-0bb36fcfb172", "f97fcb68-b2d2-422e-ac16-46a43e3fe470", "e8d14f68-91b1-450d-a1b1-e3dcdea8e0b0", "70125c03-305b-4837-b5d2-0f9cf9b53b2b", "16e2fb3f-d86e-4e52-856f-63b4e0495ecb"},
    };
    /** Error numbers that the log records cycle through, as TroubleshootActivity names them. */
    private static final int[] ERRORS = {1, 2, 3, 4, 5, 6, 7, 10};

    public final BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
    private final List<BluetoothGattService> services = new ArrayList<>();
    private volatile boolean inRange = true;

    public volatile String identifier = "Backyard Pit";
    public volatile String serialNo = "FP20417A3C";
    public volatile String radioModule = "1754-70 7v111";
    /** 0 off, 1 on with the burner low, 2 on with the burner high. */
    public volatile int outputState;
    /** Minutes. */
    public volatile int delaySetting = 120;
    public volatile int remaining;
    public volatile long operatingSeconds = 5400;
    /** Degrees Fahrenheit. */
    public volatile int temperature = 150;
    public volatile int faultCode;
    public volatile int requestedIndex;
    public volatile int pairCommand = -1;
    /** Record n is entry n - 1; each is "NN word word HEXSECONDS", NN its error number. */
    public final List<String> logRecords = new ArrayList<>();

    private FirePit() {
        for (int n = 1; n <= 13; n++) {
            logRecords.add(String.format("%02d Error code %X", ERRORS[n % ERRORS.length], n * 600));
        }
        for (String[] uuids : SERVICES) {
            BluetoothGattService service = new BluetoothGattService(UUID.fromString(uuids[0]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (int i = 1; i < uuids.length; i++) {
                BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuids[i]),
                        BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                        BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
                // Robolectric only passes on reads of a characteristic that holds a value.
                answer(characteristic);
                service.addCharacteristic(characteristic);
            }
            services.add(service);
        }
    }

    /**
     * Turns Bluetooth on and brings a fire pit into range, already paired or not.
     */
    public static FirePit install(boolean paired) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        final FirePit firePit = new FirePit();
        ShadowBluetoothDevice shadowDevice = shadowOf(firePit.device);
        shadowDevice.setName(NAME);
        shadowDevice.setCreatedBond(paired);
        shadowDevice.setBondState(paired ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE);
        shadowDevice.setGattConnectionInterceptor(firePit::accept);
        // Robolectric keeps no bonded set of its own in step with bonding: this one follows the
        // fire pit's bond state.
        shadowOf(adapter).setBondedDevices(new AbstractSet<BluetoothDevice>() {
            @Override
            public Iterator<BluetoothDevice> iterator() {
                return bonded().iterator();
            }

            @Override
            public int size() {
                return bonded().size();
            }

            private List<BluetoothDevice> bonded() {
                return firePit.device.getBondState() == BluetoothDevice.BOND_BONDED
                        ? Collections.singletonList(firePit.device) : Collections.emptyList();
            }
        });
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(firePit.device, null, -50, 0));
        return firePit;
    }

    /**
     * Out of range, the fire pit answers nothing more, so a screen left running by an earlier
     * test cannot reach it.
     */
    public void leave() {
        inRange = false;
    }

    /**
     * Takes a new GATT connection from the app and completes it once connectGatt has returned.
     * Reads and writes are answered only while it stays connected.
     */
    private void accept(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        for (BluetoothGattService service : services) {
            shadowGatt.addDiscoverableService(service);
        }
        shadowOf(device).setCreatedBond(true);
        final BluetoothGattCallback app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (inRange) {
                    app.onConnectionStateChange(gatt, status, newState);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (inRange) {
                    app.onServicesDiscovered(gatt, status);
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
                if (inRange && shadowGatt.isConnected()) {
                    answer(characteristic);
                    app.onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (inRange && shadowGatt.isConnected()) {
                    apply(characteristic);
                    app.onCharacteristicWrite(gatt, characteristic, status);
                }
            }
        });
        new Handler(Looper.getMainLooper()).post(gatt::connect);
    }

    private synchronized void answer(BluetoothGattCharacteristic c) {
        switch (c.getUuid().toString().substring(0, 8)) {
            case "645e49a6": c.setValue(identifier); break;
            case "2673efd0": c.setValue(serialNo); break;
            case "6f388334": c.setValue(radioModule); break;
            case "63e0c71d": c.setValue(littleEndian(remaining, 2)); break;
            case "9c04f7a8": c.setValue(littleEndian(delaySetting, 2)); break;
            case "66c14260": c.setValue(littleEndian(outputState, 1)); break;
            case "3d3abbe5": c.setValue(littleEndian(operatingSeconds, 4)); break;
            case "8bf31381": c.setValue(littleEndian(temperature, 2)); break;
            case "ca42e93c": c.setValue(littleEndian(faultCode, 1)); break;
            case "f97fcb68": c.setValue(logRecords.get((requestedIndex == 0 ? logRecords.size() : requestedIndex) - 1)); break;
            case "e8d14f68": c.setValue(littleEndian(requestedIndex, 2)); break;
            case "70125c03":
            case "16e2fb3f": c.setValue(littleEndian(logRecords.size(), 2)); break;
            case "308e6b81": c.setValue(littleEndian(1, 1)); break;
            default: break;
        }
    }

    private synchronized void apply(BluetoothGattCharacteristic c) {
        switch (c.getUuid().toString().substring(0, 8)) {
            case "ea33afb5":
                boolean on = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) == 1;
                outputState = on ? 2 : 0;
                remaining = on ? delaySetting : 0;
                break;
            case "513b89f9":
                if (outputState > 0) {
                    outputState = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) == 0 ? 1 : 2;
                }
                break;
            case "04506476": delaySetting = remaining = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0); break;
            case "645e49a6": identifier = c.getStringValue(0); break;
            case "2673efd0": serialNo = c.getStringValue(0); break;
            case "7dcc212c": requestedIndex = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0); break;
            case "10b82263": pairCommand = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0); break;
            default: break;
        }
    }

    private static byte[] littleEndian(long value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }
}
