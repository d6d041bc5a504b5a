/*
 * Holds one loaded media item, which is a bitmap, a movie or an animation drawable, plus an
 * optional file and the dynamic, recyclable and ready flags. Instances come only from the nested
 * Builder because the constructor is private. The static setters write a field and return the
 * value written, and because they are public a built resource can still be changed. kind records
 * which media setter ran last: 0 when none did, 1 for bitmap, 2 for movie, 3 for animation.
 */
package com.qq.ads.comm.plugin;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;

import java.io.File;

public final class MediaResource {
    private Bitmap bitmap;
    private Drawable drawable;
    private File file;
    private Movie movie;
    private int kind = 0;
    private boolean dynamic;
    private boolean recyclable;
    private boolean ready;

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public Drawable getDrawable() {
        return this.drawable;
    }

    public File getFile() {
        return this.file;
    }

    public int getKind() {
        return this.kind;
    }

    public Movie getMovie() {
        return this.movie;
    }

    public boolean isDynamic() {
        return this.dynamic;
    }

    public boolean isRecyclable() {
        return this.recyclable;
    }

    public boolean isReady() {
        return this.ready;
    }

    private MediaResource() {
    }

    public static class Builder {
        /**
         * One instance per Builder: build() returns that same object every time, so calling a with
         * method after build() changes resources already handed out.
         */
        private MediaResource resource = new MediaResource();

        public Builder withBitmap(Bitmap bitmap) {
            MediaResource.setBitmap(this.resource, bitmap);
            // kind follows only the last media setter; for example, withBitmap then withMovie
            // leaves kind 2 while the bitmap field stays set.
            MediaResource.setKind(this.resource, 1);
            return this;
        }

        public Builder withDynamic(boolean z) {
            MediaResource.setDynamic(this.resource, z);
            return this;
        }

        /**
         * Sets the file without touching kind, so a resource with only a file keeps kind 0.
         */
        public Builder withFile(File file) {
            MediaResource.setFile(this.resource, file);
            return this;
        }

        public Builder withReady(boolean z) {
            MediaResource.setReady(this.resource, z);
            return this;
        }

        public Builder withRecyclable(boolean z) {
            MediaResource.setRecyclable(this.resource, z);
            return this;
        }

        public Builder withAnimation(Animation2 animation2) {
            // The animation is stored in the drawable field, so getDrawable returns it for kind 3.
            MediaResource.setDrawable(this.resource, animation2);
            MediaResource.setKind(this.resource, 3);
            return this;
        }

        public Builder withMovie(Movie movie) {
            MediaResource.setMovie(this.resource, movie);
            MediaResource.setKind(this.resource, 2);
            return this;
        }

        public MediaResource build() {
            return this.resource;
        }
    }

    public static Bitmap setBitmap(MediaResource mediaResource, Bitmap bitmap) {
        mediaResource.bitmap = bitmap;
        return bitmap;
    }

    public static int setKind(MediaResource mediaResource, int i) {
        mediaResource.kind = i;
        return i;
    }

    public static boolean setDynamic(MediaResource mediaResource, boolean z) {
        mediaResource.dynamic = z;
        return z;
    }

    public static File setFile(MediaResource mediaResource, File file) {
        mediaResource.file = file;
        return file;
    }

    public static boolean setReady(MediaResource mediaResource, boolean z) {
        mediaResource.ready = z;
        return z;
    }

    public static boolean setRecyclable(MediaResource mediaResource, boolean z) {
        mediaResource.recyclable = z;
        return z;
    }

    public static Drawable setDrawable(MediaResource mediaResource, Drawable drawable) {
        mediaResource.drawable = drawable;
        return drawable;
    }

    public static Movie setMovie(MediaResource mediaResource, Movie movie) {
        mediaResource.movie = movie;
        return movie;
    }
}
