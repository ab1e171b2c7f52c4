/*
 * Entry screen: it goes on to PairedDeviceActivity whenever Bluetooth is on at resume, and
 * otherwise offers a Bluetooth button and a logout button. Both buttons open InfoDialogs that
 * answer back through DialogCallBack, and isLogout records which dialog a yes or no belongs to.
 */
package hpc.android.firepit.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import hpc.android.firepit.R;
import hpc.android.firepit.btutils.BtUtils;
import hpc.android.firepit.dialogs.InfoDialog;
import hpc.android.firepit.interfaces.DialogCallBack;

public class HomePageActivity extends Activity implements OnClickListener ,DialogCallBack{
	
	private ImageView imgTurnOn,imgLogout;
	private BtUtils btUtils;
	private boolean isLogout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_home);
		initComponents();
	}

	private void initComponents() {
		imgTurnOn=(ImageView)findViewById(R.id.imgBtOn);
		imgLogout=(ImageView)findViewById(R.id.imgLogout);
		imgTurnOn.setOnClickListener(this);
		imgLogout.setOnClickListener(this);
	}
	
	/**
	 * Creates a new BtUtils on each call; actionOnYes later reads the latest one.
	 */
	private boolean btOn(){
		btUtils = new BtUtils(this);
		btUtils.initBluetooth();
		return btUtils.checkBtOn();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so coming back from Bluetooth settings with Bluetooth on moves
		// on at once.
		if(btOn()){
			startActivity(new Intent(this,PairedDeviceActivity.class));
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v==imgTurnOn){
		// The prompt appears only while Bluetooth is still off.
		if(!btOn()){
			InfoDialog dialog=new InfoDialog(this, "", getResources().getString(R.string.bt_on_msg), true, false, true,this);
			dialog.show();
		}
		}else if(v==imgLogout){
			isLogout=true;
			new InfoDialog(this, getResources().getString(R.string.logout), getResources().getString(R.string.logout_msg), false,true,false,this).show();
		}
	}

	@Override
	public void actionOnYes(Dialog dialog) {
		// Logout confirmed: the activity finishes, and the Bluetooth branch below is skipped
		// because isLogout is true.
		if(isLogout){
			finish();
		}
		// Bluetooth prompt confirmed: settings open only if Bluetooth is still off.
		if(!isLogout&&btUtils!=null&&!btUtils.checkBtOn()){
			openBtSettings();
		}
		dialog.dismiss();
	}

	@Override
	public void actionOnNo(Dialog dialog) {
		// Clears the flag so a later yes is not taken as a logout.
		isLogout=false;
		dialog.dismiss();
	}
	/**
	 * Left empty, so the back button does nothing here.
	 */
	@Override
	public void onBackPressed(){
		
	}
	private void openBtSettings(){
		Intent intentOpenBluetoothSettings = new Intent();
		intentOpenBluetoothSettings.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
		startActivity(intentOpenBluetoothSettings);
	}
}
