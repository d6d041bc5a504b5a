/*
 * Resolves a relative URI reference against a base URI using only string work. getUriIndices finds
 * the scheme, path, query and fragment boundaries; resolve uses the base's boundaries to choose
 * how much of the base to keep, appends the reference, and hands the new path range to
 * removeDotSegments, which collapses "." and ".." in the builder in place. Null inputs are treated
 * as empty strings.
 */
package app.core.v100800;

import android.net.Uri;
import android.text.TextUtils;

public final class UriResolver {
   private UriResolver() {
   }

   // Returns {scheme colon, path start, query start, fragment start}; index 0 is -1 when there is no scheme.
   public static int[] getUriIndices(String uriString) {
      int[] indices = new int[4];
      // For null or empty input only slot 0 is set; the other slots stay 0.
      if (TextUtils.isEmpty(uriString)) {
         indices[0] = -1;
      } else {
         int fragmentStart = uriString.length();
         int hashIndex = uriString.indexOf('#');
         if (hashIndex != -1) {
            fragmentStart = hashIndex;
         }

         int queryStart = uriString.indexOf('?');
         // A '?' after '#' belongs to the fragment, so the query then has zero length.
         if (queryStart == -1 || queryStart > fragmentStart) {
            queryStart = fragmentStart;
         }

         int schemeLimit = uriString.indexOf('/');
         if (schemeLimit == -1 || schemeLimit > queryStart) {
            schemeLimit = queryStart;
         }

         int schemeColon = uriString.indexOf(':');
         // A colon after the first '/', '?' or '#' is not a scheme separator, so "a/b:c" has no
         // scheme.
         if (schemeColon > schemeLimit) {
            schemeColon = -1;
         }

         int pathStart;
         if (schemeColon + 2 < queryStart && uriString.charAt(schemeColon + 1) == '/' && uriString.charAt(schemeColon + 2) == '/') {
            pathStart = uriString.indexOf('/', schemeColon + 3);
            if (pathStart == -1 || pathStart > queryStart) {
               pathStart = queryStart;
            }
         } else {
            pathStart = schemeColon + 1;
         }

         indices[0] = schemeColon;
         indices[1] = pathStart;
         indices[2] = queryStart;
         indices[3] = fragmentStart;
      }

      return indices;
   }

   // Removes "." and ".." segments from the path between offset and limit.
   public static String removeDotSegments(StringBuilder uri, int offset, int limit) {
      if (offset >= limit) {
         return uri.toString();
      } else {
         if (uri.charAt(offset) == 47) {
            ++offset;
         }

         int segmentStart = offset;
         int i = offset;
         while (i <= limit) {
            int nextSegmentStart;
            if (i == limit) {
               nextSegmentStart = i;
            } else {
               if (uri.charAt(i) != 47) {
                  ++i;
                  continue;
               }

               nextSegmentStart = i + 1;
            }

            // A "." segment is deleted along with its trailing slash; segmentStart stays put, so
            // scanning resumes at the same place.
            if (i == segmentStart + 1 && uri.charAt(segmentStart) == 46) {
               uri.delete(segmentStart, nextSegmentStart);
               limit -= nextSegmentStart - segmentStart;
            } else {
               if (i == segmentStart + 2 && uri.charAt(segmentStart) == 46 && uri.charAt(segmentStart + 1) == 46) {
                  // For "..", i moves back to the start of the previous segment, clamped to offset
                  // so removal never reaches above the path start; e.g. "/a/b/../c" becomes "/a/c"
                  // and "/../a" becomes "/a".
                  i = uri.lastIndexOf("/", segmentStart - 2) + 1;
                  int removeFrom = offset;
                  if (i > offset) {
                     removeFrom = i;
                  }

                  uri.delete(removeFrom, nextSegmentStart);
                  limit -= nextSegmentStart - removeFrom;
               } else {
                  ++i;
               }

               segmentStart = i;
            }

            i = segmentStart;
         }

         return uri.toString();
      }
   }

   public static String resolve(String baseUri, String referenceUri) {
      StringBuilder builder = new StringBuilder();
      String base = baseUri;
      if (baseUri == null) {
         base = "";
      }

      String reference = referenceUri;
      if (referenceUri == null) {
         reference = "";
      }

      int[] refIndices = getUriIndices(reference);
      // A reference with its own scheme is used whole, with only its path's dot segments removed.
      if (refIndices[0] != -1) {
         builder.append(reference);
         removeDotSegments(builder, refIndices[1], refIndices[2]);
      } else {
         int[] baseIndices = getUriIndices(base);
         // A reference starting with '#' keeps the base up to its fragment, and one starting with
         // '?' keeps the base up to its query.
         if (refIndices[3] == 0) {
            builder.append(base, 0, baseIndices[3]);
            builder.append(reference);
         } else if (refIndices[2] == 0) {
            builder.append(base, 0, baseIndices[2]);
            builder.append(reference);
         } else {
            int start;
            // A reference opening with "//" keeps only the base scheme and colon, so its path
            // bounds are shifted by that prefix length.
            if (refIndices[1] != 0) {
               start = baseIndices[0] + 1;
               builder.append(base, 0, start);
               builder.append(reference);
               removeDotSegments(builder, refIndices[1] + start, start + refIndices[2]);
            } else if (reference.charAt(refIndices[1]) == 47) {
               builder.append(base, 0, baseIndices[1]);
               builder.append(reference);
               start = baseIndices[1];
               removeDotSegments(builder, start, refIndices[2] + start);
            } else if (baseIndices[0] + 2 < baseIndices[1] && baseIndices[1] == baseIndices[2]) {
               builder.append(base, 0, baseIndices[1]);
               builder.append('/');
               builder.append(reference);
               start = baseIndices[1];
               removeDotSegments(builder, start, refIndices[2] + start + 1);
            } else {
               int lastSlash = base.lastIndexOf('/', baseIndices[2] - 1);
               if (lastSlash == -1) {
                  start = baseIndices[1];
               } else {
                  start = lastSlash + 1;
               }

               builder.append(base, 0, start);
               builder.append(reference);
               removeDotSegments(builder, baseIndices[1], start + refIndices[2]);
            }
         }
      }

      return builder.toString();
   }

   public static Uri resolveToUri(String baseUri, String referenceUri) {
      return Uri.parse(resolve(baseUri, referenceUri));
   }
}
