/*
 * A single no-argument hook; as the only abstract method, it can be implemented with a lambda.
 */
package hpc.android.firepit.interfaces;

public interface DeviceOnCallBack {
	
	public void callOnDevice();

}
