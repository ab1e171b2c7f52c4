/*
 * Drives the pairing screens against a FirePit that is either already bonded or found only by a
 * scan. The tests cover the paired list connecting to a known fire pit, the scan list offering a
 * new one, and the security code dialog that bonds or unbonds it. Each test builds its activities,
 * waits on conditions until the app's work settles, then checks the activity started, the device's
 * bond state and the dialogs or toasts shown. The search helpers must run in order: search
 * installs an unbonded fire pit and opens the scan, tapFoundFirePit returns the code dialog, and
 * enterCode fills and submits it.
 */
package hpc.android.firepit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import hpc.android.firepit.activities.BackyardActivity;
import hpc.android.firepit.activities.DeviceActivity;
import hpc.android.firepit.activities.PairedDeviceActivity;
import hpc.android.firepit.activities.SetupActivity;
import hpc.android.firepit.dialogs.ConnectDeviceDialog;
import hpc.android.firepit.dialogs.InfoDialog;
import hpc.android.firepit.helpers.GlobalApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FirePit;

public class PairingTest extends AppTestSupport {

    @Test
    public void tappingAPairedFirePitConnectsAndOpensTheBackyard() {
        PairedDeviceActivity paired = openPairedList();
        // Row 0 is the single bonded fire pit, since the adapter's bonded set holds only this
        // device.
        pairedList(paired).performItemClick(null, 0, 0);
        // The clock is read before the looper is drained. If the connection were awaited on the
        // main thread, idle() would block until it ended, so a drain under 2 s shows the wait runs
        // on another thread.
        long tapped = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the screen waits for the fire pit on its own thread", System.nanoTime() - tapped < 2_000_000_000L);
        waitForStart(paired, "the connection", 30);
        started(paired, BackyardActivity.class);
        GlobalApplication app = (GlobalApplication) paired.getApplication();
        // The application-wide dashboard keeps the connected device and the serial read from it,
        // FP20417A3C by default.
        assertEquals(firePit.device, app.getDashboardPojo().getBluetoothDevice());
        assertEquals("FP20417A3C", app.getDashboardPojo().getDeviceSerialNo());
    }

    @Test
    public void theSetupIconConnectsAndOpensSetup() {
        PairedDeviceActivity paired = tapSetupIcon();
        // The extra's default is false, so a missing ispaired extra fails this check.
        assertTrue(shadowOf(paired).peekNextStartedActivity().getBooleanExtra("ispaired", false));
        started(paired, SetupActivity.class);
    }

