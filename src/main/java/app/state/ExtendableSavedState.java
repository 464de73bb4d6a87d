/*
 * Carries a view's parent saved state plus a map of named Bundles through a Parcel. writeToParcel
 * and the private parcel constructor mirror each other: parent state, then entry count, then all
 * keys, then all values. Any change to one order must be made in the other.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * Saved state that additionally keeps a map of named state bundles.
 */
public class ExtendableSavedState extends AbsSavedState {

    /**
     * Public and final: entries can be added or removed in place, but the map is never replaced.
     */
    public final SimpleArrayMap<String, Bundle> states;

    @Override public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states + "}";
    }

    @Override public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        // The count goes first so the reader can size its arrays; with no entries, only a zero and
        // two empty arrays are written.
        int N = states.size();
        out.writeInt(N);
        String[] keys = new String[N];
        Bundle[] values = new Bundle[N];
        for (int i = 0; i < N; i++) {
            keys[i] = states.keyAt(i);
            values[i] = states.valueAt(i);
        }
        // Keys and values travel as parallel arrays, so index i in one always pairs with index i
        // in the other.
        out.writeStringArray(keys);
        out.writeTypedArray(values, 0);
    }

    /**
     * Creator for this class
     */
    public static final Parcelable.Creator<ExtendableSavedState>
            CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override public ExtendableSavedState createFromParcel(Parcel in) {
            return new ExtendableSavedState(in, null);
        }

        // The loader is passed to the superclass so the parent state is read with it; the
        // one-argument overload passes null.
        @Override public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new ExtendableSavedState(in, loader);
        }

        @Override public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };

    /**
     * Create a new instance from a parcel
     */
    private ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);

        int N = in.readInt();
        String[] keys = new String[N];
        in.readStringArray(keys);
        Bundle[] values = new Bundle[N];
        in.readTypedArray(values, Bundle.CREATOR);
        // Each key is paired with the value at the same index, rebuilding the map exactly as it
        // was written.
        states = new SimpleArrayMap<String, Bundle>(N);
        for (int i = 0; i < N; i++) {
            states.put(keys[i], values[i]);
        }
    }

    /**
     * Create a new instance
     */
    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        states = new SimpleArrayMap<String, Bundle>();
    }
}
