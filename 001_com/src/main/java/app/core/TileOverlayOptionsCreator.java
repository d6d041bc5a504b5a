package app.core;

import com.amap.api.maps2d.model.TileProvider;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.TileOverlayOptions;

/**
 * Rebuilds TileOverlayOptions from a Parcel; fields must be read in exactly the order they were
 * written, or every later value is misread.
 */
public class TileOverlayOptionsCreator implements Parcelable.Creator {

    public TileOverlayOptions readOptions(Parcel parcel) {
        int versionCode = parcel.readInt();
        TileProvider tileProvider = (TileProvider) parcel.readValue(TileProvider.class.getClassLoader());
        boolean visible = false;
        // Booleans travel as single bytes; any non-zero byte means true.
        if (parcel.readByte() != 0) {
            visible = true;
        }
        float readFloat = parcel.readFloat();
        int memCacheSize = parcel.readInt();
        int diskCacheSize = parcel.readInt();
        String readString = parcel.readString();
        boolean memoryCacheEnabled = false;
        if (parcel.readByte() != 0) {
            memoryCacheEnabled = true;
        }
        boolean diskCacheEnabled = false;
        if (parcel.readByte() != 0) {
            diskCacheEnabled = true;
        }
        // The provider is passed as null here and set afterwards only when one was read, so a
        // missing provider leaves the options' default untouched.
        // map2d keeps its versioned constructor package-private; the public one sets version 1, the only one it has.
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions().visible(visible).zIndex(readFloat);
        if (tileProvider != null) {
            tileOverlayOptions.tileProvider(tileProvider);
        }
        tileOverlayOptions.memCacheSize(memCacheSize);
        tileOverlayOptions.diskCacheSize(diskCacheSize);
        tileOverlayOptions.diskCacheDir(readString);
        tileOverlayOptions.memoryCacheEnabled(memoryCacheEnabled);
        tileOverlayOptions.diskCacheEnabled(diskCacheEnabled);
        return tileOverlayOptions;
    }

    public TileOverlayOptions[] newOptionsArray(int i) {
        return new TileOverlayOptions[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readOptions(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newOptionsArray(i);
    }
}