    @Test
    public void withoutLocationAccessItAsksAndWithoutPairedFirePitsItSaysNone() {
        // With coarse location denied and the fire pit unbonded, the screen has to explain the
        // permission and then finds nothing to list.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        firePit = FirePit.install(false);
        PairedDeviceActivity paired = Robolectric.buildActivity(PairedDeviceActivity.class).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(paired.getString(R.string.need_location_access), shadowOf(ask).getTitle().toString());
        ask.dismiss();
        // The permission is requested only after the explanation is dismissed, so the test waits
        // for the request.
        waitFor("the request", () -> shadowOf(paired).getLastRequestedPermission() != null, 5);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(paired).getLastRequestedPermission().requestedPermissions[0]);
        // An interrupted request brings no results.
        paired.onRequestPermissionsResult(shadowOf(paired).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        // Empty permission results still bring the Functionality limited notice.
        assertEquals("Functionality limited", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Location is granted now, but no device is bonded, so the list stays empty and the
        // no-devices text shows.
        PairedDeviceActivity none = Robolectric.buildActivity(PairedDeviceActivity.class).setup().get();
        waitWhileBusy(20);
        assertEquals(View.VISIBLE, none.findViewById(R.id.txtNoAvailDevices).getVisibility());
        none.findViewById(R.id.llySearchDevices).performClick();
        started(none, DeviceActivity.class);

        PairedDeviceActivity back = Robolectric.buildActivity(PairedDeviceActivity.class).setup().get();
        // Back asks for logout confirmation; only Yes on that dialog finishes the activity.
        back.onBackPressed();
        assertEquals(back.getString(R.string.logout_msg), text(latestDialog(), R.id.txtBody));
        click(latestDialog(), R.id.txtYes);
        assertTrue(back.isFinishing());
    }

    /** Opens the search with an unpaired fire pit in range and taps it once the scan is done. */
    private ConnectDeviceDialog tapFoundFirePit(DeviceActivity search) {
        ListView found = search.findViewById(R.id.listViewAvailDevice);
        // The scan has one result, so the adapter must hold exactly one item, the fire pit's
        // device.
        waitFor("the scan", () -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 5);
        assertEquals(firePit.device, found.getAdapter().getItem(0));
        // The tap is made only after the app's pending work is done.
        waitWhileBusy(30);
        found.performItemClick(null, 0, 0);
        // The code dialog opens asynchronously after the tap, so the test polls for it.
        waitFor("the security code dialog", () -> latestDialog() instanceof ConnectDeviceDialog, 10);
        return (ConnectDeviceDialog) latestDialog();
    }

    private DeviceActivity search() {
        // Each search starts from a fresh, unbonded fire pit in scan range.
        firePit = FirePit.install(false);
        return Robolectric.buildActivity(DeviceActivity.class).setup().get();
    }

    private static void enterCode(Dialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.edtSecurityCode)).setText(code);
        click(dialog, R.id.txtConnect);
        waitWhileBusy(30);
    }

    @Test
    public void aFoundFirePitPairsWithTheLastFourCharactersOfItsSerial() {
        DeviceActivity search = search();
        ConnectDeviceDialog dialog = tapFoundFirePit(search);
        // The dialog is prefilled with the device's advertised name.
        assertEquals(FirePit.NAME, text(dialog, R.id.edtName));
        // 7A3C is the last four characters of the serial FP20417A3C.
        enterCode(dialog, "7A3C");
        waitForStart(search, "the backyard screen", 10);
        started(search, BackyardActivity.class);
        assertEquals(BluetoothDevice.BOND_BONDED, firePit.device.getBondState());

        // A paired list built after bonding shows the fire pit, because the adapter's bonded set
        // follows the device's bond state.
        PairedDeviceActivity paired = Robolectric.buildActivity(PairedDeviceActivity.class).setup().get();
        assertEquals(firePit.device, pairedList(paired).getAdapter().getItem(0));
    }

    @Test
    public void theThirdWrongCodeUnpairsTheFirePit() {
        DeviceActivity search = search();
        // The serial is cut to three characters, and 7A3D is refused against it.
        firePit.serialNo = "A3C";
        ConnectDeviceDialog dialog = tapFoundFirePit(search);
        enterCode(dialog, "7A3D");
        waitFor("the warning", () -> search.getString(R.string.please_enter_correct_security_code).equals(ShadowToast.getTextOfLatestToast()), 10);
        // A first wrong code only warns; the bond is kept.
        assertEquals(BluetoothDevice.BOND_BONDED, firePit.device.getBondState());
        enterCode(dialog, "7A3D");
        enterCode(dialog, "7A3D");
        waitFor("the last warning", () -> search.getString(R.string.attempted_max_chances).equals(ShadowToast.getTextOfLatestToast()), 10);
        // The third wrong code drops the bond, closes the dialog and starts no activity.
        assertEquals(BluetoothDevice.BOND_NONE, firePit.device.getBondState());
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void forgotSerialShowsItAndClosingTheDialogUnpairs() {
        DeviceActivity search = search();
        ConnectDeviceDialog dialog = tapFoundFirePit(search);
        click(dialog, R.id.txtForgotSerialNo);
        waitFor("the serial number", () -> latestDialog() instanceof InfoDialog, 20);
        // The info dialog shows the full serial read from the fire pit.
        assertEquals("FP20417A3C", text(latestDialog(), R.id.txtBody));
        click(latestDialog(), R.id.txtYes);

        // The bond survives the info dialog; only the code dialog's close cross unbonds the fire
        // pit.
        assertEquals(BluetoothDevice.BOND_BONDED, firePit.device.getBondState());
        click(dialog, R.id.imgClose);
        assertEquals(BluetoothDevice.BOND_NONE, firePit.device.getBondState());
        assertFalse(dialog.isShowing());
    }
}
