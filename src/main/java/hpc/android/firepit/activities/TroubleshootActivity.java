/*
 * Shows a connected fire pit's troubleshooting data and lets the user browse older log records.
 * Each resume fills name, hours and temperature from the application's cached DashboardPojo, then
 * starts a CustomAsyncTask whose doInBackground and onPostExecute overrides here send Bluetooth
 * requests and read the answers from ManageServiceValue's static fields. The indexValue field
 * steers both: 0 fetches record counts, any other value fetches that single record. After a count
 * run a timer task refreshes temperature and operational seconds, and picking an entry from the
 * error list starts a run for that record.
 */
package hpc.android.firepit.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hpc.android.firepit.R;
import hpc.android.firepit.helpers.CustomAsyncTask;
import hpc.android.firepit.helpers.CustomTimerTask;
import hpc.android.firepit.helpers.GlobalApplication;
import hpc.android.firepit.helpers.LocaleHandler;
import hpc.android.firepit.helpers.ManageServiceCalls;
import hpc.android.firepit.helpers.ManageServiceValue;
import hpc.android.firepit.helpers.SharedPref;
import hpc.android.firepit.helpers.Utils;
import hpc.android.firepit.interfaces.AsyncTaskHandler;
import hpc.android.firepit.interfaces.TimerCallBack;
import hpc.android.firepit.models.DashboardPojo;

import java.math.BigDecimal;
import java.util.Timer;

