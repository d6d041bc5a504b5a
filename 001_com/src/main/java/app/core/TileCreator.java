package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.Tile;

/**
 * Rebuilds Tile objects from a Parcel; the read order must match the order the writer used.
 */
public class TileCreator implements Parcelable.Creator
{

	public Object createFromParcel(Parcel parcel)
	{
		return readTile(parcel);
	}

	public Object[] newArray(int i)
	{
		return newTileArray(i);
	}

	public Tile[] newTileArray(int i)
	{
		return new Tile[i];
	}

	public Tile readTile(Parcel parcel)
	{
		// Three ints then the byte array, read in that order; swapping any read misaligns every
		// field after it.
		int i = parcel.readInt();
		int j = parcel.readInt();
		int k = parcel.readInt();
		byte[] data = parcel.createByteArray();
		// map2d keeps its versioned constructor package-private; the public one sets version 1, the only one it has.
		return new Tile(j, k, data);
	}
}
