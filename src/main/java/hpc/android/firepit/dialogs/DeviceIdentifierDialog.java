/*
 * Edits a device identifier and a serial number, both prefilled, in a non-cancelable dialog. Each
 * field's text watcher shows a cross icon while the field holds text and records that in a status
 * flag. onTouch reads the flag and clears the field when the icon area is tapped. Yes checks the
 * trimmed values, hides the keyboard and passes them with the dialog to onSuccess, and No calls
 * onFailure. Neither button dismisses, so the callback decides when to close.
 */
package hpc.android.firepit.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import hpc.android.firepit.R;
import hpc.android.firepit.interfaces.DeviceIdentifierCallBack;

/**
 * <h1>DeviceIdentifierDialog</h1>
 * <p>
 * This class defined to showcase Device Identifier Dialog
 * </P>
 */
public class DeviceIdentifierDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

    private DeviceIdentifierCallBack callBack;
    private TextView txtYes, txtNo;
    private EditText edtDeviceIdentifier, edtSerialNo;
    private Activity activity;
    private String deviceIdentifierName, deviceSerialNo;
    /**
     * 1 while the field holds text and shows the cross icon, otherwise 0; onTouch checks it so the
     * right-hand drawable is only measured when it exists.
     */
    private int deviceIdentifierStatus = 0, deviceSerialNoStatus = 0;

    public DeviceIdentifierDialog(Activity activity, String deviceIdentifierName, String deviceSerialNo, DeviceIdentifierCallBack callBack) {
        super(activity);
        this.activity = activity;
        this.deviceIdentifierName = deviceIdentifierName;
        this.deviceSerialNo = deviceSerialNo;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_identifier_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        txtYes = (TextView) findViewById(R.id.txtYes);
        txtYes.setOnClickListener(this);
        txtNo = (TextView) findViewById(R.id.txtNo);
        txtNo.setOnClickListener(this);
        edtDeviceIdentifier = (EditText) findViewById(R.id.edtDeviceIdentifier);
        // Set before the watcher is added, so prefilled text shows no cross icon and leaves the
        // status at 0 until the user edits the field.
        edtDeviceIdentifier.setText(deviceIdentifierName);
        edtDeviceIdentifier.setOnTouchListener(this);
        edtDeviceIdentifier.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // A field holding exactly one space is emptied. That setText reruns this watcher
                // with empty text, which resets the icon and status, so this call returns. Text
                // such as ' a' is kept.
                if (edtDeviceIdentifier.getText().toString().equals(" ")) {
                    edtDeviceIdentifier.setText("");
                    return;
                }

                if (s.length() == 0) {
                    // Arguments are left, top, right and bottom drawable ids; 0 removes the icon.
                    edtDeviceIdentifier.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    deviceIdentifierStatus = 0;
                } else {
                    // The cross goes in the right slot, index 2 of getCompoundDrawables, which
                    // onTouch measures.
                    edtDeviceIdentifier.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cross, 0);
                    deviceIdentifierStatus = 1;
                }
            }
        });

        edtSerialNo = (EditText) findViewById(R.id.edtSerialNo);
        // Text first, watcher second, as with the identifier field, so the prefilled serial starts
        // without the icon.
        edtSerialNo.setText(deviceSerialNo);
        edtSerialNo.setOnTouchListener(this);
        edtSerialNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same single-space handling as the identifier watcher.
                if (edtSerialNo.getText().toString().equals(" ")) {
                    edtSerialNo.setText("");
                    return;
                }

                if (s.length() == 0) {
                    edtSerialNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    deviceSerialNoStatus = 0;
                } else {
                    edtSerialNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cross, 0);
                    deviceSerialNoStatus = 1;
                }
            }
        });
    }

    /**
     * Lifting a finger near the right edge clears a field that has text. The zone is twice the
     * icon width; for example, width 600 with a 40 px icon clears at x 520 or more. Returning
     * false lets the EditText still handle the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == edtDeviceIdentifier) {
            if (deviceIdentifierStatus == 1) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (edtDeviceIdentifier.getWidth() - edtDeviceIdentifier.getCompoundDrawables()[2].getBounds().width() * 2)) {
                        edtDeviceIdentifier.setText("");
                    }
                }
            }
        } else if (v == edtSerialNo) {
            if (deviceSerialNoStatus == 1) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (edtSerialNo.getWidth() - edtSerialNo.getCompoundDrawables()[2].getBounds().width() * 2)) {
                        edtSerialNo.setText("");
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == txtNo) {
            // No reports failure without any checks; the dialog stays open until the callback
            // dismisses it.
            callBack.onFailure(this);
        } else if (v == txtYes) {
            // Both values are trimmed, so a name of only spaces is rejected as empty.
            String identifierName = edtDeviceIdentifier.getText().toString().trim();
            String serialNo = edtSerialNo.getText().toString().trim();
            // Checks run in order and stop at the first failure: identifier, then empty serial,
            // then a serial shorter than 4 characters, for example '123'. Longer serials pass.
            if (identifierName.length() == 0) {
                Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_device_identifier), Toast.LENGTH_SHORT).show();
            } else if (serialNo.length() == 0) {
                Toast.makeText(activity, activity.getResources().getString(R.string.enter_serial_no), Toast.LENGTH_SHORT).show();
            } else if (serialNo.length() < 4) {
                Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_serial_no), Toast.LENGTH_SHORT).show();
            } else {
                // Both fields share one window, so the identifier field's token hides the keyboard
                // whichever field has focus.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtDeviceIdentifier.getWindowToken(), 0);
                callBack.onSuccess(identifierName, serialNo, this);
            }
        }
    }
}
