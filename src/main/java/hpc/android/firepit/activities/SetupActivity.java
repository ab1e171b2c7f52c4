/*
 * Runs the settings screen for one Bluetooth-connected device: an auto-off delay chosen with hour
 * and minute spinners, the Celsius/Fahrenheit display unit, the device identifier name, reset and
 * unpair. One CustomAsyncTask path, with this activity as its handler, serves two jobs picked by
 * isValueUpdating: on start it requests the delay (and the identifier when opened from the paired
 * list) over the shared BluetoothGatt, and after the identifier dialog succeeds it writes the
 * identifier and serial number. onPostExecute copies the results into the shared DashboardPojo and
 * redraws the controls. Apply and reset send the delay in minutes and close the screen only when
 * the write returns true. A single InfoDialog callback pair serves both reset and unpair, told
 * apart by isDeviceDisconnected.
 */
package hpc.android.firepit.activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import hpc.android.firepit.R;
import hpc.android.firepit.adapters.SpinnerAdapter;
import hpc.android.firepit.btutils.ManagePairUnpair;
import hpc.android.firepit.dialogs.DeviceIdentifierDialog;
import hpc.android.firepit.dialogs.InfoDialog;
import hpc.android.firepit.helpers.CustomAsyncTask;
import hpc.android.firepit.helpers.GlobalApplication;
import hpc.android.firepit.helpers.ManageServiceCalls;
import hpc.android.firepit.helpers.ManageServiceValue;
import hpc.android.firepit.helpers.SharedPref;
import hpc.android.firepit.interfaces.AsyncTaskHandler;
import hpc.android.firepit.interfaces.DeviceIdentifierCallBack;
import hpc.android.firepit.interfaces.DialogCallBack;
import hpc.android.firepit.models.DashboardPojo;

