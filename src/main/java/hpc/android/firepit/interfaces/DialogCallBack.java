/*
 * Yes and no hooks, each handed the Dialog so the implementer can act on or dismiss it.
 */
package hpc.android.firepit.interfaces;

import android.app.Dialog;

public interface DialogCallBack {

	void actionOnYes(Dialog dialog);
	void actionOnNo(Dialog dialog);
}
