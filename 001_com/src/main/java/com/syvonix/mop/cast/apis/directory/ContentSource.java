/*
 * Turns the device media store into DIDL-Lite browse results for a UPnP content directory.
 * ContentSourceImpl maps an object ID that equals a MediaType label to a container. It fills that
 * container by querying MediaStore through MediaStoreQuery, then serialises it with DidlWriter.
 * Each media row becomes one DIDL entry, whose URL is the configured base URL with the row's file
 * path appended. The root ID yields three sub-containers, so every root browse runs all three
 * media queries.
 */
package com.syvonix.mop.cast.apis.directory;

import app.core.p70;

import app.core.BaseMessage;
import com.syvonix.mop.cast.apis.upnp.DidlBuilder;
import app.core.DidlEntry;
import app.core.DidlObject;
import app.core.DidlWriter;
import app.core.MediaResource;
import app.core.MovieDidl;
import app.core.MusicTrackDidl;
import app.core.RoleNode;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.syvonix.mop.cast.apis.upnp.MediaType;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.support.contentdirectory.ContentDirectoryErrorCode;
import org.fourthline.cling.support.contentdirectory.ContentDirectoryException;

/**
 * Contract for producing a browse result for one object ID; DirectoryManager holds a single
 * instance of it.
 */
interface ContentSource {

    p70 browse(String objectID)
            throws ContentDirectoryException;

    /**
     * Keeps only the context and base URL. Every browse queries MediaStore afresh with no caching,
     * so results follow the current media library.
     */
    class ContentSourceImpl implements ContentSource {

        /**
         * The application context is held so that this object, kept by the DirectoryManager
         * singleton, does not keep a shorter-lived Context such as an Activity alive.
         */
        private final Context appContext;
        /**
         * Prefix placed before every file path to form media URLs; it is passed unchanged to each
         * MediaStoreQuery.
         */
        private final String deviceUrl;

        public ContentSourceImpl(Context context, String baseUrl) {
            appContext = context.getApplicationContext();
            this.deviceUrl = baseUrl;
        }

        /**
         * Chooses the container by exact, case-sensitive label match. "all" gives a root whose
         * three children are full audio, image and video containers. "image", "audio" or "video"
         * gives a container holding that type's entries directly. Anything else, including null,
         * throws IllegalArgumentException, which is unchecked and so leaves browse without being
         * wrapped.
         */
        private DidlObject buildContainerResult(String objectId) {
            if(MediaType.ALL.matches(objectId)) {
                final DidlObject rootContainer = new DidlObject();
                final DidlObject audio = audioContainer();
                // Each child gets parent ID "all" and its own label as ID, so a client can browse
                // into it with that ID. Its title is the enum constant name, such as "AUDIO".
                audio.setParentId(MediaType.ALL.label);
                audio.setId(MediaType.AUDIO.label);
                audio.setUpnpClass(MediaType.AUDIO.upnpClass);
                audio.setTitle(MediaType.AUDIO.name());
                rootContainer.addChildObject(audio);
                final DidlObject image = imageContainer();
                image.setParentId(MediaType.ALL.label);
                image.setId(MediaType.IMAGE.label);
                image.setUpnpClass(MediaType.IMAGE.upnpClass);
                image.setTitle(MediaType.IMAGE.name());
                rootContainer.addChildObject(image);
                final DidlObject video = videoContainer();
                video.setParentId(MediaType.ALL.label);
                video.setId(MediaType.VIDEO.label);
                video.setUpnpClass(MediaType.VIDEO.upnpClass);
                video.setTitle(MediaType.VIDEO.name());
                rootContainer.addChildObject(video);
                // The root reports three children, the sub-containers, not the number of media
                // entries inside them.
                rootContainer.setChildCount(3);
                return rootContainer;
            }
            if(MediaType.IMAGE.matches(objectId)) {
                return imageContainer();
            }
            if(MediaType.AUDIO.matches(objectId)) {
                return audioContainer();
            }
            if(MediaType.VIDEO.matches(objectId)) {
                return videoContainer();
            }
            throw new IllegalArgumentException("can not parse containerId" + objectId);
        }

