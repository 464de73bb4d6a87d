package app.ui.callback;

import android.view.View;

/**
 * Interface for onItemClick Listener
 */
public interface OnItemClickListener {
    /**
     * Gives the adapter position of the clicked item along with its view.
     */
    public void onItemClick(int position, View v);

}
