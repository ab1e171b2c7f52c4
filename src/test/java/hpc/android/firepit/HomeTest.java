/*
 * Checks the home screen's two dialogs: with Bluetooth off, the Bluetooth icon asks to turn it on
 * and opens the system Bluetooth settings, and once Bluetooth is on a resume sends the user to the
 * paired list; logout closes the screen only after yes.
 */
package hpc.android.firepit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.provider.Settings;

import hpc.android.firepit.activities.HomePageActivity;
import hpc.android.firepit.activities.PairedDeviceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppTestSupport {

    @Test
    public void bluetoothOffAsksForItAndBluetoothOnOpensThePairedList() {
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = controller.get();
        // The default adapter starts disabled here, so the tap asks instead of moving on.
        home.findViewById(R.id.imgBtOn).performClick();
        Dialog ask = latestDialog();
        assertEquals(home.getString(R.string.bt_on_msg), text(ask, R.id.txtBody));
        click(ask, R.id.txtYes);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Pausing and resuming makes the screen check Bluetooth again; with it now enabled the
        // screen opens the paired list and finishes.
        controller.pause().resume();
        started(home, PairedDeviceActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutAsksBeforeItCloses() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.imgLogout).performClick();
        // No dismisses the dialog and leaves the screen open.
        click(latestDialog(), R.id.txtNo);
        assertFalse(home.isFinishing());
        home.findViewById(R.id.imgLogout).performClick();
        assertEquals(home.getString(R.string.logout_msg), text(latestDialog(), R.id.txtBody));
        click(latestDialog(), R.id.txtYes);
        assertTrue(home.isFinishing());
    }
}