public class TroubleshootActivity extends Activity implements View.OnClickListener,
		AsyncTaskHandler,TimerCallBack {

	private RelativeLayout rlyErrorCodeList, rlyConnectToUrl;
	private TextView txtFirePitUsedFor, txtDeviceName, txtTemperature,
			txtOperSecs, txtFaultCode, txtErrorCode, txtTemperatureTitle,txtErrorMsg;
	private DashboardPojo pojo;
	private GlobalApplication globalApplication;
	private static final int ERROR_NUMBER = 10;
	/**
	 * Parallel arrays of equal length filled by parseData: arrErrorText holds the labels shown in
	 * the dialog, arrErrorCode the record index each label requests.
	 */
	private String[] arrErrorCode;
	private String[] arrErrorText;
	
	/**
	 * First two characters of the last decoded record, set in getHoursFromHexadDecimal and parsed
	 * as a decimal index into errMsg.
	 */
	private String filteredErrorCode;

	/**
	 * Fault messages indexed by code; entries 0, 8 and 9 are empty, and a code past the end makes
	 * the lookup throw, which blanks the message.
	 */
	private String[] errMsg = { "", "Ignition fault check gas supply",
			"Over heating check vent holes", "Thermocouple or pilot box",
			"Hardware fault call for service", "Flame at startup",
			"Igniter open call for service", "Broken link call for service",
			"", "", "Board fault call for service" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_troubleshoot);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initComponents();
	}
	@Override
	public void onResume(){
		super.onResume();
		initVariable();
	}

	private void initComponents() {
		txtTemperature = (TextView) findViewById(R.id.txtTemperature);
		txtOperSecs = (TextView) findViewById(R.id.txtOperSecs);
		txtDeviceName = (TextView) findViewById(R.id.txtDeviceName);
		txtErrorCode = (TextView) findViewById(R.id.txtErrorCode);
		txtErrorMsg =  (TextView) findViewById(R.id.txtErrorMsg);
		txtFaultCode = (TextView) findViewById(R.id.txtFaultCode);
		txtFirePitUsedFor = (TextView) findViewById(R.id.txtFirePitUsedFor);
		txtTemperatureTitle = (TextView) findViewById(R.id.txtTemperatureTitle);
		rlyConnectToUrl = (RelativeLayout) findViewById(R.id.rlyConnectToUrl);
		rlyConnectToUrl.setOnClickListener(this);
		rlyErrorCodeList = (RelativeLayout) findViewById(R.id.rlyErrorCodeList);
		rlyErrorCodeList.setOnClickListener(this);
		
		if (LocaleHandler.isLanguageCodeSpanish()){
			txtFirePitUsedFor.setLines(2);
			txtTemperatureTitle.setLines(2);
		}else{
			txtFirePitUsedFor.setLines(1);
			txtTemperatureTitle.setLines(1);
		}
	}

	/**
	 * Runs on every resume, so each return to the screen re-registers this activity with the
	 * application and starts a fresh query from the record counts.
	 */
	private void initVariable() {
		globalApplication = (GlobalApplication) getApplication();
		globalApplication.setTroubleshootActivity(this);
		globalApplication.setSetupActivity(null);
		globalApplication.setCurrentActivity(this);
		pojo = globalApplication.getDashboardPojo();
		if (pojo != null) {
			txtDeviceName.setText(pojo.getDeviceIdentifierName());
			txtOperSecs.setText(calcOperSecs(pojo));
			setTemp(pojo);
		}
		callService(0);
	}

	private void callService(int indexValue) {
		// Set before the task starts so doInBackground and the later onPostExecute both see which
		// request set this run is for.
		this.indexValue = indexValue;
		new CustomAsyncTask(this, this,
				getResources().getString(R.string.please_wait)).execute();
	}
	private void startTimer() {
		Timer myTimer = new Timer();
		CustomTimerTask myTask = new CustomTimerTask(this,this);
		myTimer.schedule(myTask, 0);
	}  
	/**
	 * A stored unit of FAHRENHEIT selects Fahrenheit; any other value selects Celsius.
	 */
	private void setTemp(DashboardPojo pojo) {
		if (pojo != null) {
			int unit = SharedPref.getTempUnit(this);
			if (unit == SharedPref.FAHRENHEIT) {
				String f = calcTemp(pojo.getTemperatureInFahrenheit());
				txtTemperature.setText(f + getString(R.string.degree_f));
			} else {
				String c = calcTemp(pojo.getTemperatureInCelsius());
				txtTemperature.setText(c + getString(R.string.degree_c));
			}
		}
	}

	private String calcTemp(float temp) {
		BigDecimal result = round(temp, 1);
		return "" + result;
	}
	/**
	 * Goes through Float.toString so the float's short decimal form is rounded, not its binary
	 * expansion: 0.35f becomes 0.4, whereas starting from the exact binary value 0.34999999...
	 * would give 0.3.
	 */
	public static BigDecimal round(float d, int decimalPlace) {
		return new BigDecimal(Float.toString(d)).setScale(decimalPlace,
				BigDecimal.ROUND_HALF_UP);
	}
	/**
	 * Converts seconds to hours with one decimal: 5400 seconds gives 1.5f and "1.5".
	 */
	private String calcOperSecs(DashboardPojo pojo) {
		BigDecimal result = round(pojo.getOperationalSeconds() / 3600.0F, 1);
		return "" + result;
	}

	private void openURL() {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri
				.parse(getString(R.string.url_link)));
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		if (v == rlyConnectToUrl) {
			openURL();
		} else if (v == rlyErrorCodeList) {
			if (arrErrorCode != null && arrErrorCode.length > 0) {
				createErrorList(arrErrorText);
			}
		}
	}

	/**
	 * Position which in the dialog maps to the same position in both arrays: the label goes into
	 * txtErrorCode and the record index starts a fetch of that record.
	 */
	private void createErrorList(String[] list) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.error_list))
				.setItems(list, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (arrErrorCode != null && arrErrorCode.length > 0) {
							int code = Integer.parseInt(arrErrorCode[which]);
							txtErrorCode.setText(arrErrorText[which]);
							callService(code);
						}
						dialog.dismiss();
					}
				});
		builder.show();
	}

	private int indexValue = 0;

	/**
	 * Sends requests only, each followed by a fixed pause, and always returns null; onPostExecute
	 * picks the results up from ManageServiceValue. Nothing is sent when the application reference
	 * is null.
	 */
	@Override
	public String doInBackground() {
		if (globalApplication != null) {
			if (indexValue == 0) {
				ManageServiceCalls.callAvailableLogRecords(globalApplication
						.getBluetoothGatt());
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					
				}
				ManageServiceCalls.callLatestLogRecord(globalApplication
						.getBluetoothGatt());
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					
				}
			} else {
				// Record run: reads the current fault code, asks for the record at indexValue,
				// then reads that record's data, with the longest pause after the first request.
				ManageServiceCalls.callCurrFaultCode(globalApplication
						.getBluetoothGatt());
				try {
					Thread.sleep(4000);
				} catch (Exception e) {
					
				}
				ManageServiceCalls.callRequestLogRecord(globalApplication
						.getBluetoothGatt(), indexValue);
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					
				}
				ManageServiceCalls.callCurrLogRecordData(globalApplication
						.getBluetoothGatt());
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					
				}
			}
		}
		return null;
	}

	@Override
	public void onPostExecute(String result) {
		// Count run: lists records beyond ERROR_NUMBER, always starts the timer, and chains a
		// record run for the latest record when both it and the current fault code are positive.
		if (indexValue == 0) {
			int availErrorCount = 0;
			if (ManageServiceValue.availableLogRecords > ERROR_NUMBER) {
				availErrorCount = ManageServiceValue.availableLogRecords - ERROR_NUMBER;
				parseData(availErrorCount);
			}
			startTimer();
			if (ManageServiceValue.latestLogRecord > 0
					&& ManageServiceValue.currentFaultCode > 0) {
				callService(ManageServiceValue.latestLogRecord);
			} 
		} else {

			try {
				// The decode throws on record data with fewer than four space-separated tokens or
				// a bad hex field; the outer catch then blanks both views.
				String logRecordData = ManageServiceValue.logRecordData;
				logRecordData = getHoursFromHexadDecimal(logRecordData);
				txtFaultCode.setText(logRecordData);
				if (filteredErrorCode == null || filteredErrorCode.trim().length()<=0) {
					return;
				}
				try {
					int index = Integer.parseInt(filteredErrorCode);
					txtErrorMsg.setText(errMsg[index]);
				} catch (Exception e) {
					// A code with no message leaves no earlier record's message behind.
					txtErrorMsg.setText("");
				}
			} catch (Exception e) {
				txtFaultCode.setText("");
				txtErrorMsg.setText("");
			}

		}
	}

	/**
	 * Labels count up from 1 while record indexes count down from the newest: 13 available records
	 * give data 3, so labels 1, 2, 3 request records 13, 12, 11.
	 */
	private void parseData(int data) {
		arrErrorCode = new String[data];
		arrErrorText = new String[data];
		for (int i = 1; i <= data; i++) {
			arrErrorText[i - 1] = "" + i;
			int number = data + ERROR_NUMBER - i + 1;
			arrErrorCode[i - 1] = "" + number;
		}

	}
	/**
	 * Operational seconds are requested only while the stored value is still 0, so after a nonzero
	 * reading each run asks for temperature alone.
	 */
	@Override
	public void onTimerRunning() {
		if (ManageServiceValue.operationalSeconds == 0) {
			ManageServiceCalls.callOperationSeconds(globalApplication
					.getBluetoothGatt());
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
				
			}
		}
		ManageServiceCalls.callCurrTemp(globalApplication
				.getBluetoothGatt());
		try {
			Thread.sleep(2000);
		} catch (Exception e) {
			
		}
	}
	@Override
	public void onTimerCompleted() {
		// The reading is stored as Fahrenheit and Celsius is derived from it; a zero
		// operational-seconds value keeps the cached one, and the pojo goes back to the
		// application before the view is redrawn.
		pojo = globalApplication.getDashboardPojo();
		if (pojo != null) {
			pojo.setTemperatureInFahrenheit(ManageServiceValue.currentTemperature);
			pojo.setTemperatureInCelsius(Utils.convertTemp(SharedPref.FAHRENHEIT,ManageServiceValue.currentTemperature));
			if (ManageServiceValue.operationalSeconds>0){
				pojo.setOperationalSeconds(ManageServiceValue.operationalSeconds);
			}
			globalApplication.setDashboardPojo(pojo);
			setTemp(pojo);
		}
	}
	
	/**
	 * Returns null unless the record data is non-empty and contains "Temperature"; then it joins
	 * the text before the digits, all digits found, and the Fahrenheit unit. Digits in more than
	 * one group make indexOf miss, and the caught exception leaves null.
	 */
	private String filterErrorMsg(){
	    String str = ManageServiceValue.logRecordData;
	    String fResult = null;
	    try{
	    	if (str.trim().length()>0&&str.contains("Temperature")){
	    		String result = stripNonDigits(str);
	    	    int index = str.indexOf(result);
	    	    fResult =  str.substring(0, index) + " " + result + " " + getString(R.string.degree_f);
	    	}
	    }catch (Exception e){
	    	
	    }
		return fResult;
	}

	/**
	 * Keeps only ASCII digits, char codes 48 to 57: "a1b2" gives "12".
	 */
	public static String stripNonDigits(
	        final CharSequence input){
	    final StringBuilder sb = new StringBuilder(
	            input.length());
	    for(int i = 0; i < input.length(); i++){
	        final char c = input.charAt(i);
	        if(c > 47 && c < 58){
	            sb.append(c);
	        }
	    }
	    return sb.toString();
	}
	
	/**
	 * Splits on single spaces, keeps the first three tokens as text and reads the fourth as hex
	 * seconds shown as hours, also setting filteredErrorCode: "12ab cd ef 0E10" gives code "12"
	 * and "12ab cd ef 1.0 Hrs", as 0x0E10 is 3600. String.format uses the default locale, so the
	 * decimal mark can be a comma.
	 */
	private String getHoursFromHexadDecimal(String logRecordData){
		if (logRecordData == null){
			return null;
		}
		String [] data  = logRecordData.split(" ");
		String hexa= "";
		String mainStr = "";
		if (data!= null && data.length>0){
			hexa = data[3];
			mainStr = data[0] + " " + data[1]  + " " + data[2];
			filteredErrorCode = data[0].substring(0, 2);
		}
		long timestemp = Integer.valueOf(hexa, 16).longValue();
		float hrs = (float)timestemp/ 3600;
		
		String res=String.format("%.1f",hrs); 
		System.out.println("hours------->" + res);
		return mainStr + " " + res + " Hrs";
	}

}
