/*
 * Checks the security key screen MainActivity shows: creating a key on first use, unlocking with a
 * saved key, choosing a language and the fields' helpers. Each test builds a fresh MainActivity.
 * continueWith fills the key and confirmation fields and presses Continue, and message reads the
 * body of the latest dialog that a check raised. The key and language live in SharedPref, so a
 * value set through one activity is seen by the next one built.
 */
package hpc.android.firepit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import hpc.android.firepit.activities.HomePageActivity;
import hpc.android.firepit.activities.MainActivity;
import hpc.android.firepit.helpers.GlobalApplication;
import hpc.android.firepit.helpers.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.FirePit;

public class PasscodeTest extends AppTestSupport {

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void continueWith(MainActivity main, String key, String confirmation) {
        ((EditText) main.findViewById(R.id.edtEnterKey)).setText(key);
        ((EditText) main.findViewById(R.id.edtConfirmKey)).setText(confirmation);
        main.findViewById(R.id.btnContinue).performClick();
    }

    private static String message() {
        return text(latestDialog(), R.id.txtBody);
    }

    @Test
    public void firstUseSavesTheKeyUnpairsTheIgnitersAndOpensHome() {
        // The fire pit starts bonded so the test can see that saving a first key unbonds it.
        firePit = FirePit.install(true);
        MainActivity main = open();
        // GlobalApplication.getInstance returns the same object as the activity's application.
        assertSame(main.getApplication(), GlobalApplication.getInstance());
        continueWith(main, "fire42", "fire42");
        assertEquals("fire42", SharedPref.getPasscode(main));
        assertEquals(BluetoothDevice.BOND_NONE, firePit.device.getBondState());
        started(main, HomePageActivity.class);
    }

    @Test
    public void newKeyChecksRunInTheirOrder() {
        // Each case passes the earlier checks and fails the next one, so the messages prove the
        // order. Both fields blank come first, then a blank key, then a confirmation that is only
        // a space (counted as blank). A five-character key fails the length check, and two
        // different six-character keys fail last.
        MainActivity main = open();
        continueWith(main, "", "");
        assertEquals(main.getString(R.string.blank_fields), message());
        continueWith(main, "", "fire42");
        assertEquals(main.getString(R.string.enter_key_msg), message());
        continueWith(main, "fire42", " ");
        assertEquals(main.getString(R.string.confirm_key), message());
        continueWith(main, "fire4", "fire4");
        assertEquals(main.getString(R.string.enter_six_digit_passcode), message());
        continueWith(main, "fire42", "fire43");
        assertEquals(main.getString(R.string.key_confirm_key_same), message());
        // No refused attempt saves a key: the stored passcode stays PASSCODE_DISABLE.
        assertEquals(SharedPref.PASSCODE_DISABLE, SharedPref.getPasscode(main));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void savedKeyUnlocksOnlyWithTheRightKey() {
        MainActivity main = open();
        // The key is saved first, then the screen is rebuilt so it opens in unlock mode, with the
        // confirmation field hidden.
        SharedPref.setPasscode(main, "fire42");
        main = open();
        assertEquals(View.GONE, main.findViewById(R.id.edtConfirmKey).getVisibility());
        assertEquals(main.getString(R.string.enter_sec_key), text(main, R.id.txtHeading));
        // The four-character fire hits the length check in unlock mode too.
        continueWith(main, "fire", "");
        assertEquals(main.getString(R.string.enter_six_digit_passcode), message());
        // The confirmation fire42 is not used once a key is saved; only the key field is compared,
        // so fire43 is refused.
        continueWith(main, "fire43", "fire42");
        assertEquals(main.getString(R.string.enter_correct_passcode), message());
        assertNull(shadowOf(main).getNextStartedActivity());
        continueWith(main, "fire42", "");
        started(main, HomePageActivity.class);
    }

    @Test
    public void theChosenLanguageRedrawsTheScreenAndIsKept() {
        MainActivity main = open();
        main.findViewById(R.id.rlyLanguage).performClick();
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(languages).clickOnItem(1);
        assertEquals("Español", text(main, R.id.txtLanguage));
        assertEquals("Crear clave de seguridad", text(main, R.id.txtHeading));
        assertEquals("Crear clave de seguridad", text(open(), R.id.txtHeading));
        open().findViewById(R.id.rlyLanguage).performClick();
        // Item 0 switches back to English for the next screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Set Security Key", text(open(), R.id.txtHeading));
    }

    @Test
    public void theInfoIconExplainsTheKeyAndTheCrossClearsAField() {
        MainActivity main = open();
        main.findViewById(R.id.imgInfo).performClick();
        assertEquals(main.getString(R.string.alpha_numeric_msg), message());

        EditText key = main.findViewById(R.id.edtEnterKey);
        key.setText("fire42");
        // Index 2 of the compound drawables is the end-side clear cross, present once the field
        // has text.
        assertNotNull(key.getCompoundDrawables()[2]);
        long now = SystemClock.uptimeMillis();
        // A lift at x = right - 1, y = 1 lands on the cross. It clears the text, and the cross
        // goes away with the text.
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, key.getRight() - 1, 1, 0));
        assertEquals("", key.getText().toString());
        assertNull(key.getCompoundDrawables()[2]);
    }
}
