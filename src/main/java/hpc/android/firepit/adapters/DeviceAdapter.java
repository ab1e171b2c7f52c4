/*
 * Backs a list view with Bluetooth devices in the order they are added, each kept once, and shows
 * each as a row of just its name. PairedDeviceAdapter reuses the activity and devices fields with
 * a row of its own.
 */
package hpc.android.firepit.adapters;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hpc.android.firepit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The igniters a scan found, each listed once by name.
 */
public class DeviceAdapter extends BaseAdapter {

    protected Activity activity;
    protected List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

    public DeviceAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * contains relies on BluetoothDevice.equals, which compares addresses, so a device reported by
     * many scan results is listed once.
     */
    public void addDevice(BluetoothDevice device) {
        if (!devices.contains(device)) {
            devices.add(device);
        }
    }

    public BluetoothDevice getDevice(int position) {
        return devices.get(position);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The device_row layout's root must be a TextView, since the whole row is cast to one
            // below.
            convertView = activity.getLayoutInflater().inflate(R.layout.device_row, parent, false);
        }
        ((TextView) convertView).setText(devices.get(position).getName());
        return convertView;
    }
}
