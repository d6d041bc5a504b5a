/*
 * ExtractorsFactory that offers only Matroska extractors, delegating to MatroskaExtractor.FACTORY.
 * The Uri and response-header overload is passed to the interface's default method.
 */
package app.core;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;

import java.util.Map;

public final class MatroskaExtractorsFactory implements ExtractorsFactory {

    @Override
    public final Extractor[] createExtractors() {
        // No other container format is offered, so input in any other format will not be matched
        // by an extractor from this factory.
        return MatroskaExtractor.FACTORY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        // The Uri and header overload is handed to ExtractorsFactory's default method.
        return ExtractorsFactory.super.createExtractors(uri, responseHeaders);
    }

}
