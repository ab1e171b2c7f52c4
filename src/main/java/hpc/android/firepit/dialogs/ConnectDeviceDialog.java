/*
 * Shows a non-cancelable dialog that displays a device name and serial number and asks for a
 * security code. onCreate binds the views, sets label and field weights by language, and hides the
 * keyboard once the code reaches its required length. Close reports onDisConnected and dismisses.
 * Connect checks the trimmed code, clears the field and passes the code with the dialog itself to
 * onConnected without dismissing. The forgot link only forwards to onForgotSerialNo, and
 * toggleConnectBtn dims or restores Connect.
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
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hpc.android.firepit.R;
import hpc.android.firepit.helpers.LocaleHandler;
import hpc.android.firepit.interfaces.ConnectDialogCallBack;

/**
 * <h1>ConnectDeviceDialog</h1>
 * <p>
 * This class defined to showcase Connect Device Dialog
 * </P>
 */
public class ConnectDeviceDialog extends Dialog implements View.OnClickListener {

    /**
     * Required code length: the keyboard closes when the text reaches exactly this many
     * characters, and Connect rejects trimmed codes shorter than it, while longer codes pass.
     */
    public static final int SECURITY_CODE_LENGTH = 4;
    private Activity activity;
    private String deviceName, deviceSerialNo;
    /**
     * Receives all three button outcomes; it is called without a null check, so it must be
     * non-null.
     */
    private ConnectDialogCallBack callBack;
    private TextView txtName, txtSerialNo, txtSecurityCode, txtForgotSerialNo;
    private TextView txtConnect;
    private ImageView imgClose;
    private EditText edtName, edtSerialNo, edtSecurityCode;
    /**
     * Label and field weight pairs that each sum to 1: 0.45/0.55, 0.37/0.63 and 0.58/0.42, built
     * in manageDialogWeight.
     */
    private LinearLayout.LayoutParams weight45, weight42, weight63, weight37, weight55, weight58;

    public ConnectDeviceDialog(Activity activity, String deviceName, String deviceSerialNo, ConnectDialogCallBack callBack) {
        super(activity);
        this.activity = activity;
        this.deviceName = deviceName;
        this.deviceSerialNo = deviceSerialNo;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android only accepts window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.connect_device_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot dismiss the dialog; it closes through the close
        // icon or by the callback.
        setCancelable(false);
        txtName = (TextView) findViewById(R.id.txtName);
        txtSerialNo = (TextView) findViewById(R.id.txtSerialNo);
        txtSecurityCode = (TextView) findViewById(R.id.txtSecurityCode);

        txtConnect = (TextView) findViewById(R.id.txtConnect);
        txtConnect.setOnClickListener(this);

        txtForgotSerialNo = (TextView) findViewById(R.id.txtForgotSerialNo);
        txtForgotSerialNo.setOnClickListener(this);

        imgClose = (ImageView) findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);

        edtName = (EditText) findViewById(R.id.edtName);
        // Prefilled for display; only the security code is read back in onClick, so edits here are
        // not passed to the callback.
        edtName.setText(deviceName);

        edtSerialNo = (EditText) findViewById(R.id.edtSerialNo);
        edtSerialNo.setText(deviceSerialNo);

        edtSecurityCode = (EditText) findViewById(R.id.edtSecurityCode);

        edtSecurityCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks for exactly the required length, so typing the fourth character hides the
                // keyboard, while a paste that jumps past four leaves it open.
                if (s.length() == SECURITY_CODE_LENGTH) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtSecurityCode.getWindowToken(), 0);
                }
            }
        });

        // Must follow the findViewById calls above, because it assigns layout params to those
        // views.
        manageDialogWeight();
    }


    /**
     * Each label and its field get one complementary pair chosen by language: French 0.45/0.55,
     * Spanish 0.37/0.63, any other language 0.58/0.42. One params object is shared by all three
     * labels and one by all three fields.
     */
    private void manageDialogWeight() {

        weight45 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, .45f);

        weight55 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, .55f);

        weight58 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, .58f);

        weight42 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, .42f);

        weight63 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, .63f);

        weight37 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, .37f);
        if (LocaleHandler.isLanguageCodeFrench()) {
            txtName.setLayoutParams(weight45);
            edtName.setLayoutParams(weight55);
            txtSerialNo.setLayoutParams(weight45);
            edtSerialNo.setLayoutParams(weight55);
            txtSecurityCode.setLayoutParams(weight45);
            edtSecurityCode.setLayoutParams(weight55);
        } else if (LocaleHandler.isLanguageCodeSpanish()) {
            txtName.setLayoutParams(weight37);
            edtName.setLayoutParams(weight63);
            txtSerialNo.setLayoutParams(weight37);
            edtSerialNo.setLayoutParams(weight63);
            txtSecurityCode.setLayoutParams(weight37);
            edtSecurityCode.setLayoutParams(weight63);
        } else {
            txtName.setLayoutParams(weight58);
            edtName.setLayoutParams(weight42);
            txtSerialNo.setLayoutParams(weight58);
            edtSerialNo.setLayoutParams(weight42);
            txtSecurityCode.setLayoutParams(weight58);
            edtSecurityCode.setLayoutParams(weight42);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imgClose) {
            callBack.onDisConnected();
            dismiss();
        } else if (v == txtConnect) {

            // Trimmed first, so padding does not count; for example, ' 12 ' becomes '12' and gets
            // the four-character message.
            String securityCode = edtSecurityCode.getText().toString().trim();

            if (securityCode.length() == 0) {
                Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_security_code), Toast.LENGTH_SHORT).show();
            } else if (securityCode.length() < SECURITY_CODE_LENGTH) {
                Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_four_characters), Toast.LENGTH_SHORT).show();
            } else {

                // Cleared before the callback, so another attempt means typing the code again. The
                // dialog stays open and is passed along, so the callback can dismiss it or toggle
                // the button.
                edtSecurityCode.setText("");
                callBack.onConnected(securityCode, this);
            }
        } else if (v == txtForgotSerialNo) {
            callBack.onForgotSerialNo();
        }
    }

    /**
     * false disables, unclicks and unfocuses Connect and draws it at 30% opacity; true restores
     * all four. txtConnect is assigned in onCreate, so this needs the dialog to have been created.
     */
    public void toggleConnectBtn(boolean b) {
        if (!b) {
            txtConnect.setEnabled(false);
            txtConnect.setClickable(false);
            txtConnect.setFocusable(false);
            txtConnect.setAlpha(.3f);
        } else {
            txtConnect.setEnabled(true);
            txtConnect.setClickable(true);
            txtConnect.setFocusable(true);
            txtConnect.setAlpha(1f);

        }
    }
}