        @Override
        public p70 browse(String objectID) throws ContentDirectoryException {
            final DidlObject result = buildContainerResult(objectID);

            // 1.创建 Container
            DidlBuilder didl = new DidlBuilder();
            // 2.填充 Container
            for (DidlObject entry : result.getChildObjects()) {
                // For the root these are the three sub-containers; per-type results have no child
                // objects, because toResult only adds entries.
                didl.addContainer(entry);
            }
            for (DidlEntry item : result.getEntries()) {
                // Per-type results supply their media rows here; the root adds no entries of its
                // own.
                didl.addItem(item);
            }

            String results = null;
            // 3.返回给调用方填充数据
            final int total = result.getChildCount();
            try {
                results = new DidlWriter().write(didl, true);
            } catch (Exception ex) {
                // Any failure while writing the XML is reported as a CANNOT_PROCESS
                // content-directory error carrying the exception text.
                throw new ContentDirectoryException(ContentDirectoryErrorCode.CANNOT_PROCESS, ex.toString());
            }
            // The XML is passed with the total given twice. No paging is applied, so the full
            // listing goes out in one result.
            return new p70(results, total, total);
        }

        /**
         * Builds a new MediaStoreQuery on each call; the query holds only the base URL.
         */
        private DidlObject audioContainer() {
            final List<DidlEntry> entries = new MediaQuery.MediaStoreQuery(deviceUrl).queryAudio(appContext);
            return toResult(entries);
        }

        /**
         * Wraps the entries in a container whose child count equals the entry count; an empty list
         * gives a count of zero.
         */
        @NonNull
        private DidlObject toResult(@NonNull List<DidlEntry> entries) {
            final DidlObject result = new DidlObject();
            for (DidlEntry entry : entries) {
                result.addEntry(entry);
            }
            result.setChildCount(entries.size());
            return result;
        }

        private DidlObject imageContainer() {
            final List<DidlEntry> entries = new MediaQuery.MediaStoreQuery(deviceUrl).queryImages(appContext);
            return toResult(entries);
        }

        private DidlObject videoContainer() {
            final List<DidlEntry> entries = new MediaQuery.MediaStoreQuery(deviceUrl).queryVideos(appContext);
            return toResult(entries);
        }
    }

    /**
     * 媒体库查询接口
     */
    interface MediaQuery {

        @NonNull
        List<DidlEntry> queryImages(@NonNull Context context);

        @NonNull
        List<DidlEntry> queryAudio(@NonNull Context context);

        @NonNull
        List<DidlEntry> queryVideos(@NonNull Context context);

        /**
         * 媒体存储查询实现
         */
        final class MediaStoreQuery implements MediaQuery {

            /**
             * Columns are read by their position in this array, so reordering it changes which
             * column each read in queryImages receives.
             */
            private static final String[] IMAGE_PROJECTION = new String[] {
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.TITLE,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.MIME_TYPE,
                    MediaStore.Images.ImageColumns.SIZE,
            };

            /**
             * queryAudio reads indices 0 to 6 in this order; ALBUM at index 6 supplies the track's
             * album.
             */
            private static final String[] AUDIO_PROJECTION = new String[] {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.MIME_TYPE,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.ALBUM,
            };

            /**
             * RESOLUTION at index 6 is copied onto the resource as its resolution text.
             */
            private static final String[] VIDEO_PROJECTION = new String[] {
                    MediaStore.Video.VideoColumns._ID,
                    MediaStore.Video.VideoColumns.TITLE,
                    MediaStore.Video.VideoColumns.ARTIST,
                    MediaStore.Video.VideoColumns.DATA,
                    MediaStore.Video.VideoColumns.MIME_TYPE,
                    MediaStore.Video.VideoColumns.SIZE,
                    MediaStore.Video.VideoColumns.RESOLUTION,
            };

            /**
             * Joined to each DATA path by plain concatenation with no separator. DATA holds an
             * absolute path starting with "/", so a base URL without a trailing slash yields base
             * + "/storage/...".
             */
            private final String baseUrl;

            public MediaStoreQuery(String baseUrl) {
                this.baseUrl = baseUrl;
            }

