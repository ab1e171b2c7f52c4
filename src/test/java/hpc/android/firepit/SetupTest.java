/*
 * Exercises SetupActivity against a bonded FirePit, checking what each control writes to the fire
 * pit's fields and to SharedPref. openSetup sets the fire pit's off delay in minutes, reaches
 * Setup through the paired list's setup icon and waits until the screen has read the fire pit, so
 * each test starts from what the fire pit reports. choose sets the hour and minute spinners by
 * position. In the edit dialog, lift sends a touch at a chosen x in a field and save fills and
 * submits the dialog.
 */
package hpc.android.firepit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;

import hpc.android.firepit.activities.PairedDeviceActivity;
import hpc.android.firepit.activities.SetupActivity;
import hpc.android.firepit.helpers.GlobalApplication;
import hpc.android.firepit.helpers.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.FirePit;

public class SetupTest extends AppTestSupport {

    /** Setup as the paired list's setup icon opens it, once it has read the fire pit. */
    private SetupActivity openSetup(int delaySetting) {
        firePit = FirePit.install(true);
        // The delay is set before connecting so that Setup reads this value when it opens.
        firePit.delaySetting = delaySetting;
        PairedDeviceActivity paired = tapSetupIcon();
        SetupActivity setup = next(paired, SetupActivity.class);
        waitWhileBusy(30);
        return setup;
    }

    private static String selected(SetupActivity setup, int spinner) {
        return ((Spinner) setup.findViewById(spinner)).getSelectedItem().toString();
    }

    private static void choose(SetupActivity setup, int hourPosition, int minutePosition) {
        ((Spinner) setup.findViewById(R.id.spinnerHH)).setSelection(hourPosition);
        ((Spinner) setup.findViewById(R.id.spinnerMM)).setSelection(minutePosition);
    }

    @Test
    public void applyWritesTheOffDelayInMinutesAndSavesTheUnit() {
        SetupActivity setup = openSetup(45);
        assertEquals("Backyard Pit", text(setup, R.id.txtIdentifierName));
        // 45 minutes shows as 00 hours and 45 minutes.
        assertEquals("00", selected(setup, R.id.spinnerHH));
        assertEquals("45", selected(setup, R.id.spinnerMM));
        // Positions 3 and 16 match the 02 and 15 that the spinners show for 135 in the next test:
        // 2 × 60 + 15 = 135.
        choose(setup, 3, 16);
        setup.findViewById(R.id.llyCelsius).performClick();
        setup.findViewById(R.id.llyApply).performClick();
        // The fire pit receives the delay in minutes. Apply also saves the temperature unit,
        // finishes the screen and leaves the GATT connection closed.
        assertEquals(135, firePit.delaySetting);
        assertEquals(SharedPref.CELSIUS, SharedPref.getTempUnit(setup));
        assertTrue(setup.isFinishing());
        assertFalse(shadowOf(((GlobalApplication) setup.getApplication()).getBluetoothGatt()).isConnected());
    }

    @Test
    public void zeroIsRefusedOnlyWhenTimed() {
        SetupActivity setup = openSetup(135);
        // 135 minutes shows as 02 hours and 15 minutes.
        assertEquals("02", selected(setup, R.id.spinnerHH));
        assertEquals("15", selected(setup, R.id.spinnerMM));
        // Position 1 in both spinners is refused with a toast; nothing is written and the screen
        // stays open.
        choose(setup, 1, 1);
        setup.findViewById(R.id.llyApply).performClick();
        assertEquals(setup.getString(R.string.time_validation), ShadowToast.getTextOfLatestToast());
        assertEquals(135, firePit.delaySetting);
        assertFalse(setup.isFinishing());

        // After the timed row is tapped, the same spinner choice is accepted and 0 is written as
        // the delay.
        setup.findViewById(R.id.rlyTimed).performClick();
        setup.findViewById(R.id.llyApply).performClick();
        assertEquals(0, firePit.delaySetting);
    }

