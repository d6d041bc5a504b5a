/*
 * Stores entries in pending until a store is attached; after that, reads consult pending first and
 * then the store's entries, and writes update pending and tag the store's entries with this map's
 * version. attach reconciles pending with a new store; flush copies the versioned view back into
 * pending and detaches. All store access goes through the source field, so the state of source
 * decides which path every method takes.
 */
package app.core.v100800;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;

// Map of local changes layered over a shared versioned store once one is attached.
public final class DiffMap extends AbstractMap {
   /**
    * With no store attached this is the whole map; with one attached it holds keys that differ
    * from the store, including removedMarker for keys absent from it.
    */
   public final LinkedHashMap pending = new LinkedHashMap<>();
   public EntrySetView entrySetCache;
   /**
    * Version this map uses when recording entries in, or marking entries of, the store.
    */
   public int version;
   public VersionedStore source;

   /**
    * Gives pending directly when detached; otherwise builds a new overlay view on each call.
    */
   public final AbstractMap viewMap() {
      VersionedStore source = this.source;
      if (source == null) {
         return pending;
      } else {
         return new OverlayMapView(this, source);
      }
   }

   /**
    * Gives pending when detached; otherwise builds a view of the store as seen at this map's
    * version.
    */
   public final AbstractMap sourceView() {
      VersionedStore source = this.source;
      if (source == null) {
         return pending;
      } else {
         return new VersionMapView(source, version);
      }
   }

   /**
    * Requires an attached store, because it reads source.entries without a null check; put and
    * remove call it only on that path.
    */
   public final void writeEntry(Object key, Object value) {
      VersionedEntry sourceEntry = (VersionedEntry)((Map)source.entries).get(key);
      Map pendingMap = pending;
      int version = this.version;
      // Key unknown to the store: the value stays local and the store records removedMarker for
      // this version.
      if (sourceEntry == null) {
         pendingMap.put(key, value);
         VersionedStore source = this.source;
         source.record(key, source.removedMarker, version, false);
      } else if (Objects.equals(sourceEntry.value, value)) {
         version = this.version;
         if (!sourceEntry.versions.contains(version)) {
            pendingMap.remove(key);
         } else {
            pendingMap.put(key, value);
         }

      } else {
         // Different value: the store entry is marked with this version and the new value is kept
         // locally.
         sourceEntry.markVersion(version, false);
         pendingMap.put(key, value);
      }
   }

   // Copies the store's view into the local map and detaches the store.
   public final void flush() {
      VersionedStore source = this.source;
      if (source != null) {
         // Locks the store while its view is copied, so the copy matches one state of it.
         synchronized(source) {
            Iterator iterator = this.sourceView().entrySet().iterator();

            while(iterator.hasNext()) {
               Entry entry = (Entry)iterator.next();
               this.pending.put(entry.getKey(), entry.getValue());
            }

         }

         // After detaching, reads and writes use pending alone.
         this.source = null;
      }
   }

   /**
    * A store already attached is flushed first, so its view is kept in pending before the swap.
    */
   public final void attach(VersionedStore newSource) {
      if (this.source != null) {
         this.flush();
      }

      Map pendingMap = this.pending;
      if (!newSource.initialized) {
         // First attachment: move all local entries into the store.
         Iterator iterator = pendingMap.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            newSource.record(entry.getKey(), entry.getValue(), this.version, true);
         }

         pendingMap.clear();
         newSource.initialized = true;
      } else {
         // The store already holds data: each local key it lacks is recorded there as
         // removedMarker.
         Iterator iterator = pendingMap.keySet().iterator();

         while(iterator.hasNext()) {
            Object key = iterator.next();
            if (!((Map)newSource.entries).containsKey(key)) {
               newSource.record(key, newSource.removedMarker, this.version, false);
            }
         }

         iterator = ((Map)newSource.entries).keySet().iterator();

         while(iterator.hasNext()) {
            Object key = iterator.next();
            VersionedEntry sourceEntry = (VersionedEntry)((Map)newSource.entries).get(key);
            // A store key with no local entry becomes removedMarker locally, and its store entry
            // is marked with this version.
            if (!pendingMap.containsKey(key)) {
               pendingMap.put(key, newSource.removedMarker);
               sourceEntry.markVersion(this.version, false);
            } else if (Objects.equals(sourceEntry.value, pendingMap.get(key))) {
               int version = this.version;
               if (!sourceEntry.versions.contains(version)) {
                  pendingMap.remove(key);
               }
            } else {
               sourceEntry.markVersion(this.version, false);
            }
         }
      }

      this.source = newSource;
   }

   @Override
   public final Set entrySet() {
      // Detached maps expose pending's own entry set; attached maps reuse one cached EntrySetView.
      if (this.source == null) {
         return pending.entrySet();
      } else {
         EntrySetView cache = entrySetCache;
         if (cache == null) {
            cache = new EntrySetView(1, this);
            entrySetCache = cache;
         }

         return cache;
      }
   }

   @Override
   public final Object get(Object key) {
      VersionedStore source = this.source;
      Map pendingMap = this.pending;
      if (source == null) {
         return pendingMap.get(key);
      } else if (pendingMap.containsKey(key)) {
         return pendingMap.get(key);
      } else {
         VersionedEntry sourceEntry = (VersionedEntry)((Map)this.source.entries).get(key);
         Object result;
         if (sourceEntry == null) {
            result = null;
         } else {
            result = sourceEntry.value;
         }

         return result;
      }
   }

   @Override
   public final Object put(Object key, Object value) {
      if (this.source == null) {
         return pending.put(key, value);
      } else {
         // Reads the current value before writing, so the previous value is returned as Map.put
         // requires.
         Object returnValue = this.get(key);
         this.writeEntry(key, value);
         return returnValue;
      }
   }

   @Override
   public final Object remove(Object key) {
      if (this.source == null) {
         return pending.remove(key);
      } else {
         Object returnValue = this.get(key);
         // Removal is recorded as writing removedMarker rather than deleting the key.
         this.writeEntry(key, this.source.removedMarker);
         return returnValue;
      }
   }
}
