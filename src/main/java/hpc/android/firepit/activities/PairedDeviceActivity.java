/*
 * Lists the Bluetooth devices that BtUtils reports as paired igniters and connects to the one the
 * user taps. Each onResume rebuilds the layout, stops a running BluetoothLeService and creates
 * fresh helpers. If Bluetooth is off it goes to HomePageActivity. On Android M and later, coarse
 * location must be granted, and location services switched on, before the list is loaded. The list
 * loads through CustomAsyncTask, which shows a wait message and calls back doInBackground and then
 * onPostExecute. A row tap or a setup-icon tap connects through ManagePairUnpair. onPairDevice
 * then requests the serial number, and onSeriveCallUpdated stores the device in GlobalApplication
 * and opens BackyardActivity or SetupActivity.
 */
package hpc.android.firepit.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hpc.android.firepit.R;
import hpc.android.firepit.adapters.PairedDeviceAdapter;
import hpc.android.firepit.bleservices.config.BluetoothLeService;
import hpc.android.firepit.btutils.BtUtils;
import hpc.android.firepit.btutils.ManagePairUnpair;
import hpc.android.firepit.dialogs.InfoDialog;
import hpc.android.firepit.helpers.CustomAsyncTask;
import hpc.android.firepit.helpers.GlobalApplication;
import hpc.android.firepit.helpers.ManageServiceCalls;
import hpc.android.firepit.helpers.ManageServiceValue;
import hpc.android.firepit.helpers.Utils;
import hpc.android.firepit.interfaces.AsyncTaskHandler;
import hpc.android.firepit.interfaces.DialogCallBack;
import hpc.android.firepit.interfaces.PairUnpairDeviceCallBack;
import hpc.android.firepit.interfaces.PairedSetupCallBack;
import hpc.android.firepit.models.DashboardPojo;

import java.util.List;

