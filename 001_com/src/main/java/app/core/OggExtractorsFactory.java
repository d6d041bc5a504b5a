/*
 * Hands ExoPlayer its extractors by delegating every createExtractors call to OggExtractor.FACTORY
 * and returning whatever array that factory builds.
 */
package app.core;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;

import java.util.Map;

/** An {@link ExtractorsFactory} that creates Ogg extractors. */
public final class OggExtractorsFactory implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors() {
    return OggExtractor.FACTORY.createExtractors();
  }
}
