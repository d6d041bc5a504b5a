/*
 * Supplies ExoPlayer with the extractors made by the AC-3 extractor factory, so media opened
 * through it is parsed as AC-3 audio.
 */
package app.core;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;

import java.util.Map;

public final class Ac3ExtractorsFactory implements ExtractorsFactory {
   @Override
   public final Extractor[] createExtractors() {
              return Ac3Extractor.FACTORY.createExtractors();
           }

   @Override
   public Extractor[] createExtractors(Uri uri, Map map) {
              // The URI and response headers go unused here, because the interface default falls
              // back to the no-argument method above.
              return ExtractorsFactory.super.createExtractors(uri, map);
           }
}