public class PairedDeviceActivity extends Activity implements DialogCallBack, View.OnClickListener, PairedSetupCallBack,
        PairUnpairDeviceCallBack, AsyncTaskHandler {
    private ListView listViewPairedDevice;
    private LinearLayout llySearchDevices;
    private PairedDeviceAdapter devicesAdapter;
    private BluetoothDevice device;
    private BtUtils btUtils;
    private RelativeLayout rlySubHeader;
    private TextView txtNoAvailDevices;
    private ProgressBar progressBar;
    /**
     * isClickOnSetting selects SetupActivity over BackyardActivity. The two isSwitch flags allow
     * only one start per resume even if onConnected runs several times. initVariable resets all
     * three.
     */
    private boolean isSwitchToSetup, isSwitchBackyard, isClickOnSetting;
    private BluetoothLeService mBluetoothLeService;
    private GlobalApplication globalApplication;
    private DashboardPojo dashboardPojo;
    private ManagePairUnpair pairUnpair;
    /**
     * The two request codes tell the location-settings result apart from the permission result.
     */
    private static final int REQUEST_FOR_LOCATION = 2;
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Runs on each onResume, after initComponents. A running BluetoothLeService is stopped so that
     * each visit starts its connection from scratch.
     */
    private void initVariable() {
        if (isMyServiceRunning(BluetoothLeService.class)) {
            final Intent gattServiceIntent = new Intent(this,
                    BluetoothLeService.class);
            stopService(gattServiceIntent);
        }

        isSwitchToSetup = false;
        isSwitchBackyard = false;
        isClickOnSetting = false;
        btUtils = new BtUtils(this);
        btUtils.initBluetooth();
        devicesAdapter = new PairedDeviceAdapter(this, this);
        globalApplication = (GlobalApplication) getApplication();
        dashboardPojo = new DashboardPojo();
        pairUnpair = new ManagePairUnpair(this);
    }

    /**
     * Matches running services by fully qualified class name. Integer.MAX_VALUE puts no cap on how
     * many services are scanned.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(
                    service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void initComponents() {

        txtNoAvailDevices = (TextView) findViewById(R.id.txtNoAvailDevices);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        listViewPairedDevice = (ListView) findViewById(R.id.listViewPairedDevice);
        rlySubHeader = (RelativeLayout) findViewById(R.id.rlySubHeader);
        llySearchDevices = (LinearLayout) findViewById(R.id.llySearchDevices);
        llySearchDevices.setOnClickListener(this);

        // A row tap shows the progress bar before connecting. The bar is hidden again in
        // onUnPairDevice or onSeriveCallUpdated.
        listViewPairedDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                enableBar();
                // The chosen device is kept in a field so that onConnected can copy its address
                // and name into the DashboardPojo.
                device = devicesAdapter.getDevice(position);
                if (pairUnpair != null)
                    pairUnpair.connectDevice(PairedDeviceActivity.this, device);
            }
        });
    }

    private void enableBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void disableBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void actionOnYes(Dialog dialog) {
        dialog.dismiss();
        finish();
    }

    @Override
    public void actionOnNo(Dialog dialog) {
        dialog.dismiss();
    }

    /**
     * A null or empty result hides the list and the sub-header and shows the no-devices text
     * instead.
     */
    private void getPairedList() {
        List<BluetoothDevice> pairedDevices = btUtils.getPairedIgniterDevices();
        if (pairedDevices != null && pairedDevices.size() > 0) {
            listViewPairedDevice.setVisibility(View.VISIBLE);
            txtNoAvailDevices.setVisibility(View.GONE);
            rlySubHeader.setVisibility(View.VISIBLE);
            devicesAdapter.setList(pairedDevices);
            devicesAdapter.notifyDataSetChanged();
            listViewPairedDevice.setAdapter(devicesAdapter);
        } else {
            listViewPairedDevice.setVisibility(View.GONE);
            txtNoAvailDevices.setVisibility(View.VISIBLE);
            rlySubHeader.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        // The layout is inflated again on every resume, so initComponents must run before any view
        // field is used.
        setContentView(R.layout.activity_paired_devices);
        initComponents();
        initVariable();
        // With Bluetooth off, the activity hands over to HomePageActivity and finishes. The return
        // skips the permission flow.
        if (btUtils != null && !btUtils.checkBtOn()) {
            Intent intent = new Intent(this, HomePageActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Before Android M, location is granted at install time, so the list loads straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.need_location_access));
                    builder.setMessage(getString(R.string.grant_location_access));
                    builder.setPositiveButton(getString(R.string.ok), null);
                    // The permission request is sent from onDismiss, so it goes out however the
                    // explanation dialog is closed, whether by OK or by back.
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                    PERMISSION_REQUEST_COARSE_LOCATION);
                        }
                    });
                    builder.show();
                }
            } else {
                showPairList();

            }
        } else {
            showPairList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION: {
                // Only grantResults[0] is checked. That is coarse location, the first permission
                // in the request. The storage permissions asked alongside it do not affect the
                // outcome. An interrupted request brings no results and counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // With permission granted but location services off, the system settings
                    // screen opens. onActivityResult then loads the list.
                    if (!Utils.isLocationEnabled(this)) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUEST_FOR_LOCATION);
                    } else {
                        showPairList();
                    }
                } else {
                    // On denial only an explanatory dialog appears, and the paired list is not
                    // loaded on this path.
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
        // The result code is not checked, so the list loads even if the user left location
        // services off.
        if (requestCode == REQUEST_FOR_LOCATION) {
            showPairList();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == llySearchDevices) {
            switchToDeviceList(true);
        }
    }

    /**
     * Opens DeviceActivity and finishes this one, so pressing back there does not return to this
     * list.
     */
    private void switchToDeviceList(boolean flag) {
        Intent intent = new Intent(this, DeviceActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Publishes the connected device to GlobalApplication, together with the pair-mode flag and
     * serial number currently held in ManageServiceValue's static fields. It then opens the next
     * screen once.
     */
    public void onConnected() {

        if (globalApplication != null) {
            globalApplication.setmBluetoothLeService(mBluetoothLeService);
            if (dashboardPojo != null && device != null) {
                dashboardPojo.setPairModeEnable(ManageServiceValue.pairModeEnable);
                dashboardPojo.setBluetoothDevice(device);
                dashboardPojo.setDeviceSerialNo(ManageServiceValue.deviceSerialNo);
                dashboardPojo.setDeviceAddress(device.getAddress());
                dashboardPojo.setDeviceName(device.getName());

                globalApplication.setDashboardPojo(dashboardPojo);
            }

        }
        // A connection started from the setup icon leads to SetupActivity with "ispaired" set to
        // true. A row tap leads to BackyardActivity.
        if (!isClickOnSetting) {
            if (!isSwitchBackyard) {
                isSwitchBackyard = true;
                startActivity(new Intent(this, BackyardActivity.class));
            }
        } else {
            if (!isSwitchToSetup) {
                isSwitchToSetup = true;
                Intent intent = new Intent(this, SetupActivity.class);
                intent.putExtra("ispaired", true);
                startActivity(intent);
            }
        }

    }

    /**
     * Called by the adapter when a row's setup icon is tapped. It marks the setup route before
     * connecting, so onConnected picks SetupActivity.
     */
    @Override
    public void onSetupIconClick(BluetoothDevice device) {
        this.device = device;
        if (device != null && pairUnpair != null) {
            isClickOnSetting = true;
            enableBar();
            pairUnpair.connectDevice(this, device);
        }
    }

    @Override
    public void onPairDevice() {
        // Fetches the application object again, because this callback can arrive without
        // initVariable having assigned the field.
        globalApplication = (GlobalApplication) getApplication();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A thread of its own waits 4000 ms before the serial-number request goes out
                    // over the app's GATT, so the screen keeps answering meanwhile.
                    Thread.sleep(4000);
                } catch (Exception e) {
                }
                ManageServiceCalls.callDeviceSerialNumber(globalApplication.getBluetoothGatt());
            }
        }).start();
    }

    @Override
    public void onUnPairDevice() {
        disableBar();
    }

    /**
     * Once the service call reports back, the device details are published and the screen
     * switches, and only then is the progress bar hidden.
     */
    @Override
    public void onSeriveCallUpdated() {
        onConnected();
        disableBar();
    }

    /**
     * Back does not leave at once. It asks for logout confirmation, and actionOnYes dismisses the
     * dialog and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        InfoDialog dialog = new InfoDialog(this,
                getResources().getString(R.string.logout),
                getResources().getString(R.string.logout_msg), false, true,
                false, this);
        dialog.show();
    }

    /**
     * A fixed one-second pause while the wait message shows. The null result is ignored by
     * onPostExecute.
     */
    @Override
    public String doInBackground() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        // Reading the paired devices here means the list is built only after the pause ends.
        getPairedList();
    }

    private void showPairList() {
        // Each call creates a new task that shows the please-wait text and ends in getPairedList.
        new CustomAsyncTask(this, this, getResources().getString(R.string.please_wait)).execute();
    }
}
