/*
 * Drives the backyard screen against the FirePit the tests install: opening it through the paired
 * list, the power and burner toggles with their confirmation dialogs, the dashboard readings, the
 * fault poll and the disconnect on back. Fields set on firePit after the screen opens reach it
 * only through its later reads or polls, so those checks wait instead of asserting at once.
 */
package hpc.android.firepit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hpc.android.firepit.activities.BackyardActivity;
import hpc.android.firepit.helpers.GlobalApplication;
import hpc.android.firepit.helpers.ManageServiceValue;

import org.junit.Test;

import standin.FirePit;

public class BackyardTest extends AppTestSupport {

    private static int imageOf(BackyardActivity backyard, int id) {
        ImageView image = backyard.findViewById(id);
        // Gives the resource id the drawable was built from, or 0 with no drawable, so it can be
        // compared with R.drawable ids.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static void confirm(String message) {
        // Checking the body first makes sure the yes goes to the expected dialog and not to an
        // older one.
        assertEquals(message, text(latestDialog(), R.id.txtBody));
        click(latestDialog(), R.id.txtYes);
    }

    @Test
    public void theBackyardShowsTheFirePitAndPollsItsFaultCode() {
        BackyardActivity backyard = openBackyard();
        // Set after opening, so only the periodic fault poll can bring 3 to the screen; hence the
        // 40-second wait instead of an assert.
        firePit.faultCode = 3;
        assertEquals("Backyard Pit", text(backyard, R.id.txtTitle));
        assertEquals(2, firePit.pairCommand);
        waitFor("the fault poll", () -> imageOf(backyard, R.id.imgDeviceStatus) == R.drawable.dashboard_error, 40);

        GlobalApplication app = (GlobalApplication) backyard.getApplication();
        // Back asks to disconnect; after yes the GATT is no longer connected and both the app's
        // dashboard data and the static serial number are cleared.
        backyard.onBackPressed();
        confirm(backyard.getString(R.string.device_disconnect));
        assertTrue(backyard.isFinishing());
        assertFalse(shadowOf(app.getBluetoothGatt()).isConnected());
        assertNull(app.getDashboardPojo());
        assertNull(ManageServiceValue.deviceSerialNo);
    }

    @Test
    public void powerOnTakesTwoConfirmationsThenLightsTheFirePitHigh() {
        BackyardActivity backyard = openBackyard();
        firePit.delaySetting = 135;
        backyard.findViewById(R.id.rlyDeviceToggle).performClick();
        confirm(backyard.getString(R.string.connect_firepit_msg1));
        // Nothing is written to the fire pit until the second confirmation.
        assertEquals(0, firePit.outputState);
        confirm(backyard.getString(R.string.connect_firepit_msg2));
        waitWhileBusy(20);
        assertEquals(2, firePit.outputState);
        // The 135 set above shows as 02 and 15, since 135 = 2 × 60 + 15.
        assertEquals("02", text(backyard, R.id.txtTimeRemainingHH));
        assertEquals("15", text(backyard, R.id.txtTimeRemainingMM));

        backyard.findViewById(R.id.rlyDeviceToggle).performClick();
        confirm(backyard.getString(R.string.disconnect_firepit_msg));
        waitWhileBusy(20);
        assertEquals(0, firePit.outputState);
        assertEquals("00", text(backyard, R.id.txtTimeRemainingHH));
    }

    @Test
    public void theBurnerToggleSwitchesTheLevel() {
        // Installed before openBackyard, which keeps an existing firePit, so the screen finds it
        // already burning high with 45 left.
        firePit = FirePit.install(true);
        firePit.outputState = 2;
        firePit.remaining = 45;
        BackyardActivity backyard = openBackyard();
        assertEquals("00", text(backyard, R.id.txtTimeRemainingHH));
        assertEquals("45", text(backyard, R.id.txtTimeRemainingMM));
        RelativeLayout burner = backyard.findViewById(R.id.rlyBurnerToggle);
        assertEquals(R.id.txtBurnerHigh, burner.getChildAt(0).getId());
        // Checked straight after the click with no wait, so the level write and the swap of the
        // burner's first child finish within the click.
        burner.performClick();
        assertEquals(1, firePit.outputState);
        assertEquals(R.id.txtBurnerLow, burner.getChildAt(0).getId());
        burner.performClick();
        assertEquals(2, firePit.outputState);
    }

    @Test
    public void theDashboardShowsTheReadingsAndOpensTheHelpSite() {
        BackyardActivity backyard = openBackyard();
        firePit.temperature = 200;
        backyard.findViewById(R.id.llyTabRight).performClick();
        assertEquals(backyard.getString(R.string.off), text(backyard, R.id.txtDeviceStatus));
        assertEquals("1.5", text(backyard, R.id.txtOperSecs));
        assertEquals("FP20417A3C", text(backyard, R.id.txtDeviceAddress));
        // The 200 set after opening reaches the screen only on a later read, so the text is
        // awaited; it shows in °F with one decimal.
        waitFor("the temperature", () -> text(backyard, R.id.txtTemperature).equals("200.0°F"), 10);
        assertEquals(R.drawable.icon_temp_red, imageOf(backyard, R.id.imgTemp));

        backyard.findViewById(R.id.rlyConnectToUrl).performClick();
        Intent browser = shadowOf(backyard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(backyard.getString(R.string.url_link), browser.getDataString());
    }
}
