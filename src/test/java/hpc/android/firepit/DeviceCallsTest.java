/*
 * Checks the layer below the screens: ManageServiceCalls over the app's GATT after a connection
 * from the paired list, the ManageServiceCall route through BluetoothLeService,
 * ManageServiceValue's decoding of raw characteristic bytes, temperature conversion, and the
 * FileOperation log stores. The GATT tests set FirePit fields and compare them with what the calls
 * return, so each expected value traces to the FirePit's state or to a value set in the test.
 */
package hpc.android.firepit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import hpc.android.firepit.bleservices.config.BluetoothLeService;
import hpc.android.firepit.helpers.GlobalApplication;
import hpc.android.firepit.helpers.ManageServiceCall;
import hpc.android.firepit.helpers.ManageServiceCalls;
import hpc.android.firepit.helpers.ManageServiceValue;
import hpc.android.firepit.helpers.SharedPref;
import hpc.android.firepit.helpers.Utils;
import hpc.android.firepit.log.FileOperation;
import hpc.android.firepit.log.LogPojo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DeviceCallsTest extends AppTestSupport {

    @Test
    public void everyDeviceCallWritesAnInputAndAnOutputLine() throws Exception {
        GlobalApplication app = (GlobalApplication) connectFromPairedList().getApplication();
        // The log file is deleted before the call so the lines read back are this call's alone;
        // mkdirs lets the write succeed when the folder does not yet exist.
        File log = new File(FileOperation.PATH);
        log.getParentFile().mkdirs();
        log.delete();
        assertTrue(ManageServiceCalls.callDeviceOn(app.getBluetoothGatt()));
        List<String> lines = Files.readAllLines(log.toPath());
        // Each call logs one input line and one output line; only the endings are compared, so
        // whatever precedes the " - " separator is not checked.
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).endsWith(" - ignitor control on input:b84c2553-a0c2-4cc8-a35d-a5b07df62e1b : ea33afb5-9543-460d-8800-ed4e16e1c0c2"));
        assertTrue(lines.get(1).endsWith(" - ignitor control on output:Device Successfully On."));
        // Turning on leaves outputState at 2, the same value the backyard power-on reaches.
        assertEquals(2, firePit.outputState);
    }

    @Test
    public void readsOverTheConnectionReturnTheFirePitsValues() throws Exception {
        BluetoothGatt gatt = ((GlobalApplication) connectFromPairedList().getApplication()).getBluetoothGatt();
        firePit.faultCode = 4;
        // requestedIndex 3 comes back from callCurrLogRecordIndex as the text "3".
        firePit.requestedIndex = 3;
        assertEquals("Backyard Pit", ManageServiceCalls.getDeviceIdentifier(gatt));
        File log = new File(FileOperation.PATH);
        log.getParentFile().mkdirs();
        // The log is cleared after getDeviceIdentifier, so the second line (index 1) is the
        // serial-number call's output line.
        log.delete();
        assertEquals("FP20417A3C", ManageServiceCalls.callDeviceSerialNumber(gatt));
        assertTrue(Files.readAllLines(log.toPath()).get(1).endsWith(" - device serial number output:FP20417A3C"));
        assertEquals("1754-70 7v111", ManageServiceCalls.callRadioModuleFR(gatt));
        assertEquals(0, ManageServiceCalls.callTimeOffDelayRemaining(gatt));
        assertEquals(120, ManageServiceCalls.callTimeOffDelaySetting(gatt));
        assertEquals(0, ManageServiceCalls.callCurrentOutputState(gatt));
        // 5400 seconds is 1.5 hours, the figure the dashboard test expects in txtOperSecs.
        assertEquals(5400, ManageServiceCalls.callOperationSeconds(gatt));
        assertEquals(1, ManageServiceCalls.callPairModeEnable(gatt));
        assertEquals(150f, ManageServiceCalls.callCurrTemp(gatt), 0f);
        assertEquals(4f, ManageServiceCalls.callCurrFaultCode(gatt), 0f);
        assertEquals("04 Error code 708", ManageServiceCalls.callCurrLogRecordData(gatt));
        assertEquals("3", ManageServiceCalls.callCurrLogRecordIndex(gatt));
        assertEquals("13", ManageServiceCalls.callLatestLogRecord(gatt));
        assertEquals("13", ManageServiceCalls.callAvailableLogRecords(gatt));
    }

    @Test
    public void callsThroughTheServiceReachTheSameFirePit() {
        Activity paired = connectFromPairedList();
        // setupService builds a service instance without binding; its calls use the GATT that the
        // connection stored in GlobalApplication, so they reach the fire pit connected above.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        assertTrue(ManageServiceCall.callDeviceOn(paired, service));
        assertTrue(ManageServiceCall.callBurnerLow(paired, service));
        assertEquals(1, firePit.outputState);
        assertTrue(ManageServiceCall.setTimeOffDelayTimer(paired, 90, service));
        // Written and then read back, so 90 shows the write reached the fire pit.
        assertEquals(90, ManageServiceCall.callTimeOffDelaySetting(paired, service));
        assertEquals("FP20417A3C", ManageServiceCall.callDeviceSerialNumber(paired, service));
        assertEquals(150f, ManageServiceCall.callCurrTemp(paired, service), 0f);
        assertEquals(1, ManageServiceCall.callPairModeEnable(paired, service));
        assertTrue(ManageServiceCall.callPairCommand(paired, service, 2));
        assertEquals(2, firePit.pairCommand);
        firePit.faultCode = 4;
        assertEquals(4f, ManageServiceCalls.callCurrFaultCode(paired, service), 0f);
        assertEquals("06 Error code 1E78", ManageServiceCalls.callCurrLogRecord(paired, service));
    }

    private static BluetoothGattCharacteristic characteristic(String uuid, int... bytes) {
        // Properties and permissions are 0 because only the UUID and the value matter to
        // updateValue.
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid), 0, 0);
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            value[i] = (byte) bytes[i];
        }
        characteristic.setValue(value);
        return characteristic;
    }

    @Test
    public void readValuesAreDecodedByTheirCharacteristic() {
        // 0x2C, 0x01 read low byte first gives 0x012C = 300, and the return value names which
        // reading was updated.
        assertEquals(ManageServiceValue.ServiceEnum.DELAY_SETTING,
                ManageServiceValue.updateValue(characteristic("9c04f7a8-be23-498f-ab2b-bba373b4de9e", 0x2C, 0x01)));
        assertEquals(300, ManageServiceValue.timeOffDelaySetting);
        // 0xF6, 0xFF taken as a signed 16-bit value, low byte first, is 0xFFF6 = -10.
        ManageServiceValue.updateValue(characteristic("8bf31381-b7a8-4d48-a9a9-6eb929e854c0", 0xF6, 0xFF));
        assertEquals(-10f, ManageServiceValue.currentTemperature, 0f);
        assertEquals(ManageServiceValue.ServiceEnum.RADIO_MODULE_FR,
                ManageServiceValue.updateValue(characteristic("6f388334-75b5-4ba4-9dd1-7e29478dd67a", '7', ' ')));
        assertEquals("7", ManageServiceValue.radioModuleFR);
        // A characteristic the decoder does not know yields null and, as the next two asserts
        // show, changes no stored reading.
        assertNull(ManageServiceValue.updateValue(characteristic("00002a00-0000-1000-8000-00805f9b34fb", 0x2C, 0x01)));
        assertEquals(300, ManageServiceValue.timeOffDelaySetting);
        assertEquals(-10f, ManageServiceValue.currentTemperature, 0f);
    }

    @Test
    public void temperaturesConvertBothWays() {
        // The first argument names the unit the value is in: 212 °F gives 100 °C, and 100 °C gives
        // 212 °F.
        assertEquals(100f, Utils.convertTemp(SharedPref.FAHRENHEIT, 212f), 0.001f);
        assertEquals(212f, Utils.convertTemp(SharedPref.CELSIUS, 100f), 0.001f);
    }

    @Test
    public void storedLogListsRoundTripAndAFileOfAnotherClassReadsAsEmpty() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One save reads back as one entry.
        FileOperation.saveLogInternal(context, "internal", new LogPojo());
        assertEquals(1, FileOperation.getLogInternal(context, "internal").size());
        String path = new File(context.getFilesDir(), "logs").getPath();
        LogPojo launch = new LogPojo();
        launch.setAppLaunch("AppLaunch:yes");
        FileOperation.saveLogSD(context, path, launch);
        // A second save appends, so two entries come back in save order, the first keeping its
        // AppLaunch text.
        FileOperation.saveLogSD(context, path, new LogPojo());
        ArrayList<LogPojo> logs = FileOperation.getLogSD(context, path);
        assertEquals(2, logs.size());
        assertEquals("AppLaunch:yes", logs.get(0).getAppLaunch());

        // A file holding an object of another class reads as an empty list instead of failing.
        FileOperation.writeObjectSD(context, path, new Date());
        assertTrue(FileOperation.getLogSD(context, path).isEmpty());
        assertTrue(FileOperation.deleteLog(context, path));
        // Deleting again returns false once the file is gone.
        assertFalse(FileOperation.deleteLog(context, path));
    }
}
