package hpc.android.firepit.activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hpc.android.firepit.R;
import hpc.android.firepit.dialogs.CustomInfoDialog;
import hpc.android.firepit.helpers.CustomAsyncTask;
import hpc.android.firepit.helpers.CustomTimerTask;
import hpc.android.firepit.helpers.GlobalApplication;
import hpc.android.firepit.helpers.ManageServiceCalls;
import hpc.android.firepit.helpers.ManageServiceValue;
import hpc.android.firepit.helpers.TextSizeHandler;
import hpc.android.firepit.interfaces.AsyncTaskHandler;
import hpc.android.firepit.interfaces.DialogCallBack;
import hpc.android.firepit.interfaces.ErrorStatusCallBack;
import hpc.android.firepit.interfaces.TimerCallBack;
import hpc.android.firepit.models.DashboardPojo;

import java.util.Timer;

/**
 * This class represents the UI Tab for Backyard Firepit.
 * 
 * It shows the user the status of the Burner and Device. It also allows the
 * user to toggle the device and burner.
 * 
 * This class also implements TimerCallBack to poll the fault code after the
 * device is turned on.
 * 
 */
public class BackyardStatusTab implements View.OnClickListener, DialogCallBack,
		TimerCallBack, AsyncTaskHandler {

	// Static variable that keeps track of Timer. It counts the number of times
	// the timer completed without a fault code.
	private static int counter = 0;
	private boolean isBurnerHigh;
	private boolean isDeviceOn;
	private boolean isSecondDialog;

	private View deviceOn;
	private View deviceOff;
	private View burnerHigh;
	private View burnerLow;

	private TextView txtTimeRemainingHH;
	private TextView txtTimeRemainingMM;

	private RelativeLayout rlyDeviceToggle;
	private RelativeLayout rlyBurnerToggle;
	private LinearLayout llyTimeOffDelay;

	private TextView txtPowerOn;
	private TextView txtPowerOff;
	private TextView txtBurnerHigh;
	private TextView txtBurnerLow;

	private Activity activity;
	private DashboardPojo pojo;
	private GlobalApplication globalApplication;
	private ErrorStatusCallBack callBack;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            The main activity
	 * @param callBack
	 *            callback interface
	 */
	public BackyardStatusTab(Activity activity, ErrorStatusCallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
	}

	/**
	 * Inflates my UI Screen.
	 * 
	 * @return the inflated view
	 */
	public View inflate() {
		View v = LayoutInflater.from(activity).inflate(
				R.layout.backyard_status_ui, null, false);
		// Runs before initComponents because toggleDeviceAndTimer reads these flags and pojo.
		initVar();
		initComponents(v);
		return v;
	}

	private void initVar() {
		globalApplication = (GlobalApplication) activity.getApplication();
		pojo = globalApplication.getDashboardPojo();

		// States 0 and -1 both mean off. Any other value leaves the flags unchanged.
		if (pojo.getCurrentOutputState() == 0
				|| pojo.getCurrentOutputState() == -1) {
			// Both OFF
			isDeviceOn = false;
			isBurnerHigh = false;
			isSecondDialog = false;
		} else if (pojo.getCurrentOutputState() == 1) {
			// Device On Burner Low
			isDeviceOn = true;
			isBurnerHigh = false;
			// State 1 leaves the flag set. Confirming power-off later clears it again.
			isSecondDialog = true;
		} else if (pojo.getCurrentOutputState() == 2) {
			// Device On Burner High
			isDeviceOn = true;
			isBurnerHigh = true;
			isSecondDialog = false;
		}
	}

	private void initComponents(View v) {
		txtTimeRemainingHH = (TextView) v.findViewById(R.id.txtTimeRemainingHH);
		txtTimeRemainingMM = (TextView) v.findViewById(R.id.txtTimeRemainingMM);

		rlyDeviceToggle = (RelativeLayout) v.findViewById(R.id.rlyDeviceToggle);
		rlyDeviceToggle.setOnClickListener(this);

		rlyBurnerToggle = (RelativeLayout) v.findViewById(R.id.rlyBurnerToggle);
		rlyBurnerToggle.setOnClickListener(this);

		llyTimeOffDelay = (LinearLayout) v.findViewById(R.id.llyTimeOffDelay);

		// Setup the Layouts
		LayoutInflater li = LayoutInflater.from(activity);
		deviceOn = li.inflate(R.layout.toggle_power_on, null, false);
		deviceOff = li.inflate(R.layout.toggle_power_off, null, false);
		burnerHigh = li.inflate(R.layout.toggle_burner_high, null, false);
		burnerLow = li.inflate(R.layout.toggle_burner_low, null, false);

		txtPowerOn = (TextView) deviceOn.findViewById(R.id.txtPowerOn);
		txtPowerOff = (TextView) deviceOff.findViewById(R.id.txtPowerOff);
		txtBurnerLow = (TextView) burnerLow.findViewById(R.id.txtBurnerLow);
		txtBurnerHigh = (TextView) burnerHigh.findViewById(R.id.txtBurnerHigh);

		TextSizeHandler.changTextSize(txtPowerOn);
		TextSizeHandler.changTextSize(txtPowerOff);
		TextSizeHandler.changTextSize(txtBurnerHigh);
		TextSizeHandler.changTextSize(txtBurnerLow);

		// Function to put the correct views into our relative buttons
		toggleDeviceAndTimer();
	}

	/**
	 * This method uses the current device and burner state to adjust the Time
	 * Off Delay and Rly Toggling Buttons.
	 */
	private void toggleDeviceAndTimer() {
		// With the device off the burner is shown as high but disabled, the same look
		// onPostExecute sets after a power-off.
		if (isDeviceOn == false) {
			// OFF OFF
			rlyDeviceToggle.removeAllViews();
			rlyDeviceToggle.addView(deviceOff);
			statusBurnerLayout(false, true);
			enableTimeOffDelay(false, pojo);
		} else if (isDeviceOn == true && isBurnerHigh == false) {
			// ON LOW
			rlyDeviceToggle.removeAllViews();
			rlyDeviceToggle.addView(deviceOn);
			statusBurnerLayout(true, false);
			enableTimeOffDelay(true, pojo);
		} else if (isDeviceOn == true && isBurnerHigh == true) {
			// ON HIGH
			rlyDeviceToggle.removeAllViews();
			rlyDeviceToggle.addView(deviceOn);
			statusBurnerLayout(true, true);
			enableTimeOffDelay(true, pojo);
		}
	}

	/**
	 * Enables or Disables the Time Off Delay in our dashboard
	 * 
	 * @param isEnable
	 * @param pojo
	 */
	private void enableTimeOffDelay(boolean isEnable, DashboardPojo pojo) {
		if (isEnable) {
			llyTimeOffDelay.setEnabled(true);
			llyTimeOffDelay.setClickable(true);
			llyTimeOffDelay.setFocusable(true);
			llyTimeOffDelay.setAlpha(1.0f);
			if (pojo != null) {
				calcRemainingTime(pojo);
			}
		} else {
			llyTimeOffDelay.setEnabled(false);
			llyTimeOffDelay.setClickable(false);
			llyTimeOffDelay.setFocusable(false);
			// Half alpha dims the disabled panel, and the time is reset to "00:00".
			llyTimeOffDelay.setAlpha(0.5f);
			txtTimeRemainingHH.setText("00");
			txtTimeRemainingMM.setText("00");
		}
	}

	/**
	 * Calculates Time Remaining
	 * 
	 * @param pojo
	 */
	private void calcRemainingTime(DashboardPojo pojo) {
		int time = pojo.getTimeOffDelayRemaining();
		// Values up to 59 fill only the minutes. For example, 135 shows as "02" and "15". Hours of
		// 100 or more show three digits.
		if (time <= 59) {
			txtTimeRemainingHH.setText("00");
			minutesUI(time);
		} else {
			int hh = time / 60;
			int mm = time % 60;
			if (hh < 10) {
				txtTimeRemainingHH.setText("0" + hh);
			} else {
				txtTimeRemainingHH.setText(hh + "");
			}
			minutesUI(mm);
		}
	}

	/**
	 * Minutes UI
	 * 
	 * @param mm
	 */
	private void minutesUI(int mm) {
		// A value of -1 is shown as "00" rather than a negative number.
		if (mm == 0 || mm == -1) {
			txtTimeRemainingMM.setText("00");
		} else if (mm < 10) {
			txtTimeRemainingMM.setText("0" + mm);
		} else {
			txtTimeRemainingMM.setText(mm + "");
		}
	}

	/**
	 * Enables or disables the burner toggle and shows the burner as high or
	 * low.
	 * 
	 * @param isEnable
	 *            sets the brightness of the view and whether it can be clicked
	 * 
	 * @param burnerStatus
	 *            whether the view shows high or low
	 */
	private void statusBurnerLayout(boolean isEnable, boolean burnerStatus) {
		if (isEnable) {
			rlyBurnerToggle.setClickable(true);
			rlyBurnerToggle.setEnabled(true);
			rlyBurnerToggle.setFocusable(true);
			rlyBurnerToggle.setAlpha(1.0f);
		} else {
			rlyBurnerToggle.setClickable(false);
			rlyBurnerToggle.setEnabled(false);
			rlyBurnerToggle.setFocusable(false);
			rlyBurnerToggle.setAlpha(0.5f);
		}

		// Either high or low
		if (burnerStatus) {
			rlyBurnerToggle.removeAllViews();
			rlyBurnerToggle.addView(burnerHigh);
		} else {
			rlyBurnerToggle.removeAllViews();
			rlyBurnerToggle.addView(burnerLow);
		}
	}

	private String getString(int resID) {
		return activity.getResources().getString(resID);
	}

	private boolean callBurnerLow() {
		boolean status = ManageServiceCalls
				.callBurnerLow(globalApplication.getBluetoothGatt());
		if (status) {
			isBurnerHigh = false;
			rlyBurnerToggle.removeAllViews();
			rlyBurnerToggle.addView(burnerLow);

			// Set global application
			pojo = globalApplication.getDashboardPojo();
			pojo.setCurrentOutputState(1);
			globalApplication.setDashboardPojo(pojo);
		} else {
			Toast.makeText(activity, getString(R.string.command_failed),
					Toast.LENGTH_SHORT).show();
		}
		return status;
	}

	private boolean callBurnerHigh() {
		boolean status = ManageServiceCalls.callBurnerHigh(globalApplication
				.getBluetoothGatt());
		if (status) {
			isBurnerHigh = true;
			rlyBurnerToggle.removeAllViews();
			rlyBurnerToggle.addView(burnerHigh);

			// Set global application
			pojo = globalApplication.getDashboardPojo();
			pojo.setCurrentOutputState(2);
			globalApplication.setDashboardPojo(pojo);
		} else {
			Toast.makeText(activity, getString(R.string.command_failed),
					Toast.LENGTH_SHORT).show();
		}
		return status;
	}

	private boolean callDeviceOn() {
		boolean status = ManageServiceCalls.callDeviceOn(globalApplication
				.getBluetoothGatt());
		if (status) {
			isDeviceOn = true;

			rlyDeviceToggle.removeAllViews();
			rlyDeviceToggle.addView(deviceOn);
		} else {
			Toast.makeText(activity, getString(R.string.command_failed),
					Toast.LENGTH_SHORT).show();
		}
		return status;
	}

	private boolean callDeviceOff() {
		boolean status = ManageServiceCalls.callDeviceOff(globalApplication
				.getBluetoothGatt());
		if (status) {
			isDeviceOn = false;
			// Resetting the flag makes the next power-on go through both dialogs again.
			isSecondDialog = false;

			rlyDeviceToggle.removeAllViews();
			rlyDeviceToggle.addView(deviceOff);

			// Set global application
			pojo = globalApplication.getDashboardPojo();
			pojo.setCurrentOutputState(0);
			globalApplication.setDashboardPojo(pojo);
		} else {
			Toast.makeText(activity, getString(R.string.command_failed),
					Toast.LENGTH_SHORT).show();
		}
		return status;
	}

	// / =============== DIALOG =============== ///

	@Override
	public void onClick(View v) {
		if (v == rlyDeviceToggle) {
			if (isDeviceOn == false) {
				// ** We add isSecondDialog because we need another action on
				// dialog
				if (isSecondDialog == false) {
					isSecondDialog = true;
					CustomInfoDialog dialog = new CustomInfoDialog(activity,
							activity.getResources().getString(
									R.string.connect_device), activity
									.getResources().getString(
											R.string.connect_firepit_msg1),
							false, true, false, this);
					dialog.show();
				}
			} else {
				CustomInfoDialog dialog = new CustomInfoDialog(activity,
						activity.getResources().getString(
								R.string.device_off), activity.getResources()
								.getString(R.string.disconnect_firepit_msg),
						false, true, false, this);
				dialog.show();
			}
		} else if (v == rlyBurnerToggle) {
			// Burner
			if (isBurnerHigh)
				callBurnerLow();
			else
				callBurnerHigh();
		}
	}

	@Override
	public void actionOnYes(Dialog dialog) {
		if (isDeviceOn == false) {
			// A true flag means the first dialog was confirmed, so the second one is shown.
			// Confirming the second one sends the power-on.
			if (isSecondDialog) {
				isSecondDialog = false;
				CustomInfoDialog dialogSecond = new CustomInfoDialog(activity,
						activity.getResources().getString(
								R.string.connect_device), activity
								.getResources().getString(
										R.string.connect_firepit_msg2), false,
						true, false, this);
				dialogSecond.show();
			} else {
				if (callDeviceOn()) {

					// onPostExecute is called when this task completes
					new CustomAsyncTask(this,
							activity,
							activity.getResources().getString(
									R.string.please_wait)).execute();
				}
			}
		} else {
			if (callDeviceOff()) {
				// onPostExecute is called when this task completes
				new CustomAsyncTask(this,
						activity,
						activity.getResources()
								.getString(R.string.please_wait)).execute();
			}
		}
		// This dismisses only the dialog whose Yes was pressed. A second dialog shown above stays
		// open.
		dialog.dismiss();
	}

	@Override
	public void actionOnNo(Dialog dialog) {
		// Clearing the flag makes the next click start again at the first dialog.
		if (isSecondDialog) {
			isSecondDialog = false;
		}
		dialog.dismiss();
	}

	// / ========================= THREADING ======================= ///

	/**
	 * Updates the Time Off Delay Remaining on the UI thread and starts a timer
	 * that polls the fault code.
	 */
	private void callRemainingTimeAndFaultCode() {
		// The UI update is posted to the main looper, while the fault-code timer below is started
		// at once without waiting for it.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// We change the UI and update the global application
				pojo = globalApplication.getDashboardPojo();
				pojo.setTimeOffDelayRemaining(ManageServiceValue.timeOffDelayRemaining);
				globalApplication.setDashboardPojo(pojo);
				enableTimeOffDelay(true, pojo);
			}
		});

		// The first poll waits 15 s. Later polls in onTimerCompleted wait 7 s.
		counter = 0;
		startTimer(15000);
	}

	/**
	 * Sends the log request, the fault-code read and the log-data read, with 2 s, 4 s and 2 s
	 * waits after them. The 8 s block runs on the calling thread. An interrupt only cuts a wait
	 * short.
	 */
	@Override
	public void onTimerRunning() {
		// Each request is followed by a sleep
		ManageServiceCalls.callRequestLogRecord(
				globalApplication.getBluetoothGatt(), 0);
		// Sleep the Thread
		try {
			Thread.sleep(2000);
		} catch (Exception e) {

		}

		ManageServiceCalls.callCurrFaultCode(globalApplication
				.getBluetoothGatt());

		// Sleep the Thread
		try {
			Thread.sleep(4000);
		} catch (Exception e) {

		}

		ManageServiceCalls.callCurrLogRecordData(globalApplication
				.getBluetoothGatt());

		// Sleep the Thread
		try {
			Thread.sleep(2000);
		} catch (Exception e) {

		}
	}

	@Override
	public void onTimerCompleted() {
		// A fault code above zero reports the error and stops polling, because no further timer is
		// scheduled.
		if (ManageServiceValue.currentFaultCode > 0) {
			// Error
			this.callBack.onErrorGenerated(true);
		} else {
			// The counter starts again at each power-on, so every power-on re-polls up to four
			// times.
			counter = counter + 1;
			this.callBack.onErrorGenerated(false);
			// No fault code yet, poll again a limited number of times
			if (counter <= 4) {
				startTimer(7000);
			}
		}
	}

	/**
	 * Each call creates a new Timer with its own thread.
	 */
	private void startTimer(int timeInMillis) {
		Timer myTimer = new Timer();
		CustomTimerTask myTask = new CustomTimerTask(this, activity);
		myTimer.schedule(myTask, timeInMillis);
	}

	// / ========================= ASYNC TASK ======================= ///

	@Override
	public String doInBackground() {
		// When powered on, the app waits 2 s before reading the time-off delay and 2 s more before
		// onPostExecute runs. Power-off only waits the last 2 s.
		if (isDeviceOn) {
			// Sleep the thread
			try {
				Thread.sleep(2000);
			} catch (Exception e) {

			}
			ManageServiceCalls.callTimeOffDelayRemaining(globalApplication
					.getBluetoothGatt());
		}

		// Sleep the thread
		try {
			Thread.sleep(2000);
		} catch (Exception e) {

		}
		return null;
	}

	@Override
	public void onPostExecute(String result) {
		// Either Device On or Off
		if (isDeviceOn) {
			// Device is on
			// Set Burner to High
			callBurnerHigh();
			// Enable Burner Button
			statusBurnerLayout(true, isBurnerHigh);

			// Check Time Off Delay
			callRemainingTimeAndFaultCode();
		} else {
			// Disable Time Off Delay
			enableTimeOffDelay(false, pojo);
			// Disable Burner Button
			statusBurnerLayout(false, true);
		}
	}
}
