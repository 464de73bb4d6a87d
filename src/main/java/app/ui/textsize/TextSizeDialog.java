/*
 * Shows a dialog with a seek bar for picking a text size, starting from the value saved under
 * prefTextSize. The host activity must implement SetTextSizeDialogListener; onAttach keeps it, and
 * tapping Set hands it the bar's progress, so storing the size is left to the host. While the bar
 * moves, values below 20 snap back to 20 and the neutral button's label tracks the current value.
 * onStart recolours the three buttons once the dialog has been shown.
 */
package app.ui.textsize;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.rennero.shazalblog.R;

/**
 * A Dialog Fragment for changing text size.
 */
public class TextSizeDialog extends DialogFragment {


    /**
     * Callback interface.
     */
    public interface SetTextSizeDialogListener {
        void onTextSizeSet(int textSize);
    }

    /**
     * The host activity cast in onAttach; only the Set button uses it.
     */
    private SetTextSizeDialogListener listener;

    /**
     * Context Callback
     * @param context of calling activity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (SetTextSizeDialogListener) context;
        } catch (ClassCastException e) {
            // Rethrown with the host's description, so an activity lacking the interface fails at
            // attach time rather than when Set is tapped.
            throw new ClassCastException(context.toString()
                    + " must implement SetTextSizeDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to 20 when no size has been saved yet.
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final int textSize = mPrefs.getInt("prefTextSize", 20);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final SeekBar seekBar = new AppCompatSeekBar(getActivity());
        // Progress is set before the maximum and before the listener, so this call updates no
        // button label; the default maximum of 100 keeps a saved value above 40 until setMax
        // clamps it to 40, while a saved value below 20 stays until the bar moves.
        seekBar.setProgress(textSize);
        seekBar.setMax(40);
        seekBar.setPadding(64, 48, 64, 20);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Setting 20 here fires this callback again with 20, so a drag to 5 ends at 20
                // with the label 20.
                if (i < 20) {
                    seekBar.setProgress(20);
                    ((AlertDialog) getDialog()).getButton(DialogInterface.
                            BUTTON_NEUTRAL).setText(String.valueOf(20));
                } else ((AlertDialog) getDialog()).getButton(DialogInterface.
                        BUTTON_NEUTRAL).setText(String.valueOf(i));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // unused
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // unused
            }
        });
        builder.setTitle(R.string.change_text_size)
                .setView(seekBar)
                .setNeutralButton(String.
                        valueOf(seekBar.getProgress()), new DialogInterface.
                        OnClickListener() {
                    // The neutral button only shows the value; an AlertDialog button click still
                    // closes the dialog, here without reporting a size.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        listener.onTextSizeSet(seekBar.getProgress());
                        TextSizeDialog.this.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        TextSizeDialog.this.dismiss();
                    }
                });

        return builder.create();
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, which creates its buttons; before this getButton would
        // return null.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(DialogInterface.
                BUTTON_NEUTRAL).setTextColor(getResources().
                getColor(R.color.colorAccent));
        ((AlertDialog) getDialog()).getButton(DialogInterface.
                BUTTON_POSITIVE).setTextColor(getResources().
                getColor(R.color.colorAccent));
        ((AlertDialog) getDialog()).getButton(DialogInterface.
                BUTTON_NEGATIVE).setTextColor(getResources().
                getColor(R.color.colorAccent));
        ((AlertDialog) getDialog()).getButton(DialogInterface.
                BUTTON_NEUTRAL).setBackgroundColor(getResources().
                getColor(R.color.colorTransparent));
        ((AlertDialog) getDialog()).getButton(DialogInterface.
                BUTTON_POSITIVE).setBackgroundColor(getResources().
                getColor(R.color.colorTransparent));
        ((AlertDialog) getDialog()).getButton(DialogInterface.
                BUTTON_NEGATIVE).setBackgroundColor(getResources().
                getColor(R.color.colorTransparent));
    }
}