    @Test
    public void resetWrites120MinutesAndFahrenheit() {
        SetupActivity setup = openSetup(45);
        // Celsius is set first so that a return to Fahrenheit shows the reset changed it.
        SharedPref.setTempUnit(setup, SharedPref.CELSIUS);
        setup.findViewById(R.id.llyReset).performClick();
        assertEquals(setup.getString(R.string.reset_msg), text(latestDialog(), R.id.txtBody));
        click(latestDialog(), R.id.txtYes);
        assertEquals(120, firePit.delaySetting);
        assertEquals(SharedPref.FAHRENHEIT, SharedPref.getTempUnit(setup));
    }

    /** A finger lifted at x in the field, which lies dialogLeft px further right on the screen. */
    private static void lift(EditText field, int dialogLeft, int x) {
        int[] window = new int[2];
        field.getLocationInWindow(window);
        long now = SystemClock.uptimeMillis();
        // The event starts at screen coordinates and is shifted back into the field's frame. getX
        // is therefore x, while getRawX stays at dialogLeft + window[0] + x. With dialogLeft =
        // 200, the middle tap would fall past the field's width if raw coordinates were compared.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, dialogLeft + window[0] + x, window[1] + 1, 0);
        up.offsetLocation(-dialogLeft - window[0], -window[1]);
        field.dispatchTouchEvent(up);
    }

    private static void save(Dialog dialog, String identifier, String serial) {
        ((EditText) dialog.findViewById(R.id.edtDeviceIdentifier)).setText(identifier);
        ((EditText) dialog.findViewById(R.id.edtSerialNo)).setText(serial);
        click(dialog, R.id.txtYes);
    }

    @Test
    public void editRenamesTheFirePitAndUnpairLetsItGo() {
        SetupActivity setup = openSetup(45);
        setup.findViewById(R.id.imgEdit).performClick();
        Dialog edit = latestDialog();
        // The edit dialog opens prefilled with the identifier read from the fire pit.
        assertEquals("Backyard Pit", text(edit, R.id.edtDeviceIdentifier));
        EditText identifier = edit.findViewById(R.id.edtDeviceIdentifier);
        identifier.setText("Patio");
        // The dialog stands centred, 200 px from the screen's left edge: a tap in the text keeps
        // it, one on the cross clears it.
        waitFor("the dialog's layout", () -> identifier.getWidth() > 0, 5);
        lift(identifier, 200, identifier.getWidth() / 2);
        assertEquals("Patio", identifier.getText().toString());
        lift(identifier, 200, identifier.getWidth() - 1);
        assertEquals("", identifier.getText().toString());
        // A serial of only a space gives enter_serial_no; the three-character FP2 gives
        // please_enter_serial_no, and neither is written.
        save(edit, "Patio", " ");
        assertEquals(setup.getString(R.string.enter_serial_no), ShadowToast.getTextOfLatestToast());
        save(edit, "Patio", "FP2");
        assertEquals(setup.getString(R.string.please_enter_serial_no), ShadowToast.getTextOfLatestToast());
        save(edit, "Patio", "FP2041XYZ");
        // The writes finish asynchronously; afterwards the fire pit holds both new values and the
        // screen's header shows the new name.
        waitWhileBusy(20);
        assertEquals(setup.getString(R.string.device_identifier_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("Patio", firePit.identifier);
        assertEquals("FP2041XYZ", firePit.serialNo);
        assertEquals("Patio", text(setup, R.id.txtIdentifierName));
        setup.onBackPressed();
        // A Setup built directly, without the paired list, reads Patio back from the fire pit.
        SetupActivity fromBackyard = Robolectric.buildActivity(SetupActivity.class).setup().get();
        waitWhileBusy(20);
        assertEquals("Patio", text(fromBackyard, R.id.txtIdentifierName));

        fromBackyard.findViewById(R.id.imgUnpair).performClick();
        // Confirming unpair drops the bond and finishes the screen.
        click(latestDialog(), R.id.txtYes);
        assertEquals(BluetoothDevice.BOND_NONE, firePit.device.getBondState());
        assertTrue(fromBackyard.isFinishing());
    }
}
