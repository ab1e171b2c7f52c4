/*
 * Builds the dashboard tab view from the shared DashboardPojo and keeps its temperature and
 * operating-hours readings current. inflate reads the pojo, fills the views and schedules a
 * zero-delay CustomTimerTask. Its onTimerRunning requests operational seconds and current
 * temperature over GATT. onTimerCompleted copies the values left in ManageServiceValue back into
 * the pojo and redraws those two readings. The output state decides on/off, the burner level, and
 * whether the time-off-delay and burner controls can be used.
 */
package hpc.android.firepit.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hpc.android.firepit.R;
import hpc.android.firepit.helpers.CustomTimerTask;
import hpc.android.firepit.helpers.GlobalApplication;
import hpc.android.firepit.helpers.ManageServiceCalls;
import hpc.android.firepit.helpers.ManageServiceValue;
import hpc.android.firepit.helpers.SharedPref;
import hpc.android.firepit.helpers.Utils;
import hpc.android.firepit.interfaces.TimerCallBack;
import hpc.android.firepit.models.DashboardPojo;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class BackyardDashboardTab implements OnClickListener, TimerCallBack {
	private Activity activity;
	private TextView txtDeviceStatus, txtBurnerStatus, txtTemperature,
			txtDeviceName, txtDeviceAddress, txtOperSecs, txtTimeRemainingHH,
			txtTimeRemainingMM;
	private LinearLayout llyTimeOffDelay, llyBurner;
	private RelativeLayout rlyConnectToUrl;
	private DashboardPojo pojo;
	private GlobalApplication globalApplication;
	private ImageView imgTemp, imgDeviceStatus;

	public BackyardDashboardTab(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Each call inflates a new view, reloads the pojo and schedules another one-shot refresh
	 * timer, so every tab switch starts a fresh timer.
	 */
	public View inflate(){
		View convertView = LayoutInflater.from(activity).inflate(
					R.layout.backyard_dashboard_ui, null, false);
		initVar();
		initComponents(convertView);
		startTimer();
		return convertView;
	}

	private void initVar() {
		globalApplication = (GlobalApplication) activity.getApplication();
		pojo = globalApplication.getDashboardPojo();
	}

	private void initComponents(View convertView) {
		rlyConnectToUrl = (RelativeLayout) convertView
				.findViewById(R.id.rlyConnectToUrl);
		rlyConnectToUrl.setOnClickListener(this);
		txtDeviceStatus = (TextView) convertView
				.findViewById(R.id.txtDeviceStatus);
		txtBurnerStatus = (TextView) convertView
				.findViewById(R.id.txtBurnerStatus);
		txtTemperature = (TextView) convertView
				.findViewById(R.id.txtTemperature);
		txtDeviceName = (TextView) convertView.findViewById(R.id.txtDeviceName);
		txtDeviceName.setText(pojo.getDeviceName());
		txtDeviceAddress = (TextView) convertView
				.findViewById(R.id.txtDeviceAddress);
		txtOperSecs = (TextView) convertView.findViewById(R.id.txtOperSecs);
		txtTimeRemainingHH = (TextView) convertView
				.findViewById(R.id.txtTimeRemainingHH);
		txtTimeRemainingMM = (TextView) convertView
				.findViewById(R.id.txtTimeRemainingMM);
		llyTimeOffDelay = (LinearLayout) convertView
				.findViewById(R.id.llyTimeOffDelay);
		llyBurner = (LinearLayout) convertView.findViewById(R.id.llyBurner);
		imgDeviceStatus = (ImageView) convertView
				.findViewById(R.id.imgDeviceStatus);
		imgTemp = (ImageView) convertView.findViewById(R.id.imgTemp);
		// Output state 0 or -1 counts as off and greys out both controls. 1 shows low, and any
		// other value shows high.
		if (pojo.getCurrentOutputState() == 0
				|| pojo.getCurrentOutputState() == -1) {
			txtDeviceStatus.setText(getString(R.string.off));
			imgDeviceStatus.setImageResource(R.drawable.icon_off);
			enableTimeOffDelay(false, pojo);
			enableBurnerLevel(false);
		} else {
			txtDeviceStatus.setText(getString(R.string.on));
			imgDeviceStatus.setImageResource(R.drawable.icon_on);
			if (pojo.getCurrentOutputState() == 1)
				txtBurnerStatus.setText(getString(R.string.low));
			else
				txtBurnerStatus.setText(getString(R.string.high));
			enableTimeOffDelay(true, pojo);
			enableBurnerLevel(true);
		}
		txtOperSecs.setText(calcOperSecs(pojo));
		// The address is written only when a serial number exists; otherwise the layout's text
		// stays.
		if (pojo.getDeviceSerialNo() != null)
			txtDeviceAddress.setText(pojo.getDeviceSerialNo());
		setTemp(pojo);
	}

	private void startTimer() {
		Timer myTimer = new Timer();
		TimerTask myTask = new CustomTimerTask(this, activity);
		myTimer.schedule(myTask, 0);
	}

	private void setTemp(DashboardPojo pojo) {
		if (pojo != null) {
			// Fahrenheit, or Celsius for any other unit.
			int unit = SharedPref.getTempUnit(activity);
			if (unit == SharedPref.FAHRENHEIT) {
				txtTemperature.setText(calcTemp(pojo.getTemperatureInFahrenheit()) + getString(R.string.degree_f));
			} else {
				txtTemperature.setText(calcTemp(pojo.getTemperatureInCelsius()) + getString(R.string.degree_c));
			}
			if (pojo.getTemperatureInFahrenheit() <= 184f) {
				imgTemp.setImageResource(R.drawable.icon_temp_green);
			} else {
				imgTemp.setImageResource(R.drawable.icon_temp_red);
			}
		}
	}

	/**
	 * When disabled, the panel is dimmed to half alpha and the countdown reads 00:00 instead of
	 * the pojo value.
	 */
	private void enableTimeOffDelay(boolean flag, DashboardPojo pojo) {
		if (flag) {
			llyTimeOffDelay.setEnabled(true);
			llyTimeOffDelay.setClickable(true);
			llyTimeOffDelay.setFocusable(true);
			llyTimeOffDelay.setAlpha(1.0f);
			calcRemainingTime(pojo);
		} else {
			llyTimeOffDelay.setEnabled(false);
			llyTimeOffDelay.setClickable(false);
			llyTimeOffDelay.setFocusable(false);
			llyTimeOffDelay.setAlpha(0.5f);
			txtTimeRemainingHH.setText("00");
			txtTimeRemainingMM.setText("00");
		}

	}

	private void enableBurnerLevel(boolean flag) {
		if (flag) {
			llyBurner.setEnabled(true);
			llyBurner.setClickable(true);
			llyBurner.setFocusable(true);
			llyBurner.setAlpha(1.0f);
		} else {
			llyBurner.setEnabled(false);
			llyBurner.setClickable(false);
			llyBurner.setFocusable(false);
			llyBurner.setAlpha(0.5f);
		}

	}

	private String calcTemp(float temp) {
		BigDecimal result = round(temp, 1);
		return "" + result;
	}

	private String calcOperSecs(DashboardPojo pojo) {
		// Seconds become hours to one decimal place; for example 5400 / 3600 = 1.5, shown as
		// "1.5".
		BigDecimal result = round((pojo.getOperationalSeconds() / 3600f), 1);
		return "" + result;
	}

	/**
	 * Building from Float.toString keeps the float's short decimal form, so for example 72.25f
	 * rounds half up to 72.3.
	 */
	public static BigDecimal round(float d, int decimalPlace) {
		BigDecimal bd = new BigDecimal(Float.toString(d));
		bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
		return bd;
	}

	private void openURL() {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_link)));
		activity.startActivity(i);
	}

	/**
	 * The remaining time is in minutes. Up to 59 fills only the minutes; otherwise it is split, so
	 * 135 gives "02" hours and "15" minutes.
	 */
	private void calcRemainingTime(DashboardPojo pojo) {
		int time = pojo.getTimeOffDelayRemaining();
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

	private void minutesUI(int mm) {
		// -1 is shown the same as zero, as "00".
		if (mm == 0 || mm == -1)
			txtTimeRemainingMM.setText("00");
		else if (mm < 10) {
			txtTimeRemainingMM.setText("0" + mm);
		} else {
			txtTimeRemainingMM.setText(mm + "");
		}
	}

	private String getString(int id) {
		return activity.getResources().getString(id);
	}

	@Override
	public void onClick(View v) {
		if (v == rlyConnectToUrl) {
			openURL();
		}
	}

	@Override
	public void onTimerRunning() {
		ManageServiceCalls.callOperationSeconds(globalApplication
				.getBluetoothGatt());

		try {
			Thread.sleep(2000);
		} catch (Exception e) {
		}

		ManageServiceCalls.callCurrTemp(globalApplication.getBluetoothGatt());
		try {
			Thread.sleep(2000);
		} catch (Exception e) {
		}
	}

	@Override
	public void onTimerCompleted() {

		this.pojo = globalApplication.getDashboardPojo();
		if (pojo != null) {
			// Celsius is derived from the Fahrenheit reading, with SharedPref.FAHRENHEIT passed as
			// the unit.
			pojo.setTemperatureInFahrenheit(ManageServiceValue.currentTemperature);
			pojo.setTemperatureInCelsius(Utils.convertTemp(SharedPref.FAHRENHEIT,
					ManageServiceValue.currentTemperature));

			// A zero reading does not overwrite the stored operating time.
			if (ManageServiceValue.operationalSeconds > 0)
				pojo.setOperationalSeconds(ManageServiceValue.operationalSeconds);

			globalApplication.setDashboardPojo(pojo);
			txtOperSecs.setText(calcOperSecs(pojo));
			setTemp(pojo);
		}
	}

}
