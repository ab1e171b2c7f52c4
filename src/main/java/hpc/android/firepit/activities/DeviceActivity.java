/*
 * Lists Bluetooth LE devices for the user to pick, scanning on each resume once Bluetooth is on
 * and location permission is settled, and sends every device click through
 * ManagePairUnpair.connectDevice. The flags isFromPaired, isClickOnSetting, isClickOnConnectBtn
 * and isForgotSerialNo decide what each pairing callback, each run of the shared CustomAsyncTask
 * and each service-update callback does. A new device goes through these steps: connect,
 * onPairDevice shows the code dialog, the dialog calls onConnected(code, dialog), the task
 * requests pair mode and the serial number, and onSeriveCallUpdated checks the code against the
 * serial. Device data reaches later screens through the DashboardPojo stored in GlobalApplication,
 * and serial and pair-mode values are read from static fields of ManageServiceValue.
 */
package hpc.android.firepit.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import hpc.android.firepit.R;
import hpc.android.firepit.adapters.DeviceAdapter;
import hpc.android.firepit.adapters.PairedDeviceAdapter;
import hpc.android.firepit.bleservices.config.BluetoothLeService;
import hpc.android.firepit.btutils.BtUtils;
import hpc.android.firepit.btutils.ManagePairUnpair;
import hpc.android.firepit.btutils.ScanDeviceCallback;
import hpc.android.firepit.dialogs.ConnectDeviceDialog;
import hpc.android.firepit.dialogs.InfoDialog;
import hpc.android.firepit.helpers.CustomAsyncTask;
import hpc.android.firepit.helpers.GlobalApplication;
import hpc.android.firepit.helpers.ManageServiceCalls;
import hpc.android.firepit.helpers.ManageServiceValue;
import hpc.android.firepit.helpers.Utils;
import hpc.android.firepit.interfaces.AsyncTaskHandler;
import hpc.android.firepit.interfaces.ConnectDialogCallBack;
import hpc.android.firepit.interfaces.PairUnpairDeviceCallBack;
import hpc.android.firepit.interfaces.PairedSetupCallBack;
import hpc.android.firepit.models.DashboardPojo;

import java.util.List;

/**
 * This activity shows paired and available devices list if there are paired
 * devices then they will be shown up top. All clicks on list items are handled
 * by this activity. 1. if paired devices clicked directly switch to backyard
 * screen 2. if available device clicked ask for connect code ,device will be
 * paired after user enters valid connect code. If a wrong connect code is
 * entered too many times the device is unpaired and devices are scanned
 * again to repeat the cycle.
 */
