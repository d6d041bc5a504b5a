/*
 * Base for a media source shared by several listeners. prepareSource registers a listener. For the
 * first listener it stores the source and calls onSourcePrepared; later listeners get the stored
 * timeline right away if one exists. setSourceInfo stores a new timeline and extra object and
 * pushes them to every listener. When removeListener empties the list, the stored state is cleared
 * and onListenersEmpty runs, so the next prepareSource starts fresh. Event listeners are kept
 * separately in a dispatcher, each paired with its Handler.
 */
package app.core.v100800;

import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class StatefulSource {
    public MediaSource source;
    public Timeline sourceInfo;
    public Object sourceExtra;
    public final ArrayList listeners = new ArrayList(1);
    public final MediaEventDispatcher eventDispatcher = new MediaEventDispatcher();

    public final void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        MediaEventDispatcher eventDispatcher = this.eventDispatcher;
        eventDispatcher.getClass();
        // Rejects a null handler or a null listener before anything is added.
        Assertions.checkArgument(handler != null && eventListener != null);
        HandlerHolder handlerHolder = new HandlerHolder(handler, eventListener);
        eventDispatcher.listeners.add(handlerHolder);
    }

    public abstract MediaPeriod createMediaRequest(MediaPeriodId mediaPeriodId, Allocator allocator);

    public final MediaEventDispatcher newEventDispatcher(MediaPeriodId mediaPeriodId) {
        // Builds a dispatcher for the given period over this source's event listeners.
        return new MediaEventDispatcher(this.eventDispatcher.listeners, 0, mediaPeriodId, 0L);
    }

    public abstract void onListenersEmpty();

    public abstract void onSourceChanged(MediaPeriod mediaPeriod);

    public abstract void onSourcePrepared(MediaSource mediaSource, boolean z);

    public abstract void onSourceReleased();

    public final void prepareSource(MediaSource mediaSource, boolean z, MediaSourceListener sourceListener) {
        MediaSource mediaSource2 = this.source;
        // Only the source already stored, or any source when none is stored, passes this check. A
        // different source fails.
        Assertions.checkArgument(mediaSource2 == null || mediaSource2 == mediaSource);
        this.listeners.add(sourceListener);
        if (this.source == null) {
            this.source = mediaSource;
            onSourcePrepared(mediaSource, z);
            return;
        }
        Timeline timeline = this.sourceInfo;
        if (timeline != null) {
            // A listener that joins before any timeline is set gets nothing here and waits for
            // setSourceInfo.
            sourceListener.onSourceInfoRefreshed(this, timeline, this.sourceExtra);
        }
    }

    public final void setSourceInfo(Timeline timeline, Object obj) {
        this.sourceInfo = timeline;
        this.sourceExtra = obj;
        for (MediaSourceListener sourceListener : (ArrayList<MediaSourceListener>) this.listeners) {
            sourceListener.onSourceInfoRefreshed(this, timeline, obj);
        }
    }

    public final void removeListener(MediaSourceListener sourceListener) {
        ArrayList arrayList = this.listeners;
        // add does not check for duplicates, so a listener added twice must be removed twice
        // before the list empties and the state is cleared.
        arrayList.remove(sourceListener);
        if (arrayList.isEmpty()) {
            this.source = null;
            this.sourceInfo = null;
            this.sourceExtra = null;
            onListenersEmpty();
        }
    }

    public final void removeEventListener(MediaSourceEventListener eventListener) {
        CopyOnWriteArrayList copyOnWriteArrayList = this.eventDispatcher.listeners;
        // CopyOnWriteArrayList iterates over a snapshot, so removing during the loop is allowed.
        // Every holder whose listener is this same object is removed.
        for (HandlerHolder handlerHolder : (CopyOnWriteArrayList<HandlerHolder>) copyOnWriteArrayList) {
            if (handlerHolder.listener == eventListener) {
                copyOnWriteArrayList.remove(handlerHolder);
            }
        }
    }
}
