/*
 * Checks how TroubleshootActivity reads the fire pit's status and error log over an open
 * connection. The fire pit's log holds 13 records, each an error number, two words and a
 * hexadecimal count of seconds. The screen shows the seconds as hours and names the error by its
 * number. pickError opens the error list, taps an entry and waits for the requested record to
 * arrive.
 */
package hpc.android.firepit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import hpc.android.firepit.activities.BackyardActivity;
import hpc.android.firepit.activities.TroubleshootActivity;
import hpc.android.firepit.helpers.GlobalApplication;
import hpc.android.firepit.helpers.ManageServiceCalls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class TroubleshootTest extends AppTestSupport {

    private static void pickError(TroubleshootActivity troubleshoot, int item) {
        troubleshoot.findViewById(R.id.rlyErrorCodeList).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        waitWhileBusy(30);
    }

    @Test
    public void pickingAnErrorShowsItsRecordWithItsHoursAndMessage() {
        BackyardActivity backyard = openBackyard();
        backyard.findViewById(R.id.llyTrobleshoot).performClick();
        TroubleshootActivity troubleshoot = next(backyard, TroubleshootActivity.class);
        waitWhileBusy(30);
        assertEquals("Backyard Pit", text(troubleshoot, R.id.txtDeviceName));
        // operatingSeconds 5400 / 3600 = 1.5 hours.
        assertEquals("1.5", text(troubleshoot, R.id.txtOperSecs));
        // The temperature arrives after the other reads, so the test polls for 150 °F.
        waitFor("the temperature", () -> text(troubleshoot, R.id.txtTemperature).equals("150.0°F"), 10);

        // Item 1 shows record 12 (entry 11), 05 Error code 1C20: 0x1C20 = 7200 s = 2.0 Hrs, and
        // error 05 is named Flame at startup.
        pickError(troubleshoot, 1);
        assertEquals("2", text(troubleshoot, R.id.txtErrorCode));
        assertEquals("05 Error code 2.0 Hrs", text(troubleshoot, R.id.txtFaultCode));
        assertEquals("Flame at startup", text(troubleshoot, R.id.txtErrorMsg));

        // Error number 12 has no name, so the message is blank while the hours are still shown.
        firePit.logRecords.set(11, "12 Error code 1C20");
        pickError(troubleshoot, 1);
        assertEquals("12 Error code 2.0 Hrs", text(troubleshoot, R.id.txtFaultCode));
        assertEquals("", text(troubleshoot, R.id.txtErrorMsg));
    }

    @Test
    public void aCurrentFaultLoadsTheLatestRecordAndAShortRecordClearsBothFields() {
        GlobalApplication app = (GlobalApplication) connectFromPairedList().getApplication();
        firePit.faultCode = 6;
        // The current fault is set to 6 and read before the screen opens, so the screen loads a
        // record on its own.
        ManageServiceCalls.callCurrFaultCode(app.getBluetoothGatt());
        TroubleshootActivity troubleshoot = Robolectric.buildActivity(TroubleshootActivity.class).setup().get();
        waitWhileBusy(40);
        // The last record, 13, is 06 Error code 1E78: 0x1E78 = 7800 s ≈ 2.17 h, shown as 2.2.
        assertEquals("06 Error code 2.2 Hrs", text(troubleshoot, R.id.txtFaultCode));
        assertEquals("Igniter open call for service", text(troubleshoot, R.id.txtErrorMsg));

        // A record with only two words clears both the fault and message fields.
        firePit.logRecords.set(11, "07 Broken");
        pickError(troubleshoot, 1);
        assertEquals("", text(troubleshoot, R.id.txtFaultCode));
        assertEquals("", text(troubleshoot, R.id.txtErrorMsg));
    }

    @Test
    public void theHelpSiteOpensAndNoErrorListWithoutRecords() {
        TroubleshootActivity troubleshoot = Robolectric.buildActivity(TroubleshootActivity.class).setup().get();
        waitWhileBusy(30);
        troubleshoot.findViewById(R.id.rlyErrorCodeList).performClick();
        // With no records loaded, tapping the error list leaves no dialog showing.
        assertFalse(latestDialog().isShowing());

        troubleshoot.findViewById(R.id.rlyConnectToUrl).performClick();
        Intent browser = shadowOf(troubleshoot).getNextStartedActivity();
        // The help row opens the url_link string in a browser through an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(troubleshoot.getString(R.string.url_link), browser.getDataString());
    }
}
