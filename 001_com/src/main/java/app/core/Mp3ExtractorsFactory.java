/*
 * Plugs into ExoPlayer wherever an ExtractorsFactory is accepted, so media loaded through it is
 * probed by the MP3 extractor alone and other container formats go unrecognised.
 */
package app.core;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;

/**
 * Gives ExoPlayer only the extractors Mp3Extractor.FACTORY supplies.
 */
public final class Mp3ExtractorsFactory implements ExtractorsFactory {
   public Mp3ExtractorsFactory() {
   }

   @Override
   public final Extractor[] createExtractors() {
      return Mp3Extractor.FACTORY.createExtractors();
   }
}
