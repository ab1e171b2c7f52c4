/*
 * Shows a confirmation or info dialog with an optional header and one or two buttons, using the
 * info_dialog layout and the default dialog window background. The constructor stores the options,
 * onCreate applies them, and onClick passes the pressed button to the optional DialogCallBack
 * before always dismissing.
 */
package hpc.android.firepit.dialogs;

import android.app.Activity;
import android.app.Dialog;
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
 * <h1>DeviceDisconnectDialog</h1>
 * <p>
 * This class defined to showcase Info / Confirmation Dialog
 * </P>
 *
 */
public class DeviceDisconnectDialog extends Dialog implements View.OnClickListener {

    private String headerMsg;
    private String bodyMsg;
    private DialogCallBack callBack;
    private TextView txtYes, txtNo, txtHeader, txtBody;
    private boolean isBtnSingle, isShowHeader, isCancelable;
    private Activity activity;
    private RelativeLayout rlyHeader;
    private ImageView imgBtnSeparator;

    /**
     * @param headerMsg   Dialog Header Message
     * @param bodyMsg     Dialog Body Message
     * @param isBtnSingle True / False to show / hide single button
     * @param callBack    Receives the button actions, may be null
     */
    public DeviceDisconnectDialog(Activity context, String headerMsg,
                                  String bodyMsg, boolean isBtnSingle, boolean isShowHeader,
                                  boolean isCancelable,DialogCallBack callBack) {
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
        setContentView(R.layout.info_dialog);
        // When cancelable, a back press or outside tap closes the dialog without calling the
        // callback.
        setCancelable(isCancelable);
        rlyHeader = (RelativeLayout) findViewById(R.id.rlyHeader);
        txtYes = (TextView) findViewById(R.id.txtYes);
        txtYes.setOnClickListener(this);
        txtNo = (TextView) findViewById(R.id.txtNo);
        imgBtnSeparator = (ImageView) findViewById(R.id.imgBtnSeparator);
        // Single mode hides the no button and separator and stretches yes with weight 1; the yes
        // label keeps the text from the layout.
        if (isBtnSingle) {
            txtNo.setVisibility(View.GONE);
            imgBtnSeparator.setVisibility(View.GONE);
            txtYes.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.MATCH_PARENT, 1));
        } else {
            imgBtnSeparator.setVisibility(View.VISIBLE);
            txtNo.setVisibility(View.VISIBLE);
            // The no listener is attached only in two-button mode.
            txtNo.setOnClickListener(this);
        }

        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtBody = (TextView) findViewById(R.id.txtBody);
        txtBody.setText(bodyMsg);
        // headerMsg is ignored when the header is hidden.
        if (isShowHeader) {
            rlyHeader.setVisibility(View.VISIBLE);
            txtHeader.setText(headerMsg);
        } else {
            rlyHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the yes and no views are wired to this listener, and each callback call is skipped
        // when the callback is null.
        switch (v.getId()) {
            case R.id.txtYes:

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

        // Dismisses after either button, so the callback runs while the dialog is still showing
        // and need not close it.
        dismiss();
    }
}
