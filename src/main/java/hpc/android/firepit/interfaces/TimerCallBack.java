/*
 * Two no-argument hooks, one for a completed timer and one while it runs.
 */
package hpc.android.firepit.interfaces;

public interface TimerCallBack {
	
	public void onTimerCompleted();

	public void onTimerRunning();

}
