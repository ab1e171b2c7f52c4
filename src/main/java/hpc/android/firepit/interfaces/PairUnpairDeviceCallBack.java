/*
 * Three no-argument hooks for pairing, unpairing and a service-call update.
 */
package hpc.android.firepit.interfaces;

public interface PairUnpairDeviceCallBack {

	void onPairDevice();
	void onUnPairDevice();
	void onSeriveCallUpdated();
}