public class SetupActivity extends Activity implements View.OnClickListener,
		DeviceIdentifierCallBack, DialogCallBack, AsyncTaskHandler {

	private RelativeLayout rlyTimed;
	private ImageView imgTimed;
	private ImageView imgUnpair;

	private ImageView imgEdit;
	private TextView txtIdentifierName;

	private LinearLayout llyCelsius;
	private ImageView imgCelsius;

	private LinearLayout llyFahrenheit;
	private ImageView imgFahrenheit;

	/**
	 * On-screen choices only; the device and SharedPref get them when Apply or Reset succeeds.
	 */
	private boolean isTimed;
	private boolean isCelsius;
	private LinearLayout llyTimer;
	private SpinnerAdapter spinnerAdapterHour;
	private Spinner spinHour;
	private SpinnerAdapter spinnerAdapterMin;
	private Spinner spinMin;

	private LinearLayout llyApply;
	private LinearLayout llyReset;

	private GlobalApplication globalApplication;
	/**
	 * Shared DashboardPojo read at start; null leaves the timer and identifier at their defaults.
	 */
	private DashboardPojo pojo;

	private String identifierName;
	private String serialNo;

	/**
	 * Result of the last identifier and serial write; true only when both writes returned true.
	 */
	private boolean isValueUpdated;
	/**
	 * Set only by the unpair icon, so actionOnYes can tell the unpair dialog from the reset
	 * dialog.
	 */
	private boolean isDeviceDisconnected;
	/**
	 * From the "ispaired" extra; when true, loading also reads the identifier, and a successful
	 * apply or reset disconnects the device.
	 */
	private boolean isFromPairedList;

	/**
	 * Identifier dialog kept open until the write result is known.
	 */
	private Dialog dialog;
	/**
	 * Picks the branch in doInBackground and onPostExecute: false loads settings, true writes the
	 * identifier.
	 */
	private boolean isValueUpdating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setup);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// initVariable starts the load task before initComponents finds the views, yet
		// onPostExecute writes to txtIdentifierName and the spinners.
		initVariable();
		initComponents();
	}

	private void getExtra() {
		Bundle bundle = getIntent().getExtras();
		// With no extras the screen acts as not opened from the paired list.
		if (bundle == null) {
			isFromPairedList = false;
		} else {
			isFromPairedList = bundle.getBoolean("ispaired");
		}
	}

	private void initVariable() {
		isValueUpdating = false;
		globalApplication = (GlobalApplication) getApplication();
		pojo = globalApplication.getDashboardPojo();
		getExtra();
		// isValueUpdating is false here, so this run loads settings instead of writing.
		new CustomAsyncTask(SetupActivity.this, SetupActivity.this, getResources().getString(R.string.please_wait)).execute();
	}

	private void initComponents() {
		rlyTimed = (RelativeLayout) findViewById(R.id.rlyTimed);
		rlyTimed.setOnClickListener(this);

		imgTimed = (ImageView) findViewById(R.id.imgTimed);

		imgUnpair = (ImageView) findViewById(R.id.imgUnpair);
		imgUnpair.setOnClickListener(this);

		imgEdit = (ImageView) findViewById(R.id.imgEdit);
		imgEdit.setOnClickListener(this);

		llyCelsius = (LinearLayout) findViewById(R.id.llyCelsius);
		llyCelsius.setOnClickListener(this);

		llyFahrenheit = (LinearLayout) findViewById(R.id.llyFahrenheit);
		llyFahrenheit.setOnClickListener(this);

		llyTimer = (LinearLayout) findViewById(R.id.llyTimer);

		imgCelsius = (ImageView) findViewById(R.id.imgCelsius);
		imgFahrenheit = (ImageView) findViewById(R.id.imgFahrenheit);

		llyApply = (LinearLayout) findViewById(R.id.llyApply);
		llyApply.setOnClickListener(this);

		llyReset = (LinearLayout) findViewById(R.id.llyReset);
		llyReset.setOnClickListener(this);

		txtIdentifierName = (TextView) findViewById(R.id.txtIdentifierName);

		initSpinners();
	}

	private void initSpinners() {
		spinHour = (Spinner) findViewById(R.id.spinnerHH);
		spinnerAdapterHour = new SpinnerAdapter(SetupActivity.this,
				R.layout.spinner_text, getResources().getStringArray(
						R.array.hours), 0);
		spinnerAdapterHour
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinHour.setAdapter(spinnerAdapterHour);

		spinMin = (Spinner) findViewById(R.id.spinnerMM);
		spinnerAdapterMin = new SpinnerAdapter(SetupActivity.this,
				R.layout.spinner_text, getResources().getStringArray(
						R.array.minutes), 0);
		spinnerAdapterMin
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinMin.setAdapter(spinnerAdapterMin);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering this activity lets actionOnYes finish it through GlobalApplication when the
		// device is unpaired.
		globalApplication.setSetupActivity(SetupActivity.this);
		globalApplication.setTroubleshootActivity(null);
		globalApplication.setCurrentActivity(SetupActivity.this);
	}

	private void setDefaultValues(DashboardPojo pojo) {
		// A stored delay above 0 minutes counts as timed; 0 or a negative delay shows the timer
		// switched off and greyed.
		if (checkSettingTime(pojo)) {
			imgTimed.setImageResource(R.drawable.timed_on);
			toggleTimerUI(true);
			isTimed = true;
		} else {
			imgTimed.setImageResource(R.drawable.timed_off);
			toggleTimerUI(false);
			isTimed = false;
		}

		// Any unit other than FAHRENHEIT means Celsius, matching what applySettings stores.
		int unit = SharedPref.getTempUnit(SetupActivity.this);
		if (unit == SharedPref.FAHRENHEIT) {
			toggleFahrenheitUI();
		} else {
			toggleCelsiusUI();
		}

		// Condition 0 moves the spinners to the stored delay even when timing is off.
		setTimer(0);
	}

	/**
	 * Sets the timer row and both spinners to enabled, focusable and clickable (or none of these)
	 * together; a disabled row is drawn at half opacity.
	 */
	private void toggleTimerUI(boolean flag) {
		if (flag) {

			llyTimer.setEnabled(true);
			llyTimer.setFocusable(true);
			llyTimer.setClickable(true);

			spinHour.setEnabled(true);
			spinHour.setFocusable(true);
			spinHour.setClickable(true);

			spinMin.setEnabled(true);
			spinMin.setFocusable(true);
			spinMin.setClickable(true);

			llyTimer.setAlpha(1.0f);
		} else {
			llyTimer.setEnabled(false);
			llyTimer.setFocusable(false);
			llyTimer.setClickable(false);

			spinHour.setEnabled(false);
			spinHour.setFocusable(false);
			spinHour.setClickable(false);

			spinMin.setEnabled(false);
			spinMin.setFocusable(false);
			spinMin.setClickable(false);

			llyTimer.setAlpha(0.5f);
		}
	}

	private void setTimer(int condition) {
		if (condition == 0) {
			calcSettingTime(pojo);
		} else if (condition == 1) {
			// Under the +1 offset used by calcSettingTime, index 1 on both spinners is what a
			// delay of 0 maps to.
			spinHour.setSelection(1);
			spinMin.setSelection(1);
		} else if (condition == 2) {
			spinHour.setSelection(3);
			spinMin.setSelection(1);
		}
	}

	/**
	 * Spinner index is value plus 1 on both spinners. For 135 minutes, hh = 2 and mm = 15, giving
	 * hour index 3 and minute index 16; for 45 minutes both branches give hour index 1 and minute
	 * index 46. Negative delays leave the spinners unchanged.
	 */
	private void calcSettingTime(DashboardPojo pojo) {
		if (pojo != null) {
			int time = pojo.getTimeOffDelaySetting();
			if (time >= 0) {
				if (time <= 59) {
					spinHour.setSelection(1);
					spinMin.setSelection(time + 1);
				} else {
					int hh = time / 60;
					int mm = time % 60;
					spinHour.setSelection(hh + 1);
					spinMin.setSelection(mm + 1);
				}
			}
		}
	}

	private boolean checkSettingTime(DashboardPojo pojo) {
		boolean flag = false;
		if (pojo != null) {
			int time = pojo.getTimeOffDelaySetting();
			if (time > 0) {
				flag = true;
			}
		}
		return flag;
	}

	private void toggleCelsiusUI() {
		// Only the flag and the images change; applySettings writes the unit to SharedPref.
		isCelsius = true;
		llyCelsius.setBackgroundResource(R.drawable.left_option_sel);
		llyFahrenheit.setBackgroundResource(R.drawable.right_option_unsel);
		imgCelsius.setImageResource(R.drawable.device_on_sel);
		imgFahrenheit.setImageResource(R.drawable.device_on_unsel);

	}

	private void toggleFahrenheitUI() {
		isCelsius = false;
		llyCelsius.setBackgroundResource(R.drawable.left_option_unsel);
		llyFahrenheit.setBackgroundResource(R.drawable.right_option_sel);
		imgCelsius.setImageResource(R.drawable.device_on_unsel);
		imgFahrenheit.setImageResource(R.drawable.device_on_sel);
	}

	@Override
	public void onClick(View v) {
		if (v == rlyTimed) {
			if (isTimed) {
				imgTimed.setImageResource(R.drawable.timed_off);
				isTimed = false;
				toggleTimerUI(false);
				// Moving the spinners to the zero position means applying with timing off sends a
				// delay of 0, which checkSettingTime reads back as not timed.
				setTimer(1);
			} else {
				imgTimed.setImageResource(R.drawable.timed_on);
				isTimed = true;
				toggleTimerUI(true);
				// Turning timing back on restores the delay last loaded into pojo, not the spinner
				// values from before.
				setTimer(0);
			}
		} else if (v == llyCelsius) {
			if (!isCelsius) {
				toggleCelsiusUI();
			}
		} else if (v == llyFahrenheit) {
			if (isCelsius) {
				toggleFahrenheitUI();
			}
		} else if (v == llyApply) {
			applySettings();
		} else if (v == llyReset) {
			// isDeviceDisconnected is false on this path, so a Yes in this dialog runs
			// resetValues.
			InfoDialog dialog = new InfoDialog(
					SetupActivity.this,
					getResources().getString(R.string.reset_title),
					getResources().getString(R.string.reset_msg), false, true, false, this);
			dialog.show();
		} else if (v == imgEdit) {
			// The edit dialog opens only after a pojo has been loaded; it needs the current serial
			// number.
			if (pojo != null) {
				DeviceIdentifierDialog dialog = new DeviceIdentifierDialog(
						SetupActivity.this, identifierName,
						pojo.getDeviceSerialNo(), this);
				dialog.show();
			}
		} else if (v == imgUnpair) {
			// Set before the dialog shows; actionOnNo clears it so a later reset dialog is not
			// taken for unpair.
			isDeviceDisconnected = true;
			InfoDialog dialog = new InfoDialog(
					SetupActivity.this,
					getResources().getString(R.string.disconnect_device_title),
					getResources().getString(R.string.device_disconnect), false, true, true, this);
			dialog.show();
		}
	}

	/**
	 * Reset sets Fahrenheit and a 120 minute delay, which is 2 hours. Without a GATT
	 * connection nothing is sent and the screen stays open.
	 */
	private void resetValues() {
		// The unit is stored before the GATT check, so it changes even when no command can be
		// sent.
		SharedPref.setTempUnit(SetupActivity.this, SharedPref.FAHRENHEIT);
		int defaultTime = 120;
		if (globalApplication.getBluetoothGatt() != null) {
			boolean flag = ManageServiceCalls.setTimeOffDelayTimer(
					globalApplication.getBluetoothGatt(), defaultTime);
			if (flag) {
				// The disconnect runs before finish so the connection made for this screen is
				// dropped.
				if (isFromPairedList) {
					disConnectDevice();
				}
				SetupActivity.this.finish();
			} else {
				Toast.makeText(SetupActivity.this,
						getString(R.string.command_failed), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private void applySettings() {
		// The spinner texts are parsed as whole numbers; for 1 and 30 the device gets 90 minutes.
		int hh = Integer.parseInt(spinHour.getSelectedItem().toString());
		int mm = Integer.parseInt(spinMin.getSelectedItem().toString());
		// A 0:00 delay is refused only when timing is on; with timing off, 0 is what the device is
		// sent.
		if (hh == 0 && mm == 0 && isTimed) {
			Toast.makeText(SetupActivity.this,
					getString(R.string.time_validation), Toast.LENGTH_SHORT)
					.show();
		} else {

			// As in resetValues, the unit is saved before the GATT check and stays saved if the
			// write fails or there is no connection.
			if (isCelsius) {
				SharedPref.setTempUnit(SetupActivity.this, SharedPref.CELSIUS);
			} else {
				SharedPref.setTempUnit(SetupActivity.this, SharedPref.FAHRENHEIT);
			}

			int time = convertTimeInMinutes(hh, mm);
			if (globalApplication.getBluetoothGatt() != null) {
				boolean flag = ManageServiceCalls.setTimeOffDelayTimer(
						globalApplication.getBluetoothGatt(), time);
				if (flag) {
					if (isFromPairedList) {
						disConnectDevice();
					}
					SetupActivity.this.finish();
				} else {
					Toast.makeText(SetupActivity.this,
							getString(R.string.command_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private int convertTimeInMinutes(int hh, int mm) {
		return hh * 60 + mm;
	}

	@Override
	public void onSuccess(String identifierName, String serialNo, Dialog dialog) {
		// The dialog is stored, not dismissed; onPostExecute closes it only when both writes
		// succeed, so a failure leaves it open to retry.
		isValueUpdating = true;
		this.identifierName = identifierName;
		this.serialNo = serialNo;
		this.dialog = dialog;
		new CustomAsyncTask(SetupActivity.this, SetupActivity.this,
				getResources().getString(R.string.please_wait)).execute();
	}

	@Override
	public void onFailure(Dialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void actionOnNo(Dialog dialog) {
		isDeviceDisconnected = false;
		dialog.dismiss();
	}

	@Override
	public void actionOnYes(Dialog dialog) {
		// The unpair path drops the GATT link, removes the bond and finishes every registered
		// screen, this one included, before clearing GlobalApplication.
		if (isDeviceDisconnected) {
			isDeviceDisconnected = false;
			if (globalApplication != null) {

				// getBluetoothGatt() is used here without a null check, unlike in applySettings
				// and resetValues.
				globalApplication.getBluetoothGatt().disconnect();
				if (pojo != null) {
					if (pojo.getBluetoothDevice() != null) {
						ManagePairUnpair.unpairDevice(pojo.getBluetoothDevice());
					}
				}
				if (globalApplication.getBackyardActivity() != null) {
					globalApplication.getBackyardActivity().finish();
				}
				if (globalApplication.getSetupActivity() != null) {
					globalApplication.getSetupActivity().finish();
				}
				if (globalApplication.getTroubleshootActivity() != null) {
					globalApplication.getTroubleshootActivity().finish();
				}
				globalApplication.clear();
			}
		} else {
			resetValues();
		}
		// Both branches end by closing the dialog, even when the reset write failed.
		dialog.dismiss();
	}

	/**
	 * Clears the shared state after disconnecting, so later screens start without a device.
	 */
	private void disConnectDevice() {
		if (globalApplication != null) {
			globalApplication.getBluetoothGatt().disconnect();
			globalApplication.clear();

		}
	}

	@Override
	public String doInBackground() {
		// Writes the identifier, waits 2 seconds, then writes the serial number over the same GATT
		// handle.
		if (isValueUpdating) {
			boolean isDeviceIdentifier = ManageServiceCalls
					.setDeviceIdentifier(globalApplication.getBluetoothGatt(),
							identifierName);
			try {
				Thread.sleep(2000);
			} catch (Exception e) {

			}
			boolean isDeviceSerialNo = ManageServiceCalls.setDeviceSerialNo(
					globalApplication.getBluetoothGatt(), serialNo);

			// Each value is copied into the shared pojo only when its own write succeeded, even if
			// the other write failed.
			if (isDeviceIdentifier) {
				DashboardPojo pojo = globalApplication.getDashboardPojo();
				pojo.setDeviceIdentifierName(identifierName);
				globalApplication.setDashboardPojo(pojo);
			}
			if (isDeviceSerialNo) {
				// The static ManageServiceValue copy is updated alongside the pojo so both hold
				// the new serial.
				ManageServiceValue.deviceSerialNo = serialNo;
				DashboardPojo pojo = globalApplication.getDashboardPojo();
				pojo.setDeviceSerialNo(serialNo);
				globalApplication.setDashboardPojo(pojo);
			}

			if (isDeviceIdentifier && isDeviceSerialNo) {
				isValueUpdated = true;
			} else {
				isValueUpdated = false;
			}

		} else {

			// From the paired list the load waits 4 seconds, requests the identifier, then waits 1
			// more; with the 2-second wait after the delay request, a load takes about 7 seconds,
			// or about 2 otherwise.
			if (isFromPairedList) {
				try {
					Thread.sleep(4000);
				} catch (Exception e) {

				}
				ManageServiceCalls.getDeviceIdentifier(globalApplication
						.getBluetoothGatt());

				try {
					Thread.sleep(1000);
				} catch (Exception e) {

				}
			}

			// Only a request is made here; onPostExecute reads the delay from
			// ManageServiceValue.timeOffDelaySetting.
			ManageServiceCalls.callTimeOffDelaySetting(globalApplication
					.getBluetoothGatt());

			try {
				Thread.sleep(2000);
			} catch (Exception e) {

			}

		}
		// The return value is unused; results pass through fields and ManageServiceValue.
		return null;
	}

	@Override
	public void onPostExecute(String result) {
		if (isValueUpdating) {
			isValueUpdating = false;
			// The field holds the typed name, so the label shows it even when the write failed.
			txtIdentifierName.setText(identifierName);
			if (isValueUpdated) {
				Toast.makeText(SetupActivity.this,
						getString(R.string.device_identifier_saved),
						Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			} else {
				Toast.makeText(SetupActivity.this,
						getString(R.string.command_failed), Toast.LENGTH_SHORT)
						.show();
			}

		} else if (pojo != null) {
			if (isFromPairedList) {
				// When not opened from the paired list, the identifier already in pojo is kept.
				pojo.setDeviceIdentifierName(ManageServiceValue.deviceIdentifierName);
			}
			pojo.setTimeOffDelaySetting(ManageServiceValue.timeOffDelaySetting);
			globalApplication.setDashboardPojo(pojo);

			if (pojo != null) {
				identifierName = pojo.getDeviceIdentifierName();
				txtIdentifierName.setText(identifierName);
			}

			// Redraws the timed switch, unit and spinners from the freshly stored delay.
			setDefaultValues(pojo);
		}
	}
}
