/*
 * Static helpers for temperature conversion, location and service checks, and ending the BLE
 * session through GlobalApplication.
 */
package hpc.android.firepit.helpers;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class Utils {

    /**
     * tempUnit names the unit that value is in now, and the result is in the other unit:
     * Fahrenheit 212 gives 100, and Celsius 100 gives 212.
     */
    public static float convertTemp(int tempUnit, float value){
        float convertedValue = 0.0f;

        //if convert to C
        if(tempUnit == SharedPref.FAHRENHEIT){
            convertedValue = (5 * (value - 32)) / 9;
        }
        else{
            convertedValue = (9 * value)/5 + 32;
        }

        return convertedValue;
    }

    /**
     * From KitKat on, this reads the system location mode, and a missing setting leaves 0, which
     * counts as off. On earlier releases, location counts as on when any provider is allowed.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public static void disconnect(GlobalApplication globalApplication){
        if(globalApplication != null && globalApplication.getBluetoothGatt() != null){
            globalApplication.getBluetoothGatt().disconnect();
            // clear() keeps the dashboard's device but drops the session state, and it runs only
            // when a GATT connection exists.
            globalApplication.clear();
        }
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
