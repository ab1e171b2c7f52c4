package hpc.android.firepit.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The hour and minute spinners' entries. textViewResourceId 0 means the whole layout is the
 * TextView, as with ArrayAdapter.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int resource, String[] items, int textViewResourceId) {
        super(context, resource, textViewResourceId, items);
    }
}
