/*
 * ExoPlayer extractors factory that offers only the fragmented MP4 extractor. The overload taking
 * a Uri and a header map uses the interface default, which calls createExtractors() and ignores
 * both arguments.
 */
package app.core;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;

import java.util.Map;

public final class FragmentedMp4ExtractorsFactory implements ExtractorsFactory {
    @Override
    public Extractor[] createExtractors() {
        return FragmentedMp4Extractor.FACTORY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactory.super.createExtractors(uri, map);
    }
}
