/*
 * Drives the backyard screen of a connected device. On each resume it registers itself with
 * GlobalApplication and runs a timed series of Bluetooth GATT requests through ManageServiceCalls.
 * It then copies the replies left in ManageServiceValue into the shared DashboardPojo and shows
 * either the status tab or the dashboard tab. A one-shot timer then polls log and fault data and
 * switches the status icon between error and no-error. Pressing back asks for confirmation before
 * it disconnects and clears the shared state.
 */
package hpc.android.firepit.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hpc.android.firepit.R;
import hpc.android.firepit.dialogs.InfoDialog;
import hpc.android.firepit.helpers.CustomAsyncTask;
import hpc.android.firepit.helpers.CustomTimerTask;
import hpc.android.firepit.helpers.GlobalApplication;
import hpc.android.firepit.helpers.ManageServiceCalls;
import hpc.android.firepit.helpers.ManageServiceValue;
import hpc.android.firepit.interfaces.AsyncTaskHandler;
import hpc.android.firepit.interfaces.DialogCallBack;
import hpc.android.firepit.interfaces.ErrorStatusCallBack;
import hpc.android.firepit.interfaces.TimerCallBack;
import hpc.android.firepit.models.DashboardPojo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own dialog, click, async-task, error-status and timer callback, so each
 * helper is built with this instance.
 */
