package hpc.android.firepit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ListView;

import hpc.android.firepit.activities.BackyardActivity;
import hpc.android.firepit.activities.PairedDeviceActivity;
import hpc.android.firepit.helpers.ManageServiceValue;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.FirePit;

/**
 * What the screen tests share: the stand-in fire pit, location access granted, and waits for the
 * screens' background work, which sleeps for real.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected FirePit firePit;

    @Before
    public void setUpApp() {
        // The app keeps its readings in static fields, which outlive one test.
        ManageServiceValue.resetValues();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void sendFirePitAway() {
        if (firePit != null) {
            firePit.leave();
        }
    }

    /** Runs the main looper until the condition holds, failing after the given seconds. */
    protected static void waitFor(String what, BooleanSupplier condition, int seconds) {
        long end = System.nanoTime() + seconds * 1_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits while a "please wait" dialog shows, as a person must. */
    protected static void waitWhileBusy(int seconds) {
        waitFor("the screen's work", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()), seconds);
    }

    /** The screen that was asked to open next; a test that opens none leaves no work running. */
    protected static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    protected static void waitForStart(Activity from, String what, int seconds) {
        waitFor(what, () -> shadowOf(from).peekNextStartedActivity() != null, seconds);
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The paired list shows its igniters once its task has run. */
    protected static ListView pairedList(Activity screen) {
        ListView list = screen.findViewById(R.id.listViewPairedDevice);
        waitFor("the paired list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30);
        return list;
    }

    /** The paired list with the fire pit in it (paired, unless a test brought one). */
    protected PairedDeviceActivity openPairedList() {
        if (firePit == null) {
            firePit = FirePit.install(true);
        }
        PairedDeviceActivity paired = Robolectric.buildActivity(PairedDeviceActivity.class).setup().get();
        pairedList(paired);
        return paired;
    }

    /** A person's way in: a tap on the fire pit in the paired list, which connects it. */
    protected PairedDeviceActivity connectFromPairedList() {
        PairedDeviceActivity paired = openPairedList();
        pairedList(paired).performItemClick(null, 0, 0);
        waitForStart(paired, "the connection", 30);
        return paired;
    }

    /** The fire pit's setup icon in the paired list, which connects it before Setup opens. */
    protected PairedDeviceActivity tapSetupIcon() {
        PairedDeviceActivity paired = openPairedList();
        ListView list = pairedList(paired);
        waitFor("the row", () -> list.getChildCount() > 0, 5);
        list.getChildAt(0).findViewById(R.id.imgSetup).performClick();
        waitForStart(paired, "setup", 30);
        return paired;
    }

    /** Connects from the paired list and waits for the backyard screen's first readings. */
    protected BackyardActivity openBackyard() {
        BackyardActivity backyard = next(connectFromPairedList(), BackyardActivity.class);
        waitWhileBusy(30);
        return backyard;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
