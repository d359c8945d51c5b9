// Stands in for Google Maps' GoogleMapOptions (com.google.android.gms.maps), which no registry
// serves. Parcelable, as MyMapFragment puts it in the fragment's arguments.
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options a map fragment is created with, kept as plain settings.
 */
public class GoogleMapOptions implements Parcelable {

    private boolean zOrderOnTop;
    private boolean zoomControlsEnabled;
    private boolean useViewLifecycleInFragment;

    public GoogleMapOptions zOrderOnTop(boolean zOrderOnTop) {
        this.zOrderOnTop = zOrderOnTop;
        return this;
    }

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
        return this;
    }

    public GoogleMapOptions useViewLifecycleInFragment(boolean useViewLifecycle) {
        this.useViewLifecycleInFragment = useViewLifecycle;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these three options are parcelled, and in this order. CREATOR reads them back in
        // the same order. The real GoogleMapOptions also carries other settings, such as map type
        // and camera.
        dest.writeInt(zOrderOnTop ? 1 : 0);
        dest.writeInt(zoomControlsEnabled ? 1 : 0);
        dest.writeInt(useViewLifecycleInFragment ? 1 : 0);
    }

    public static final Creator<GoogleMapOptions> CREATOR = new Creator<GoogleMapOptions>() {
        @Override
        public GoogleMapOptions createFromParcel(Parcel source) {
            return new GoogleMapOptions()
                    .zOrderOnTop(source.readInt() != 0)
                    .zoomControlsEnabled(source.readInt() != 0)
                    .useViewLifecycleInFragment(source.readInt() != 0);
        }

        @Override
        public GoogleMapOptions[] newArray(int size) {
            return new GoogleMapOptions[size];
        }
    };
}