public class DeviceActivity extends Activity implements OnClickListener,
		ScanDeviceCallback, ConnectDialogCallBack, PairUnpairDeviceCallBack,
		PairedSetupCallBack, AsyncTaskHandler {

	/**
	 * Request code for the location settings screen; onActivityResult rescans whenever this code
	 * comes back.
	 */
	private final static int REQUEST_FOR_LOCATION = 2;
	/**
	 * Request code for the permission request; onRequestPermissionsResult handles only this value.
	 */
	private final static int PERMISSION_REQUEST_COARSE_LOCATION = 1;
	/**
	 * Wrong code entries allowed before the device is unpaired and the scan restarts.
	 */
	private static final int MAX_WRONG_ATTEMPT = 3;
	private BtUtils btUtils;
	private DeviceAdapter devicesAdapter;
	private PairedDeviceAdapter pairedDeviceAdapter;
	private ManagePairUnpair pairUnpair;
	private BluetoothDevice device;
	private GlobalApplication globalApplication;
	private DashboardPojo dashboardPojo;
	private BluetoothLeService mBluetoothLeService;
	private ConnectDeviceDialog deviceDialog;
	private boolean isFromPaired;
	private ListView listViewAvailDevice, listViewPairedDevice;
	private TextView txtNoAvailDevices;
	private ProgressBar pbAvailList, pbPairedList;
	private LinearLayout llyAvailableDevices, llyPairedDevices,
			llySearchDevices;
	private LayoutParams weightAvailFull, weightPairedFull, weightAvailHalf,
			weightPairedHalf, weightAvailZero, weightPairedZero;
	private List<BluetoothDevice> pairedDevices;
	private String securityCode;
	/**
	 * Wrong code count; initVariable never resets it, so it carries over across resumes and is
	 * zeroed only on reaching MAX_WRONG_ATTEMPT.
	 */
	private int counterForWrongSerialNo;
	/**
	 * isSwitchBackyard and isSwitchToSetup stop the next screen from being started twice from
	 * repeated callbacks; initVariable clears them on each resume, but not isForgotSerialNo.
	 */
	private boolean isClickOnConnectBtn, isSwitchBackyard, isSwitchToSetup,
			isForgotSerialNo, isClickOnSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any setContentView call; the layout itself is set in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Needs initComponents to have run first, because the bar helpers touch the progress bars it
	 * looks up. Most fields are rebuilt on every resume, but pairUnpair is created once and kept.
	 */
	private void initVariable() {
		disableAvailBar();
		disablePairedBar();
		isClickOnConnectBtn = false;
		isSwitchBackyard = false;
		isSwitchToSetup = false;
		isFromPaired = false;
		isClickOnSetting = false;
		btUtils = new BtUtils(this);
		btUtils.initBluetooth();
		devicesAdapter = new DeviceAdapter(this);
		pairedDeviceAdapter = new PairedDeviceAdapter(this, this);
		globalApplication = (GlobalApplication) getApplication();
		dashboardPojo = new DashboardPojo();
		// Weights 1.0, 0.5 and 0.0 let setPairedDeviceList split the screen between the available
		// and paired sections.
		weightAvailFull = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1.0f);
		weightPairedFull = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1.0f);
		weightAvailZero = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 0.0f);
		weightPairedZero = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 0.0f);
		weightAvailHalf = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 0.5f);
		weightPairedHalf = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 0.5f);
		if (pairUnpair == null) {
			pairUnpair = new ManagePairUnpair(this);
		}
	}

	private void enableAvailBar() {
		pbAvailList.setVisibility(View.VISIBLE);
	}

	private void disableAvailBar() {
		pbAvailList.setVisibility(View.GONE);
	}

	private void enablePairedBar() {
		pbPairedList.setVisibility(View.VISIBLE);
	}

	private void disablePairedBar() {
		pbPairedList.setVisibility(View.GONE);
	}

	private void initComponents() {
		txtNoAvailDevices = (TextView) findViewById(R.id.txtNoAvailDevices);
		pbAvailList = (ProgressBar) findViewById(R.id.progressBar);
		pbPairedList = (ProgressBar) findViewById(R.id.pbPairedList);
		llyAvailableDevices = (LinearLayout) findViewById(R.id.llyAvailableDevices);
		llyPairedDevices = (LinearLayout) findViewById(R.id.llyPairedDevices);
		listViewAvailDevice = (ListView) findViewById(R.id.listViewAvailDevice);
		listViewPairedDevice = (ListView) findViewById(R.id.listViewPairedDevice);
		llySearchDevices = (LinearLayout) findViewById(R.id.llySearchDevices);
		llySearchDevices.setOnClickListener(this);
		// Clearing both flags sends onPairDevice down the code-dialog path for an unpaired device.
		listViewAvailDevice.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isFromPaired = false;
				isClickOnSetting = false;
				enableAvailBar();
				device = devicesAdapter.getDevice(position);
				if (pairUnpair != null) {
					pairUnpair.connectDevice(DeviceActivity.this, device);
				}
			}
		});

		// Sets isFromPaired but leaves isClickOnSetting as it is; either flag makes onPairDevice
		// skip the code dialog.
		listViewPairedDevice.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isFromPaired = true;
				enablePairedBar();
				device = pairedDeviceAdapter.getDevice(position);
				if (pairUnpair != null) {
					pairUnpair.connectDevice(DeviceActivity.this, device);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		// The layout is inflated again on each resume, so views must be looked up again before
		// initVariable uses them.
		setContentView(R.layout.activity_devices);
		initComponents();
		initVariable();
		// With Bluetooth off the screen closes at once and nothing is scanned.
		if (btUtils != null && !btUtils.checkBtOn()) {
			finish();
			return;
		}
		// On API 23 and up, scanning waits for coarse location; the dialog explains why and the
		// request is made when it is dismissed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.need_location_access));
				builder.setMessage(getString(R.string.grant_location_access));
				builder.setPositiveButton(getString(R.string.ok), null);
				builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Storage permissions are asked for too, but only the first result, coarse
						// location, is checked.
						requestPermissions(new String[] {
								Manifest.permission.ACCESS_COARSE_LOCATION,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE },
								PERMISSION_REQUEST_COARSE_LOCATION);
					}

				});
				builder.show();
			} else {
				scanForDevices();
			}
		} else {
			scanForDevices();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case PERMISSION_REQUEST_COARSE_LOCATION: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Granted but location services are off, so the settings screen opens; its result
				// triggers a scan whatever the user chose there.
				if (!Utils.isLocationEnabled(this)) {
					Intent enableLocationIntent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(enableLocationIntent,
							REQUEST_FOR_LOCATION);
				} else {
					scanForDevices();
				}
			} else {

				// Denied: only an informational dialog is shown, and no scan starts.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Functionality limited");
				builder.setMessage("Since location access has not been granted, this app will not be able to discover ble device when in the background.");
				builder.setPositiveButton(getString(R.string.ok), null);
				builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
					}

				});
				builder.show();
			}
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored, so the scan runs even if location stays off.
		if (requestCode == REQUEST_FOR_LOCATION) {
			scanForDevices();
		}

	}

	/**
	 * For paired or setup clicks, the serial number is requested on a background thread, and its
	 * reply reaches onSeriveCallUpdated, which calls onConnected(). For a new device the code
	 * dialog is shown, and a dialog already on screen is reused, not duplicated.
	 */
	@Override
	public void onPairDevice() {
		if (isFromPaired || isClickOnSetting) {
			globalApplication = (GlobalApplication) getApplication();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// A 4000 ms wait comes before the serial request; an interrupt only cuts
						// the wait short.
						Thread.sleep(4000);
					} catch (Exception e) {

					}
					ManageServiceCalls
							.callDeviceSerialNumber(globalApplication.getBluetoothGatt());
				}
			}).start();
		} else {
			if (deviceDialog == null || !deviceDialog.isShowing()) {
				deviceDialog = new ConnectDeviceDialog(DeviceActivity.this,
						device.getName(), device.getAddress(),
						DeviceActivity.this);
			}
			if (!deviceDialog.isShowing()) {
				deviceDialog.show();
			}
		}
		// Hides whichever progress bar the click that led here turned on.
		if (!isFromPaired) {
			disableAvailBar();
		} else {
			disablePairedBar();
		}
	}

	/**
	 * Copies pair mode, serial, address and name into the shared DashboardPojo, then opens
	 * BackyardActivity, or SetupActivity for a setup click, at most once per resume.
	 */
	public void onConnected() {
		if (globalApplication != null) {
			globalApplication.setmBluetoothLeService(mBluetoothLeService);
			if (dashboardPojo != null && device != null) {
				dashboardPojo.setPairModeEnable(ManageServiceValue.pairModeEnable);
				dashboardPojo.setBluetoothDevice(device);
				dashboardPojo
						.setDeviceSerialNo(ManageServiceValue.deviceSerialNo);
				dashboardPojo.setDeviceAddress(device.getAddress());
				dashboardPojo.setDeviceName(device.getName());
				globalApplication.setDashboardPojo(dashboardPojo);
			}
		}
		if (!isClickOnSetting) {
			if (!isSwitchBackyard) {
				isSwitchBackyard = true;
				Intent intent = new Intent(DeviceActivity.this,
						BackyardActivity.class);
				startActivity(intent);
			}
		} else {
			if (!isSwitchToSetup) {
				isSwitchToSetup = true;
				Intent intent = new Intent(DeviceActivity.this,
						SetupActivity.class);
				// The "ispaired" extra tells SetupActivity the device is already paired.
				intent.putExtra("ispaired", true);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onUnPairDevice() {
		disableAvailBar();
		disablePairedBar();
		if (deviceDialog != null) {
			deviceDialog.dismiss();
		}
	}

	/**
	 * Does nothing without a GATT connection; otherwise it disconnects before unpairing.
	 */
	private void unpairDevice() {
		if (globalApplication != null
				&& globalApplication.getBluetoothGatt() != null) {
			globalApplication.getBluetoothGatt().disconnect();
			ManagePairUnpair.unpairDevice(device);
		}
	}

	private void onLogout() {
		if (globalApplication != null
				&& globalApplication.getBluetoothGatt() != null) {
			globalApplication.getBluetoothGatt().disconnect();
		}
	}

	/**
	 * Called for each scan result; only unpaired devices whose name starts with "HPC" or "Rem" are
	 * listed, and devices with a null name are skipped.
	 */
	@Override
	public void updateDeviceList(BluetoothDevice device) {
		disableAvailBar();
		if (btUtils != null && device != null) {
			String dName = device.getName();
			boolean isPaired = btUtils.checkDeviceIsPaired(device);
			if (!isPaired && dName != null
					&& (dName.startsWith("HPC") || dName.startsWith("Rem"))
					&& devicesAdapter != null) {
				txtNoAvailDevices.setVisibility(View.GONE);
				devicesAdapter.addDevice(device);
				devicesAdapter.notifyDataSetChanged();
				listViewAvailDevice.setAdapter(devicesAdapter);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == llySearchDevices) {
			scanForDevices();
		}
	}

	/**
	 * Stores the entered code for the later check; isClickOnConnectBtn makes the task send the
	 * pair-mode and serial requests. The later check uses the deviceDialog field, not this dialog
	 * argument.
	 */
	@Override
	public void onConnected(String securityCode, Dialog dialog) {
		this.securityCode = securityCode;
		globalApplication = (GlobalApplication) getApplication();
		isClickOnConnectBtn = true;
		new CustomAsyncTask(this, this, getResources().getString(
				R.string.please_wait)).execute();
	}

	/**
	 * The code must equal the last SECURITY_CODE_LENGTH characters of the serial. If that length
	 * is 4, serial "AB123456" gives "3456"; Math.max keeps a shorter serial such as "12" whole
	 * instead of failing.
	 */
	private void checkForSecurityCode(String securityCode, Dialog dialog) {
		String deviceSerialNumber = ManageServiceValue.deviceSerialNo;
		if (deviceSerialNumber != null) {
			int lengthSerial = deviceSerialNumber.length();
			String res = deviceSerialNumber.substring(Math.max(0, lengthSerial - ConnectDeviceDialog.SECURITY_CODE_LENGTH));
			if (securityCode.equals(res)) {
				if (globalApplication != null) {
					globalApplication.setmBluetoothLeService(mBluetoothLeService);
					if (dashboardPojo != null && device != null) {
						dashboardPojo
								.setPairModeEnable(ManageServiceValue.pairModeEnable);
						dashboardPojo.setDeviceSerialNo(deviceSerialNumber);
						dashboardPojo.setBluetoothDevice(device);
						dashboardPojo.setDeviceAddress(device.getAddress());
						dashboardPojo.setDeviceName(device.getName());
						globalApplication.setDashboardPojo(dashboardPojo);
					}
				}
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (!isSwitchBackyard) {
					isSwitchBackyard = true;
					Intent intent = new Intent(DeviceActivity.this,
							BackyardActivity.class);
					startActivity(intent);
				}
			} else {
				// Wrong entries 1 and 2 only show a toast; the third resets the count, unpairs,
				// closes the dialog and rescans.
				counterForWrongSerialNo++;
				if (counterForWrongSerialNo >= MAX_WRONG_ATTEMPT) {
					counterForWrongSerialNo = 0;
					Toast.makeText(this,
							getString(R.string.attempted_max_chances),
							Toast.LENGTH_SHORT).show();
					unpairDevice();
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					scanForDevices();
				} else {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.please_enter_correct_security_code),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// No serial was received, so the attempt is not counted.
			Toast.makeText(this, getString(R.string.command_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The task runs alongside the scan: with no flag set it waits 10000 ms, then onPostExecute
	 * fills the paired list while scan results arrive through updateDeviceList.
	 */
	private void scanForDevices() {
		if (btUtils != null && btUtils.checkBtOn()) {
			new CustomAsyncTask(this, this, getResources().getString(
					R.string.please_wait)).execute();
			btUtils.scanLeDevice(true, this);
		}
	}

	/**
	 * On disconnect, drops the pairing and starts over with a new BtUtils and a fresh scan.
	 */
	@Override
	public void onDisConnected() {
		unpairDevice();
		btUtils = new BtUtils(this);
		scanForDevices();
	}

	/**
	 * Dispatch order: a forgot-serial request first, then paired or setup connections, then the
	 * security code check for a new device.
	 */
	@Override
	public void onSeriveCallUpdated() {
		if (isForgotSerialNo) {
			isForgotSerialNo = false;
			if (ManageServiceValue.deviceSerialNo != null) {
				showSerialNo(ManageServiceValue.deviceSerialNo);
			}
		} else {
			if (isFromPaired || isClickOnSetting) {
				onConnected();
			} else {
				checkForSecurityCode(securityCode, deviceDialog);
			}
		}
	}

	/**
	 * Leaving drops the GATT link and returns to PairedDeviceActivity.
	 */
	@Override
	public void onBackPressed() {
		// To disconnect from service and terminate
		// connection
		onLogout();
		Intent intent = new Intent(this, PairedDeviceActivity.class);
		startActivity(intent);
		finish();
	}

	/****
	 * Called when the setup icon of a paired device is clicked.
	 * 
	 * @param device
	 *            the paired device
	 */
	@Override
	public void onSetupIconClick(BluetoothDevice device) {
		// The device is stored even when null, but a connection is attempted only for a non-null
		// device.
		this.device = device;
		if (device != null && pairUnpair != null) {
			isClickOnSetting = true;
			enablePairedBar();
			if (pairUnpair != null) {
				pairUnpair.connectDevice(this, device);
			}
		}

	}

	/**
	 * Runs the waits the flags call for. Connect: pair-mode request, 2000 ms, serial request, 1000
	 * ms. Forgot serial: 4000 ms. Otherwise: 10000 ms, so the scan has time to run. The result is
	 * always null.
	 */
	@Override
	public String doInBackground() {
		if (isForgotSerialNo) {
			try {
				Thread.sleep(4000);
			} catch (Exception e) {

			}
		} else {
			if (isClickOnConnectBtn) {
				ManageServiceCalls
						.callPairModeEnable(globalApplication.getBluetoothGatt());
				try {
					Thread.sleep(2000);
				} catch (Exception e) {

				}
				ManageServiceCalls
						.callDeviceSerialNumber(globalApplication.getBluetoothGatt());
				try {
					Thread.sleep(1000);
				} catch (Exception e) {

				}
			} else {
				try {
					Thread.sleep(10000);
				} catch (Exception e) {

				}
			}
		}
		return null;
	}

	@Override
	public void onPostExecute(String result) {
		// The serial request is sent after the wait; because isForgotSerialNo is still set, the
		// reply is shown by onSeriveCallUpdated.
		if (isForgotSerialNo) {
			ManageServiceCalls
					.callDeviceSerialNumber(globalApplication.getBluetoothGatt());
			try {
				Thread.sleep(1000);
			} catch (Exception e) {

			}
		} else {
			// The connect flag is cleared here; the code check waits for the service-update
			// callback.
			if (isClickOnConnectBtn) {
				isClickOnConnectBtn = false;

			} else {
				setPairedDeviceList();
			}
		}
	}

	/**
	 * With paired devices, each section gets weight 0.5; with none, the available section gets 0.0
	 * and the paired section 1.0.
	 */
	private void setPairedDeviceList() {
		pairedDevices = btUtils.getPairedIgniterDevices();
		if (pairedDevices != null && pairedDevices.size() > 0) {
			pairedDeviceAdapter.setList(pairedDevices);
			pairedDeviceAdapter.notifyDataSetChanged();
			listViewPairedDevice.setAdapter(pairedDeviceAdapter);
			llyAvailableDevices.setLayoutParams(weightAvailHalf);
			llyPairedDevices.setLayoutParams(weightPairedHalf);

		} else {
			llyAvailableDevices.setLayoutParams(weightAvailZero);
			llyPairedDevices.setLayoutParams(weightPairedFull);
		}
	}

	/**
	 * A cached, non-empty serial is shown at once; otherwise the serial is fetched through the
	 * task and onPostExecute.
	 */
	@Override
	public void onForgotSerialNo() {
		if (ManageServiceValue.deviceSerialNo != null && ManageServiceValue.deviceSerialNo.length() > 0) {
			showSerialNo(ManageServiceValue.deviceSerialNo);
		} else {
			isForgotSerialNo = true;
			new CustomAsyncTask(this, this, getResources().getString(
					R.string.please_wait)).execute();
		}
	}

	private void showSerialNo(String serialNo) {
		InfoDialog dialog = new InfoDialog(DeviceActivity.this, getResources()
				.getString(R.string.serial_no), serialNo, true, true, true,
				null);
		dialog.show();
	}


}
