/*
 * Gates entry to the app behind a passcode of at least six characters. When the stored passcode
 * equals SharedPref.PASSCODE_DISABLE, the screen asks for a new key twice. Once both entries
 * agree, it saves the key, unpairs paired igniter devices and opens HomePageActivity. Otherwise
 * only one field is shown, and it opens HomePageActivity only when the entry matches the stored
 * passcode. Each onResume, and each language pick, applies the saved locale, inflates the layout
 * again and then calls initComponents and refreshComponents in that order. Text watchers set
 * per-field status flags that onTouch reads to clear a field when its cross icon is tapped.
 */
package hpc.android.firepit.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hpc.android.firepit.R;
import hpc.android.firepit.btutils.BtUtils;
import hpc.android.firepit.btutils.ManagePairUnpair;
import hpc.android.firepit.dialogs.CustomInfoDialog;
import hpc.android.firepit.dialogs.InfoDialog;
import hpc.android.firepit.helpers.LocaleHandler;
import hpc.android.firepit.helpers.SharedPref;
import hpc.android.firepit.interfaces.DialogCallBack;

import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener,
        DialogCallBack, View.OnTouchListener {
    private EditText edtEnterKey, edtConfirmKey;
    private ImageView imgInfo;
    private Button btnContinue;
    /**
     * Each status is 1 while its field holds text and shows the cross icon, and 0 when the field
     * is empty and has no icon. onTouch relies on this flag because the right-hand drawable is
     * only present while the status is 1.
     */
    private int enterKeyStatus = 0, confirmKeyStatus = 0;
    private RelativeLayout rlyLanguage;
    private TextView txtLanguage, txtHeading;
    /**
     * Holds the position in R.array.languages. The same value is saved through SharedPref and
     * passed to LocaleHandler.
     */
    private int languageCode;
    private InfoDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed here, before any content view exists. The layout itself is only
        // set in onResume.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Must run after every setContentView, because inflating again creates new view objects and
     * the old references and listeners would point at discarded views.
     */
    private void initComponents() {
        edtEnterKey = (EditText) findViewById(R.id.edtEnterKey);
        edtConfirmKey = (EditText) findViewById(R.id.edtConfirmKey);
        imgInfo = (ImageView) findViewById(R.id.imgInfo);
        imgInfo.setOnClickListener(this);
        btnContinue = (Button) findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(this);
        rlyLanguage = (RelativeLayout) findViewById(R.id.rlyLanguage);
        rlyLanguage.setOnClickListener(this);
        txtLanguage = (TextView) findViewById(R.id.txtLanguage);
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        initEdts();
    }

    private void initEdts() {
        edtEnterKey.setOnTouchListener(this);
        edtEnterKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field drops the icon and resets the status to 0, so a later touch on
                // that field clears nothing. Any text, even one character, shows the cross and
                // sets 1.
                if (s.length() == 0) {
                    edtEnterKey.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            0, 0);
                    enterKeyStatus = 0;
                } else {
                    edtEnterKey.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.icon_cross, 0);
                    enterKeyStatus = 1;
                }
            }
        });
        edtConfirmKey.setOnTouchListener(this);
        edtConfirmKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    edtConfirmKey.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            0, 0);
                    confirmKeyStatus = 0;
                } else {
                    edtConfirmKey.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.icon_cross, 0);
                    confirmKeyStatus = 1;
                }
            }
        });
    }

    /**
     * Called after initComponents, since it writes to the freshly bound views. A saved passcode
     * switches the screen to single-entry mode by hiding the confirm field and the info icon and
     * replacing the heading.
     */
    private void refreshComponents() {
        txtLanguage.setText(LocaleHandler.getLanguageByCode(languageCode));
        if (!SharedPref.getPasscode(this).equals(SharedPref.PASSCODE_DISABLE)) {
            edtConfirmKey.setVisibility(View.GONE);
            txtHeading.setText(getResources().getString(R.string.enter_sec_key));
            imgInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The status check comes first, because getCompoundDrawables()[2] is only non-null while
        // the cross is shown.
        if (v == edtEnterKey && enterKeyStatus == 1) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A release counts as a tap on the cross when its screen X lies within twice the
                // icon width of the field's right edge. For example, with a right edge of 600 and
                // an icon 40 wide, any release at 520 or beyond clears the field.
                if (event.getRawX() >= (edtEnterKey.getRight() - edtEnterKey
                        .getCompoundDrawables()[2].getBounds().width() * 2))
                    edtEnterKey.setText("");
            }
        } else if (v == edtConfirmKey && confirmKeyStatus == 1) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (edtConfirmKey.getRight() - edtConfirmKey
                        .getCompoundDrawables()[2].getBounds().width() * 2))
                    edtConfirmKey.setText("");
            }
        }
        // Returning false lets the EditText still handle the touch itself, so focus and cursor
        // placement keep working.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The locale is applied before setContentView so that the inflated layout picks up strings
        // in the chosen language. Rebuilding the views here means text typed before leaving the
        // screen is not kept.
        languageCode = SharedPref.getLanguage(this);
        LocaleHandler.setLocal(this, languageCode);
        setContentView(R.layout.activity_main);
        initComponents();
        refreshComponents();
    }

    @Override
    public void onClick(View v) {
        if (v == btnContinue) {
            // Both values are trimmed, so input made only of spaces counts as empty.
            String enterKey = edtEnterKey.getText().toString().trim();
            String confirmKey = edtConfirmKey.getText().toString().trim();

            if (SharedPref.getPasscode(this).equals(SharedPref.PASSCODE_DISABLE)) {
                // The checks run in a fixed order and only the first failure is reported. For
                // example, "abc123" and "abc124" pass the emptiness and length checks and fail
                // only at the equality check.
                if (enterKey.length() == 0 && confirmKey.length() == 0) {
                    showDialog(getResources()
                            .getString(R.string.blank_fields), true);
                } else if (enterKey.length() == 0) {
                    showDialog(getResources().getString(
                            R.string.enter_key_msg), true);
                } else if (confirmKey.length() == 0) {
                    showDialog(getResources()
                            .getString(R.string.confirm_key), true);
                } else if (enterKey.length() < 6 || confirmKey.length() < 6) {
                    showDialog(getResources().getString(
                            R.string.enter_six_digit_passcode), true);
                } else if (!enterKey.equals(confirmKey)) {
                    showDialog(getResources().getString(
                            R.string.key_confirm_key_same), true);
                } else {
                    // The key is stored before the fields are cleared and devices are unpaired, so
                    // HomePageActivity starts with the new passcode already in place.
                    SharedPref.setPasscode(this, enterKey);
                    edtEnterKey.setText("");
                    edtConfirmKey.setText("");
                    unpairPairedIgnitors();
                    startActivity(new Intent(this, HomePageActivity.class));
                }
            } else {

                // The confirm field is hidden in this mode, so only the entered key is checked
                // against the stored passcode.
                if (enterKey.length() == 0) {
                    showDialog(getResources().getString(
                            R.string.enter_key_msg), true);
                } else if (enterKey.length() < 6) {
                    showDialog(getResources().getString(
                            R.string.enter_six_digit_passcode), true);
                } else if (!enterKey.equals(SharedPref.getPasscode(this))) {
                    showDialog(getResources().getString(
                            R.string.enter_correct_passcode), true);
                } else {
                    edtEnterKey.setText("");
                    startActivity(new Intent(this, HomePageActivity.class));
                }
            }

        } else if (v == rlyLanguage) {
            createLanguageList();
        } else if (v == imgInfo) {
            CustomInfoDialog dialog = new CustomInfoDialog(this, getString(R.string.message), getString(R.string.alpha_numeric_msg), true, true, true, null);
            dialog.show();
        }
    }

    /**
     * Unpairs every device that BtUtils reports as a paired igniter, so a newly set passcode
     * starts without earlier pairings. Any exception ends the loop and is ignored, so
     * startActivity still runs afterwards.
     */
    private void unpairPairedIgnitors() {
        try {
            BtUtils btUtils = new BtUtils(this);
            btUtils.initBluetooth();
            List<BluetoothDevice> pairedDevices = btUtils.getPairedIgniterDevices();
            for (int i = 0; i < pairedDevices.size(); i++) {
                ManagePairUnpair.unpairDevice(pairedDevices.get(i));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows an error-titled InfoDialog with this activity as its callback. The callback methods
     * below do nothing, so pressing a button triggers no further action here.
     */
    private void showDialog(String msg, boolean isCancelable) {
        dialog = new InfoDialog(this, getResources().getString(R.string.error),
                msg, true, true, isCancelable, this);
        dialog.show();
    }

    /**
     * The tapped position becomes the language code, so the order of R.array.languages determines
     * which code each name maps to.
     */
    private void createLanguageList() {
        final String[] name = getResources().getStringArray(R.array.languages);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.language))
                .setItems(name, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        txtLanguage.setText(name[which]);
                        languageCode = which;
                        SharedPref.setLanguage(MainActivity.this,
                                languageCode);
                        LocaleHandler.setLocal(MainActivity.this,
                                languageCode);
                        // Repeats the onResume sequence of inflate, bind and refresh, so the
                        // screen redraws in the new language without restarting.
                        setContentView(R.layout.activity_main);
                        initComponents();

                        refreshComponents();
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Both callbacks are deliberately empty, so closing an error dialog leaves the user on this
     * screen.
     */
    @Override
    public void actionOnYes(Dialog dialog) {
    }

    @Override
    public void actionOnNo(Dialog dialog) {
    }
}