            @NonNull
            @Override
            public List<DidlEntry> queryImages(@NonNull Context context) {
                final List<DidlEntry> entries = new ArrayList<>();
                // Queries all external images with no selection or sort order, so rows arrive in
                // the provider's default order. Try-with-resources closes the cursor on every
                // exit, including the early return below.
                try (final Cursor cursor = context.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION, null, null, null)) {
                    // ContentResolver.query can return null; that case yields an empty list
                    // instead of an exception.
                    if(cursor == null) {
                        return entries;
                    }
                    while (cursor.moveToNext()) {
                        // The numeric _ID becomes the entry ID as a decimal string; for example,
                        // 42 becomes "42".
                        final String id = String.valueOf(cursor.getInt(cursor.getColumnIndex(IMAGE_PROJECTION[0])));
                        final String title = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[1]));
                        final String filePath = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[2]));
                        final String mimeType = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[3]));
                        // Images carry no artist, so an empty string is used for both the resource
                        // and the entry.
                        final String artist = "";
                        final long size = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[4]));
                        // 将 filePath 进行转换，多了内部代理的地址
                        final String url = baseUrl + filePath;

                        final MediaResource resource = new MediaResource(mimeType, size, artist, null, url);

                        // Parent ID is "image", matching the ID the root gives its image
                        // container.
                        final BaseMessage baseMessage = new BaseMessage(id, MediaType.IMAGE.label, title, artist, resource);
                        entries.add(baseMessage);
                    }
                }
                return entries;
            }

            @NonNull
            @Override
            public List<DidlEntry> queryAudio(@NonNull Context context) {
                final List<DidlEntry> entries = new ArrayList<>();
                try (final Cursor cursor = context.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        AUDIO_PROJECTION, null, null, null)) {
                    if(cursor == null) {
                        return entries;
                    }
                    while (cursor.moveToNext()) {
                        final String id = String.valueOf(cursor.getInt(cursor.getColumnIndex(AUDIO_PROJECTION[0])));
                        final String title = cursor.getString(cursor.getColumnIndex(AUDIO_PROJECTION[1]));
                        final String artist = cursor.getString(cursor.getColumnIndex(AUDIO_PROJECTION[2]));
                        final String filePath = cursor.getString(cursor.getColumnIndex(AUDIO_PROJECTION[3]));
                        final String mimeType = cursor.getString(cursor.getColumnIndex(AUDIO_PROJECTION[4]));
                        final long size = cursor.getLong(cursor.getColumnIndex(AUDIO_PROJECTION[5]));
                        // 专辑名称
                        final String album = cursor.getString(cursor.getColumnIndex(AUDIO_PROJECTION[6]));
                        // 将 filePath 进行转换，多了内部代理的地址
                        final String url = baseUrl + filePath;

                        final MediaResource resource = new MediaResource(mimeType, size, "", null, url);

                        // Audio rows become music tracks with parent "audio". The artist fills
                        // both the artist field and a RoleNode, while the resource gets an empty
                        // string in the position where images pass the artist.
                        final MusicTrackDidl baseMessage = new MusicTrackDidl(
                                id, MediaType.AUDIO.label, title, artist, album, new RoleNode(artist), resource);
                        entries.add(baseMessage);
                    }
                }
                return entries;
            }

            @NonNull
            @Override
            public List<DidlEntry> queryVideos(@NonNull Context context) {
                final List<DidlEntry> entries = new ArrayList<>();
                try (final Cursor cursor = context.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        VIDEO_PROJECTION, null, null, null)) {
                    if(cursor == null) {
                        return entries;
                    }
                    while (cursor.moveToNext()) {
                        final String id = String.valueOf(cursor.getInt(cursor.getColumnIndex(VIDEO_PROJECTION[0])));
                        final String title = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[1]));
                        final String artist = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[2]));
                        // getColumnIndexOrThrow throws IllegalArgumentException when the column is
                        // absent, unlike getColumnIndex used for the other columns, which returns
                        // -1.
                        final String filePath = cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[3]));
                        final String mimeType = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[4]));
                        final long size = cursor.getLong(cursor.getColumnIndex(VIDEO_PROJECTION[5]));
                        final String resolution = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[6]));
                        // 将 filePath 进行转换，多了内部代理的地址
                        final String url = baseUrl + filePath;

                        final MediaResource resource = new MediaResource(mimeType, size, "", null, url);
                        // Copies the RESOLUTION column text onto the resource.
                        resource.setResolutionText(resolution);

                        // Video rows become movie entries with parent "video", matching the root's
                        // video container ID.
                        final MovieDidl baseMessage = new MovieDidl(id, MediaType.VIDEO.label, title, artist, resource);
                        entries.add(baseMessage);
                    }
                }
                return entries;
            }
        }
    }
}
