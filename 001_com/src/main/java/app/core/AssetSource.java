/*
 * Adapts an Android app asset to InputSource: every openStream call opens assetName afresh through
 * the context's AssetManager, and the caller closes each stream it gets.
 */
package app.core;

import android.content.Context;

import app.core.v100800.InputSource;

import java.io.IOException;
import java.io.InputStream;

public class AssetSource implements InputSource {
	public Context context;
	public String assetName;
	
	public AssetSource(Context context, String assetName) {
		this.context = context;
		this.assetName = assetName;
	}

	@Override
	public InputStream openStream() throws IOException{
		return context.getAssets().open(assetName);
	}
}
