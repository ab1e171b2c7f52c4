/*
 * Lists paired devices, handed over whole through setList, as rows with a name and a setup icon; a
 * tap on the icon passes that row's device to the PairedSetupCallBack given at construction.
 */
package hpc.android.firepit.adapters;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hpc.android.firepit.R;
import hpc.android.firepit.interfaces.PairedSetupCallBack;

import java.util.List;

/**
 * The paired igniters, each row with its name and a setup icon that reports the row's device.
 */
public class PairedDeviceAdapter extends DeviceAdapter {

    private PairedSetupCallBack callBack;

    public PairedDeviceAdapter(Activity activity, PairedSetupCallBack callBack) {
        super(activity);
        this.callBack = callBack;
    }

    /**
     * Keeps the caller's list itself rather than a copy and does not call notifyDataSetChanged, so
     * the caller must refresh the view.
     */
    public void setList(List<BluetoothDevice> devices) {
        this.devices = devices;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.paired_device_row, parent, false);
        }
        final BluetoothDevice device = devices.get(position);
        ((TextView) convertView.findViewById(R.id.txtDeviceName)).setText(device.getName());
        // The listener is set again on every bind so that a recycled row reports the device it now
        // shows, not the one it was first made for.
        convertView.findViewById(R.id.imgSetup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onSetupIconClick(device);
            }
        });
        return convertView;
    }
}
