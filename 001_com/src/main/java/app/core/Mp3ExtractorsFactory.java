package app.core;

import com.oplus.tbl.exoplayer2.extractor.Extractor;
import com.oplus.tbl.exoplayer2.extractor.ExtractorsFactory;
import com.oplus.tbl.exoplayer2.extractor.mp3.Mp3Extractor;

/**
 * Gives ExoPlayer only the extractors Mp3Extractor.b supplies.
 */
public final class Mp3ExtractorsFactory implements ExtractorsFactory {
   public Mp3ExtractorsFactory() {
   }

   @Override
   public final Extractor[] createExtractors() {
      return Mp3Extractor.b();
   }
}
