package app.core;

import android.net.Uri;

import com.oplus.tbl.exoplayer2.extractor.Extractor;
import com.oplus.tbl.exoplayer2.extractor.ExtractorsFactory;
import com.oplus.tbl.exoplayer2.extractor.mkv.MatroskaExtractor;

import java.util.Map;

/**
 * Supplies only the Matroska extractor.
 */
public final class MatroskaExtractorsFactory implements ExtractorsFactory {

    @Override
    public final Extractor[] createExtractors() {
        return MatroskaExtractor.a();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        // The Uri and header overload is handed to a shared helper that is given this factory.
        return ExtractorFactoryUtils.createExtractors(this, uri, responseHeaders);
    }

}