public class BackyardActivity extends Activity implements DialogCallBack,
		OnClickListener, AsyncTaskHandler, ErrorStatusCallBack,
		TimerCallBack {
	private LinearLayout llyTrobleshoot, llySetup, llyTabLeft, llyTabRight,
			llyBody;
	private GlobalApplication globalApplication;
	private BackyardStatusTab statusTab;
	private BackyardDashboardTab dashboardTab;
	private DashboardPojo pojo;
	/**
	 * Records which tab is selected, so that onPostExecute rebuilds the same tab after every
	 * resume; false means the status tab.
	 */
	private boolean isRightTab;
	/**
	 * Static, so it counts fault-free timer completions across every instance of this activity.
	 * Nothing here resets it, and it caps the 7-second follow-up polls.
	 */
	private static int counter = 0;
	private TextView txtTitle;
	private ImageView imgDeviceStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_backyard);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initComponents();
	}

	/**
	 * Called from onResume, so coming back from Setup or Troubleshoot registers this activity
	 * again as backyard and current, and clears their references.
	 */
	private void initVariable() {
		globalApplication = (GlobalApplication) getApplication();
		globalApplication.setBackyardActivity(this);
		globalApplication.setSetupActivity(null);
		globalApplication.setTroubleshootActivity(null);
		globalApplication.setCurrentActivity(this);
	}

	private void initComponents() {
		llyTrobleshoot = (LinearLayout) findViewById(R.id.llyTrobleshoot);
		llyTrobleshoot.setOnClickListener(this);
		llySetup = (LinearLayout) findViewById(R.id.llySetup);
		llySetup.setOnClickListener(this);
		llyTabLeft = (LinearLayout) findViewById(R.id.llyTabLeft);
		llyTabLeft.setOnClickListener(this);
		llyTabRight = (LinearLayout) findViewById(R.id.llyTabRight);
		llyTabRight.setOnClickListener(this);
		llyBody = (LinearLayout) findViewById(R.id.llyBody);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		imgDeviceStatus = (ImageView) findViewById(R.id.imgDeviceStatus);
	}

	@Override
	public void onResume() {
		super.onResume();
		initVariable();
		new CustomAsyncTask(this, this, getResources().getString(
				R.string.please_wait)).execute();

	}

	/**
	 * Each request is followed by a fixed sleep, which is the only spacing between GATT calls
	 * here. Nothing is returned; the replies are read from ManageServiceValue in onPostExecute.
	 */
	@Override
	public String doInBackground() {
		try {
			Thread.sleep(4000);
		} catch (Exception e) {

		}
		// Check If RadioModuleFR is there or not
		if (globalApplication != null
				&& globalApplication.getDashboardPojo().getRadioModuleFR() == null) {
			// The radio module is requested only while the pojo has none, so it is fetched once
			// per stored pojo.
			ManageServiceCalls.callRadioModuleFR(globalApplication
					.getBluetoothGatt());

			try {
				Thread.sleep(2000);
			} catch (Exception e) {
			}
		}

		ManageServiceCalls
				.callCurrentOutputState(globalApplication.getBluetoothGatt());
		try {
			Thread.sleep(1000);
		} catch (Exception e) {
		}
		ManageServiceCalls.getDeviceIdentifier(globalApplication
				.getBluetoothGatt());

		try {
			Thread.sleep(1000);
		} catch (Exception e) {
		}

		// Operational seconds are fetched only while the stored static value is still zero.
		if (ManageServiceValue.operationalSeconds == 0) {
			ManageServiceCalls.callOperationSeconds(globalApplication
					.getBluetoothGatt());
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
			}
		}

		// A positive output state means the device is on, and only then is the remaining off-delay
		// requested.
		if (ManageServiceValue.currentOutputState > 0) {
			ManageServiceCalls.callTimeOffDelayRemaining(globalApplication
					.getBluetoothGatt());
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
			}
		}

		return null;
	}

	@Override
	public void onPostExecute(String result) {
		pojo = globalApplication.getDashboardPojo();
		if (pojo != null) {
			pojo.setCurrentOutputState(ManageServiceValue.currentOutputState);
			pojo.setDeviceIdentifierName(ManageServiceValue.deviceIdentifierName);
			pojo.setTimeOffDelayRemaining(ManageServiceValue.timeOffDelayRemaining);

			// The guard keeps a zero reading from overwriting a total that is already known.
			if (ManageServiceValue.operationalSeconds > 0)
				pojo.setOperationalSeconds(ManageServiceValue.operationalSeconds);

			if (pojo.getRadioModuleFR() == null) {
				pojo.setRadioModuleFR(ManageServiceValue.radioModuleFR);

				// Only this exact module string, compared without case, sends a pair command with
				// argument 2.
				if (ManageServiceValue.radioModuleFR
						.equalsIgnoreCase("1754-70 7v111")) {
					ManageServiceCalls.callPairCommand(globalApplication
							.getBluetoothGatt(), 2);
				}
			}

			globalApplication.setDashboardPojo(pojo);

			// Both tabs are built again on each completion, so they read the pojo that was just
			// stored.
			statusTab = new BackyardStatusTab(this, this);
			dashboardTab = new BackyardDashboardTab(this);
			txtTitle.setText(ManageServiceValue.deviceIdentifierName);
			if (isRightTab) {
				activeDashboardTab();
			} else {
				activeStatusTab();
			}
		}// Pojo != null
		// Scheduled even when pojo is null. The first fault poll runs 15 seconds after the data
		// load.
		startTimer(15000);
	}

	@Override
	public void actionOnYes(Dialog dialog) {

		// Confirmed back press: disconnect GATT if one exists, clear the shared application state,
		// then close the screen.
		if (globalApplication != null) {
			if (globalApplication.getBluetoothGatt() != null)
				globalApplication.getBluetoothGatt().disconnect();
			globalApplication.clear();
		}
		dialog.dismiss();
		finish();
	}

	@Override
	public void actionOnNo(Dialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v == llySetup) {
			startActivity(new Intent(this, SetupActivity.class));
		} else if (v == llyTrobleshoot) {
			startActivity(new Intent(this, TroubleshootActivity.class));
		} else if (v == llyTabLeft) {
			// Switches only when the other tab is active, so the tab already shown is not inflated
			// again.
			if (isRightTab) {
				activeStatusTab();
				isRightTab = false;
			}
		} else if (v == llyTabRight) {
			if (!isRightTab) {
				activeDashboardTab();
				isRightTab = true;
			}
		}
	}

	private void activeDashboardTab() {
		llyBody.removeAllViews();
		llyBody.addView(dashboardTab.inflate());
		llyTabLeft.setBackgroundResource(R.drawable.tab_left_unsel);
		llyTabRight.setBackgroundResource(R.drawable.tab_right_sel);
	}

	private void activeStatusTab() {
		llyBody.removeAllViews();
		llyBody.addView(statusTab.inflate());
		llyTabLeft.setBackgroundResource(R.drawable.tab_left_sel);
		llyTabRight.setBackgroundResource(R.drawable.tab_right_unsel);
	}

	private void startTimer(int timeInMillis) {
		// Each call creates a new Timer for a single run, handing this activity to CustomTimerTask
		// as its TimerCallBack.
		Timer myTimer = new Timer();
		TimerTask myTask = new CustomTimerTask(this, this);
		myTimer.schedule(myTask, timeInMillis);
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back action with a confirmation dialog whose answers come back to
		// actionOnYes and actionOnNo.
		InfoDialog dialog = new InfoDialog(this, getResources().getString(
				R.string.disconnect_device_title), getResources().getString(
				R.string.device_disconnect), false, true, true, this);
		dialog.show();
	}

	@Override
	public void onErrorGenerated(boolean isGenerated) {
		if (isGenerated)
			imgDeviceStatus.setImageResource(R.drawable.dashboard_error);
		else
			imgDeviceStatus.setImageResource(R.drawable.dashboard_no_error);
	}

	@Override
	public void onTimerRunning() {
		// Asks for log record 0, then the current fault code. Full log record data is requested
		// only when a fault code above zero came back.
		ManageServiceCalls.callRequestLogRecord(
				globalApplication.getBluetoothGatt(), 0);
		try {
			Thread.sleep(2000);
		} catch (Exception e) {
		}
		ManageServiceCalls.callCurrFaultCode(globalApplication
				.getBluetoothGatt());
		try {
			Thread.sleep(4000);
		} catch (Exception e) {
		}
		if (ManageServiceValue.currentFaultCode > 0) {
			ManageServiceCalls.callCurrLogRecordData(globalApplication
					.getBluetoothGatt());
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onTimerCompleted() {
		// A fault shows the error icon and stops polling. Otherwise the counter rises and, while
		// the device is on, another poll follows in 7 seconds. Example: completions 1 to 4
		// reschedule; at the fifth the counter is 5 and polling stops.
		if (ManageServiceValue.currentFaultCode > 0) {
			onErrorGenerated(true);
		} else {
			counter++;
			onErrorGenerated(false);
			if (counter <= 4) {
				if(ManageServiceValue.currentOutputState>0)
					startTimer(7000);
			}
		}
	}
}
