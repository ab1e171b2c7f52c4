/*
 * Shows a message dialog with an optional header and either a single OK button or a yes/no pair,
 * using options fixed in the constructor. onCreate applies them to the custom_info_dialog layout
 * over a transparent window background. onClick reports the pressed button to the optional
 * DialogCallBack and then dismisses in every case.
 */
package hpc.android.firepit.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import hpc.android.firepit.R;
import hpc.android.firepit.interfaces.DialogCallBack;

/**
 * <h1>CustomInfoDialog</h1>
 * <p>
 * This class defined to showcase Info Dialog
 * </P>
 */
public class CustomInfoDialog extends Dialog implements View.OnClickListener {

    private String headerMsg;
    private String bodyMsg;
    private DialogCallBack callBack;
    private TextView txtHeader, txtBody;
    private boolean isBtnSingle, isShowHeader, isCancelable;
    private Activity activity;
    private ImageView imgBtnSeparator;
    private RelativeLayout rlyHeader;
    private TextView no, yes;

    /**
     * @param headerMsg   Dialog Header Message
     * @param bodyMsg     Dialog Body Message
     * @param isBtnSingle True / False to show / hide single button
     * @param callBack    Receives the button actions, may be null
     */
    public CustomInfoDialog(Activity context, String headerMsg,
                            String bodyMsg, boolean isBtnSingle, boolean isShowHeader,
                            boolean isCancelable, DialogCallBack callBack) {
        super(context);
        this.activity = context;
        this.headerMsg = headerMsg;
        this.bodyMsg = bodyMsg;
        this.isBtnSingle = isBtnSingle;
        this.isShowHeader = isShowHeader;
        this.isCancelable = isCancelable;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_info_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // When true, back presses and outside taps close the dialog without reaching onClick, so
        // the callback hears nothing.
        setCancelable(isCancelable);
        rlyHeader = (RelativeLayout) findViewById(R.id.rlyHeader);
        yes = (TextView) findViewById(R.id.txtYes);
        yes.setOnClickListener(this);
        no = (TextView) findViewById(R.id.txtNo);
        imgBtnSeparator = (ImageView) findViewById(R.id.imgBtnSeparator);
        // Single-button mode hides the no button and its separator, relabels yes as OK and gives
        // it weight 1; the no button gets no listener in this mode.
        if (isBtnSingle) {
            no.setVisibility(View.GONE);
            imgBtnSeparator.setVisibility(View.GONE);
            yes.setText(activity.getResources().getString(R.string.ok));
            yes.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.MATCH_PARENT, 1));
        } else {
            imgBtnSeparator.setVisibility(View.VISIBLE);
            no.setVisibility(View.VISIBLE);
            no.setOnClickListener(this);
        }

        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtBody = (TextView) findViewById(R.id.txtBody);
        txtBody.setText(bodyMsg);
        // headerMsg is only used when the header is shown.
        if (isShowHeader) {
            rlyHeader.setVisibility(View.VISIBLE);
            txtHeader.setText(headerMsg);
        } else {
            rlyHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtYes:

                // A null callback is allowed; the dialog still closes below.
                if (callBack != null)
                    callBack.actionOnYes(this);
                break;
            case R.id.txtNo:
                if (callBack != null)
                    callBack.actionOnNo(this);
                break;
            default:
                break;
        }

        // Runs after the callback for either button, so callbacks need not dismiss the dialog
        // themselves, and it is still showing while they run.
        dismiss();
    }
}
