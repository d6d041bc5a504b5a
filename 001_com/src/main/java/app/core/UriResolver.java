/*
 * Returns the uri unchanged; the resolver argument is never used.
 */
package app.core;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.ResolvingDataSource;

public final class UriResolver {
   public static Uri resolve(ResolvingDataSource.Resolver resolver, Uri uri) {
      return uri;
   }
}
