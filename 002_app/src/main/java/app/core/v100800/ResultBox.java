/*
 * A tag-and-value holder that implements many unrelated callback, matcher and clock interfaces.
 * Each method casts value to the type its own role needs, so only the methods matching how the
 * instance was built may be called; any other call throws ClassCastException. tag records the role
 * but only toString reads it. Roles include ranking results by timestamp plus rule delay, matching
 * byte prefixes on streams, combining several PlaybackClocks into one, building a Stetho dumpapp
 * and inspector registry, caching Lottie network files, and running a JS inspector's pause loop.
 */
package app.core.v100800;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.airbnb.lottie.network.FileExtension;
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl;
import com.facebook.stetho.inspector.protocol.module.CSS;
import com.facebook.stetho.inspector.protocol.module.Console;
import com.facebook.stetho.inspector.protocol.module.DOM;
import com.facebook.stetho.inspector.protocol.module.DOMStorage;
import com.facebook.stetho.inspector.protocol.module.Database;
import com.facebook.stetho.inspector.protocol.module.HeapProfiler;
import com.facebook.stetho.inspector.protocol.module.Inspector;
import com.facebook.stetho.inspector.protocol.module.Network;
import com.facebook.stetho.inspector.protocol.module.Page;
import com.facebook.stetho.inspector.protocol.module.Profiler;
import com.facebook.stetho.inspector.protocol.module.Worker;
import com.heytap.mspsdk.log.MspLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JSInspector;
import org.brivirel.bridge.JSInspectorDelegate;
import org.brivirel.bridge.JavaVoidCallback;
import org.brivirel.inspector.Input;
import org.brivirel.inspector.InspectorImpl;
import org.brivirel.inspector.reflect.Method;
import org.brivirel.render.PageException;
import org.brivirel.render.RootView;
import org.brivirel.render.jsruntime.JsThread;

public final class ResultBox implements AnimationBackendProvider, AnimationInfo, Source2, IndexLookup, ElementListener, EventReporter, ObjectMatcher, PlaybackClock, ListToModelMapper, StreamMatcher, JSInspectorDelegate, ResultCondition, Releasable, ConsoleListener, JavaVoidCallback {
    /**
     * Role code set by the constructor: the ranked-results constructor uses 25, the weak-callback
     * one 1, and the delegating ones 7, 8 and 12.
     */
    public int tag;
    /**
     * The role's payload; its runtime type differs per role and every method casts it without a
     * check.
     */
    public Object value;

    /**
     * Builds one RankedResult per list entry, keyed by the entry's timestamp plus the largest
     * positive position among its rules that accept the node, times 1,000,000. For example,
     * timestamp 5,000 with a best position of 3 gives 3,005,000. If no rule accepts, the key is
     * the bare timestamp. A null list leaves value null.
     */
    public ResultBox(ArrayList arrayList, RootEventNode rootEventNode) {
        this.tag = 25;
        if (arrayList != null) {
            this.value = new RankedResult[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                long j = 0;
                ResultBase resultBase = (ResultBase) arrayList.get(i);
                for (PlaybackClock2 playbackClock2 : resultBase.rules) {
                    if (playbackClock2.canReuseBuffer(resultBase, rootEventNode, rootEventNode)) {
                        long currentPosition = playbackClock2.getCurrentPosition();
                        if (currentPosition > j) {
                            j = currentPosition;
                        }
                    }
                }
                ((RankedResult[]) this.value)[i] = new RankedResult(resultBase, resultBase.getTimestamp() + j * 1000000L);
            }
            // Sorts in place, so getItem2 indexes the sorted order, not the input list's order.
            Arrays.sort((RankedResult[]) this.value, new IndexedComparator(2, this));
        }
    }

    public ResultBox(int i, Object obj) {
        this.tag = i;
        this.value = obj;
    }

    /**
     * Holds the callback only weakly, so this box does not keep it reachable.
     */
    public ResultBox(ControllerCallback controllerCallback) {
        this.tag = 1;
        this.value = new WeakReference(controllerCallback);
    }

    public ResultBox(ResultSender resultSender) {
        this(7, resultSender);
    }

    public ResultBox(com.facebook.stetho.inspector.elements.b bVar) {
        this(8, bVar);
    }

    public ResultBox(SessionOwner sessionOwner) {
        this(12, sessionOwner);
    }

    /**
     * Strips every non-word character from the key, so a/b.json becomes lottie_cache_abjson. It
     * then appends the temporary extension when z is true, else the final one.
     */
    public static String buildCacheFileName(String str, FileExtension animationFileExtension, boolean z) {
        StringBuilder str2 = new StringBuilder("lottie_cache_").append(str.replaceAll("\\W+", ""));
        str2.append(z ? animationFileExtension.tempExtension() : animationFileExtension.extension);
        return str2.toString();
    }

    /**
     * Copies at most 250 rows into one flat, row-major list of strings with columnCount entries
     * per row, so a reader splits it by columnNames.size(). Numbers are turned into strings, nulls
     * stay null, and blobs become text only if short and pure ASCII.
     */
    public static SqlQueryResult readCursor(Cursor cursor) {
        int i = 0;
        SqlQueryResult queryResult = new SqlQueryResult();
        queryResult.columnNames = Arrays.asList(cursor.getColumnNames());
        List arrayList = new ArrayList();
        int columnCount = cursor.getColumnCount();
        // The cap is checked before moveToNext. When it ends the loop, the cursor is not moved
        // again and so is not after last, which adds the truncation entries below.
        while (i < 250 && cursor.moveToNext()) {
            for (int i2 = 0; i2 < columnCount; i2++) {
                String str;
                // Cases are Cursor's field type codes: 0 null, 1 integer, 2 float, 3 string, 4
                // blob.
                switch (cursor.getType(i2)) {
                    case 0:
                        arrayList.add(null);
                        break;
                    case 1:
                        arrayList.add(String.valueOf(cursor.getLong(i2)));
                        break;
                    case 2:
                        arrayList.add(String.valueOf(cursor.getDouble(i2)));
                        break;
                    case 3:
                        arrayList.add(cursor.getString(i2));
                        break;
                    case 4:
                        byte[] blob = cursor.getBlob(i2);
                        str = "{blob}";
                        // small blobs made only of ASCII bytes are shown as text
                        if (blob.length <= 512) {
                            int length = blob.length;
                            int i3 = 0;
                            while (i3 < length) {
                                // Masking with -128 keeps only the byte's top bit, so any byte
                                // above 127 is non-zero and ends the scan early.
                                if ((blob[i3] & -128) == 0) {
                                    i3++;
                                } else {
                                    break;
                                }
                            }
                            // True only if the scan reached the end. A 512-byte blob of plain text
                            // becomes a string; one byte above 127 keeps it as {blob}.
                            if (i3 >= length) {
                                try {
                                    str = new String(blob, "US-ASCII");
                                } catch (UnsupportedEncodingException e) {
                                    str = "{blob}";
                                }
                            }
                        }
                        arrayList.add(str);
                        break;
                    default:
                        arrayList.add(cursor.getString(i2));
                        break;
                }
            }
            i++;
        }
        // Appends one {truncated} entry per column, forming one extra row that marks unread data;
        // i is reused as the column counter.
        if (!cursor.isAfterLast()) {
            for (i = 0; i < columnCount; i++) {
                arrayList.add("{truncated}");
            }
        }
        queryResult.values = arrayList;
        return queryResult;
    }

    /**
     * Matches by value.equals, so value must be non-null.
     */
    @Override
    public final boolean equalsValue(Object obj) {
        return this.value.equals(obj);
    }

    /**
     * Reads exactly as many bytes as the stored prefix. It matches only if that single read filled
     * the buffer and the bytes are equal, so a short read counts as no match.
     */
    @Override
    public final boolean matchesStream(RewindableInputStream rewindableInputStream) throws IOException {
        int length = ((byte[]) this.value).length;
        byte[] bArr = new byte[length];
        return rewindableInputStream.read(bArr) == length && Arrays.equals(bArr, (byte[]) this.value);
    }

    /**
     * Treats value as an array of clocks. Each pass asks every clock whose duration equals the
     * combined minimum, or is at most j, to become ready. With durations 10 and 30 and j 15, only
     * the first is asked. Returns whether any pass made progress.
     */
    @Override
    public final boolean isReady(long j) {
        boolean z = false;
        while (true) {
            long duration = getDuration();
            // getDuration here is this box's own minimum; Long.MIN_VALUE means no clock reports a
            // duration, so nothing more can advance.
            if (duration == Long.MIN_VALUE) {
                return z;
            }
            boolean z2 = false;
            for (PlaybackClock playbackClock : (PlaybackClock[]) this.value) {
                long duration2 = playbackClock.getDuration();
                if (duration2 == duration || (duration2 != Long.MIN_VALUE && duration2 <= j)) {
                    z2 |= playbackClock.isReady(j);
                }
            }
            z |= z2;
            // A pass with no progress ends the loop; otherwise durations are recomputed and the
            // pass repeats.
            if (!z2) {
                return z;
            }
        }
    }

    @Override
    public final void release() {
    }

    /**
     * Forwards the position to every clock in array order.
     */
    @Override
    public final void seek(long j) {
        for (PlaybackClock seek : (PlaybackClock[]) this.value) {
            seek.seek(j);
        }
    }

    /**
     * Builds a new ResultSender from the one held in value. The dumpapp plugins go behind a
     * protocol-prefix matcher and two HTTP request-line matchers; the inspector modules, with
     * default helpers for unset options, are registered last behind a MatchAllMatcher.
     */
    public final ResultSender createInspectorRegistry() {
        ResultSender resultSender = new ResultSender((Context) ((ResultSender) this.value).context, 25);
        Context context = (Context) ((ResultSender) this.value).appContext;
        NamedListBuilder pluginList = new NamedListBuilder(0);
        com.facebook.stetho.dumpapp.plugins.b bVar = new com.facebook.stetho.dumpapp.plugins.b(context, 2);
        pluginList.add(bVar, bVar.getName());
        com.facebook.stetho.dumpapp.plugins.b bVar2 = new com.facebook.stetho.dumpapp.plugins.b(context);
        pluginList.add(bVar2, bVar2.getName());
        pluginList.add(new CrashPlugin(), "crash");
        com.facebook.stetho.dumpapp.plugins.b bVar3 = new com.facebook.stetho.dumpapp.plugins.b(context, 1);
        pluginList.add(bVar3, bVar3.getName());
        pluginList.built = true;
        ArrayList list = pluginList.items;
        if (list != null) {
            DumpCommandRunner dumper = new DumpCommandRunner(list);
            // One dumper serves three matchers. The first uses the handler class's own prefix; the
            // GET and POST request lines share a single MultiHandler.
            resultSender.register(new ResultBox(11, com.facebook.stetho.dumpapp.a_2.c), new com.facebook.stetho.dumpapp.a_2(dumper));
            MultiHandler httpHandler = new MultiHandler(dumper);
            resultSender.register(new ResultBox(11, "GET /dumpapp".getBytes()), httpHandler);
            resultSender.register(new ResultBox(11, "POST /dumpapp".getBytes()), httpHandler);
        }
        ResultSender resultSender2 = (ResultSender) this.value;
        ModuleListBuilder moduleList = new ModuleListBuilder((Context) resultSender2.appContext);
        moduleList.addModule(new Console());
        // Unset builder options fall back to defaults built from the application, as the REPL
        // factory and files provider do below.
        DocumentProviderFactory providerFactory = (DocumentProviderFactory) (Object) moduleList.documentProviderFactory;
        Application application = (Application) moduleList.application;
        if (providerFactory == null) {
            providerFactory = new DocumentProviderFactory(application);
        }
        com.facebook.stetho.inspector.elements.b document = new com.facebook.stetho.inspector.elements.b(providerFactory);
        moduleList.addModule(new DOM(document));
        moduleList.addModule(new CSS(document));
        moduleList.addModule(new DOMStorage(application));
        moduleList.addModule(new HeapProfiler());
        moduleList.addModule(new Inspector());
        moduleList.addModule(new Network(application));
        moduleList.addModule(new Page(application));
        moduleList.addModule(new Profiler());
        Flag2 flag2 = (Flag2) moduleList.replFactory;
        if (flag2 == null) {
            flag2 = new MultiHandler(11, application);
        }
        moduleList.addModule(new com.facebook.stetho.inspector.protocol.module.Runtime(flag2));
        moduleList.addModule(new Worker());
        Database database = new Database();
        List drivers = (List) (Object) moduleList.databaseDrivers;
        boolean hasSqliteDriver = false;
        if (drivers != null) {
            for (DbDriver driver : (List<DbDriver>) drivers) {
                database.a_3.add(driver);
                if (driver instanceof SqliteDbDriver) {
                    hasSqliteDriver = true;
                }
            }
        }
        // A default SQLite driver is added only when the caller supplied none and did not set
        // excludeSqliteDriver, so a caller's SQLite driver is not joined by the default one.
        if (!hasSqliteDriver && !moduleList.excludeSqliteDriver) {
            ContextHolder filesProvider = (ContextHolder) (Object) moduleList.filesProvider;
            if (filesProvider == null) {
                filesProvider = new ContextHolder(application);
            }
            SqliteDbDriver sqliteDriver = new SqliteDbDriver(application, filesProvider, new DefaultConnectionProvider());
            database.a_3.add(sqliteDriver);
        }
        moduleList.addModule(database);
        moduleList.addModule(new Input());
        NamedListBuilder modules = (NamedListBuilder) moduleList.modules;
        modules.built = true;
        ArrayList moduleItems = modules.items;
        if (moduleItems != null) {
            // MatchAllMatcher accepts any stream, making the inspector modules the catch-all
            // entry.
            resultSender.register(new MatchAllMatcher(), new DccEventTarget((Context) ((ResultSender) this.value).context, moduleItems));
        }
        return resultSender;
    }

    /**
     * Returns the i-th result in sorted order. It is null when the box was built from a null list,
     * and it throws when i is out of range.
     */
    public final ResultBase getItem2(int i) {
        if (((RankedResult[]) this.value) == null) {
            return null;
        }
        return ((RankedResult[]) this.value)[i].result;
    }

    public final Message obtainMessage2(int i, Object obj) {
        return ((Handler) this.value).obtainMessage(i, obj);
    }

    /**
     * Applies a pending batch of element-tree changes to the document. With no changes it only
     * ends the provider's update mode. Otherwise it walks the tree from each new root, collects
     * and sorts ids, unmaps them, replays every changed element, commits, and logs the elapsed
     * time.
     */
    public final void updateDocumentTree() {
        com.facebook.stetho.inspector.elements.b bVar = (com.facebook.stetho.inspector.elements.b) this.value;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        DccEventTarget g = bVar.g();
        boolean empty = ((Map) g.changes).isEmpty();
        if (empty) {
            EntryProvider entryProvider = (EntryProvider) g.document;
            // An empty batch must close an update already in progress; calling this outside one
            // throws IllegalStateException.
            if (entryProvider.inUpdate) {
                entryProvider.inUpdate = false;
            } else {
                throw new IllegalStateException();
            }
        } else {
            List arrayList = new ArrayList();
            ElementIndexer elementIndexer = new ElementIndexer(bVar, g, arrayList);
            ArrayDeque arrayDeque = new ArrayDeque();
            for (Object next : (Set) g.elements) {
                ObjectListTuple p = g.getElementInfo(next);
                // Seeds the walk with every non-root element that has no parent, queued twice so
                // that it pairs with itself.
                if (next != ((EntryProvider) g.document).root && p != null && p.second == null) {
                    arrayDeque.add(next);
                    arrayDeque.add(next);
                }
            }
            // queue holds (element, parent) pairs; a root is queued with itself as parent
            while (!arrayDeque.isEmpty()) {
                Object next = arrayDeque.remove();
                Object remove = arrayDeque.remove();
                // A self-paired entry is a seed, so its expected parent becomes null.
                if (next == remove) {
                    remove = null;
                }
                ObjectListTuple p2 = g.getElementInfo(next);
                // Visits an element only if its recorded parent equals the one it was reached
                // from; children are then queued as (child, this element) pairs.
                if (p2 != null && p2.second == remove) {
                    elementIndexer.store(next);
                    ObjectListTuple p3 = ((EntryProvider) g.document).getElementInfo(next);
                    if (p3 != null) {
                        List list = p3.items;
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            arrayDeque.add(list.get(i));
                            arrayDeque.add(next);
                        }
                    }
                }
            }
            // The collected list is sorted, then a second indexer over the same list processes
            // every changed element.
            Collections.sort(arrayList);
            elementIndexer = new ElementIndexer(bVar, arrayList, g);
            for (Object store : ((Map) g.changes).keySet()) {
                elementIndexer.store(store);
            }
            int size2 = arrayList.size();
            // Removes each id from both directions of the map while holding the lock, then reports
            // the unmapping after releasing it. Ids already absent are skipped.
            for (int i2 = 0; i2 < size2; i2++) {
                IdMapper idMapper = bVar.c;
                int intValue = (Integer) arrayList.get(i2);
                Object removed;
                synchronized (idMapper.lock) {
                    removed = idMapper.idToObject.get(intValue);
                    if (removed == null) {
                        continue;
                    }
                    idMapper.idToObject.remove(intValue);
                    idMapper.objectToId.remove(removed);
                }
                idMapper.onUnmapped(removed);
            }
            com.facebook.stetho.inspector.elements.a_2 aVar = new com.facebook.stetho.inspector.elements.a_2(bVar, g);
            for (Object store2 : ((Map) g.changes).keySet()) {
                aVar.store(store2);
            }
            g.commit();
        }
        long elapsedRealtime2 = SystemClock.elapsedRealtime() - elapsedRealtime;
        Object[] objArr = new Object[2];
        objArr[0] = Long.toString(elapsedRealtime2);
        // The suffix marks an empty batch, for example Document.updateTree() completed in 3 ms (no
        // changes).
        objArr[1] = empty ? " (no changes)" : "";
        String format = String.format(Locale.US, "Document.updateTree() completed in %s ms%s", objArr);
        // Level 3 is Log.DEBUG, so the timing is printed only when that level is enabled.
        if (StethoLog.isLoggable(3)) {
            Log.println(Log.DEBUG, "stetho", format);
        }
    }

    /**
     * Sets result to true only for code 0 and always stores the raw code under errorCode. It then
     * delivers the same bundle to the target, with the from value read from the extractor bundle.
     */
    public final void finishWithResult(int i) {
        ((Bundle) ((HardDecodeTask) this.value).codecRef).putBoolean("result", i == 0);
        ((Bundle) ((HardDecodeTask) this.value).codecRef).putInt("errorCode", i);
        ((ActionHost) ((HardDecodeTask) this.value).target).deliverResult((Bundle) ((HardDecodeTask) this.value).codecRef, ((Bundle) ((HardDecodeTask) this.value).extractorRef).getString("from"));
    }

    /**
     * Returns lottie_network_cache under the app's cache directory. A plain file with that name is
     * deleted first, so that mkdirs can create the directory.
     */
    public final File getNetworkCacheDir() {
        ContextHolder contextHolder = (ContextHolder) this.value;
        File file = new File(contextHolder.context.getCacheDir(), "lottie_network_cache");
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Copies the stream in 1 KB chunks into the temporary-extension file, overwriting any existing
     * one, and returns that file. The outer finally closes the input even when opening the output
     * fails; the inner finally closes the output even when copying fails.
     */
    public final File writeTempCacheFile(String str, InputStream inputStream, FileExtension fileExtension) throws IOException {
        String fileName = buildCacheFileName(str, fileExtension, true);
        File file = new File(getNetworkCacheDir(), fileName);
        try {
            OutputStream outputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
        return file;
    }

    /**
     * The index comes from the object itself, so obj must be an ImageResult.
     */
    @Override
    public final int indexOf(Object obj) {
        return ((ImageResult) obj).getIndex();
    }

    /**
     * Takes and at once releases value's monitor, so the call returns only after any thread
     * holding it has let go.
     */
    public final void lockValue() {
        synchronized (((SyncTarget) this.value)) {
        }
    }

    /**
     * getClass only dereferences value, so the sole effect is a failure when value is null or not
     * a ServiceProvider; onRemove and onUpdate behave the same.
     */
    @Override
    public final void onAdd(MediaSource2 mediaSource2) {
        ((ServiceProvider) this.value).getClass();
    }

    @Override
    public final void onRemove(MediaSource2 mediaSource2) {
        ((ServiceProvider) this.value).getClass();
    }

    public final void sendEmpty(int i) {
        ((Handler) this.value).sendEmptyMessage(i);
    }

    @Override
    public final int size() {
        return ((AnimatedBackend) this.value).animatedImage.size();
    }

    @Override
    public final int getFrameCount() {
        return ((AnimatedBackend) this.value).animatedImage.getFrameCount();
    }

    /**
     * Reads a precomputed per-frame duration; an i outside the array throws.
     */
    @Override
    public final int getFrameDuration(int i) {
        return ((AnimatedBackend) this.value).frameDurations[i];
    }

    @Override
    public final long getStepSize() {
        return 1;
    }

    /**
     * Must run on a JsThread, since the current thread is cast to one. With no root view it only
     * logs.
     */
    @Override
    public final void invoke(JSArray jSArray) {
        Log.d("TestEnv", "testEnv: ");
        RootView rootView = ((JsThread) Thread.currentThread()).d();
        if (rootView != null) {
            try {
                // The reload flag is set before the reload call, and a PageException from either
                // call is logged, not rethrown.
                rootView.setReload(true);
                // reloads the current package
                rootView.s();
            } catch (PageException e) {
                Log.e("TestEnv", "invoke reloadPackage: ", e);
            }
        }
    }

    /**
     * Takes the minimum duration across clocks and skips Long.MIN_VALUE. Durations 40, MIN_VALUE
     * and 25 give 25. An empty array, or one where every clock reports MIN_VALUE, gives MIN_VALUE.
     */
    @Override
    public final long getDuration() {
        long j = Long.MAX_VALUE;
        for (PlaybackClock duration : (PlaybackClock[]) this.value) {
            long duration2 = duration.getDuration();
            if (duration2 != Long.MIN_VALUE) {
                j = Math.min(j, duration2);
            }
        }
        return j == Long.MAX_VALUE ? Long.MIN_VALUE : j;
    }

    /**
     * Posts the response as message 2, with the session id in arg1 and the text as obj, so the
     * handler's own thread processes it.
     */
    @Override
    public final void onResponse(JSInspector jSInspector, String str) {
        LogHelper.logWithPrefix("onResponse messageStr: ", str, "V8Inspector");
        ((InspectorImpl) this.value).d.obtainMessage(2, jSInspector.getSessionId(), 0, str).sendToTarget();
    }

    /**
     * Returns the first entry whose id equals the id held by value, or null for a null, empty or
     * unmatched list; TextUtils.equals treats two nulls as equal.
     */
    @Override
    public final ListModel toModel(List list) {
        if (!(list == null || list.isEmpty())) {
            for (ListModel listModel : (List<ListModel>) list) {
                if (TextUtils.equals(listModel.id, ((com.heytap.mspsdk.core.b) this.value).b_2)) {
                    MspLog.iIgnore("ApiProxy", "filter target = " + listModel);
                    return listModel;
                }
            }
        }
        return null;
    }

    /**
     * Posts what -1, the value runMessageLoopOnPause breaks on; nothing is sent unless a paused
     * looper was recorded.
     */
    @Override
    public final void quitMessageLoopOnPause(JSInspector jSInspector) {
        Log.d("V8Inspector", "quitMessageLoopOnPause");
        if (((InspectorImpl) this.value).p != null) {
            ((InspectorImpl) this.value).c.obtainMessage(-1, 0, 0, null).sendToTarget();
        }
    }

    /**
     * Runs a nested message loop on the current thread while paused. It pulls messages from the
     * queue through the reflective InspectorImpl.E, dispatches them, and recycles each through
     * InspectorImpl.F. It stops on a -1 message, a null message, or a what 12 message.
     */
    @Override
    public final void runMessageLoopOnPause(JSInspector jSInspector) {
        Method method;
        Log.d("V8Inspector", "runMessageLoopOnPause");
        ((InspectorImpl) this.value).p = Looper.myLooper();
        if (((InspectorImpl) this.value).p == null) {
            Log.d("V8Inspector", "mPausedLooper == null");
            return;
        }
        MessageQueue myQueue = Looper.myQueue();
        Message message2;
        while (true) {
            method = InspectorImpl.E;
            Object[] objArr = new Object[0];
            java.lang.reflect.Method nextMethod = method.a;
            Object next = null;
            if (nextMethod != null) {
                try {
                    next = nextMethod.invoke(myQueue, objArr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            message2 = (Message) next;
            if (message2 == null) {
                Log.d("V8Inspector", "msg == null");
                return;
            }
            message2.getCallback();
            message2.getCallback();
            if (message2.what == -1) {
                break;
            }
            Handler target = message2.getTarget();
            if (target != null) {
                // On what 12 it dispatches a fresh what 17 message to the same handler and
                // re-posts 12. It then returns without recycling the message it pulled.
                if (message2.what == 12) {
                    ((InspectorImpl) this.value).getClass();
                    Message obtain = Message.obtain();
                    obtain.what = 17;
                    target.dispatchMessage(obtain);
                    target.sendEmptyMessage(12);
                    return;
                }
                Log.d("V8Inspector", "msg.what = " + message2.what);
                target.dispatchMessage(message2);
            }
            method = InspectorImpl.F;
            Object[] objArr2 = new Object[0];
            java.lang.reflect.Method recycleMethod = method.a;
            if (recycleMethod != null) {
                try {
                    recycleMethod.invoke(message2, objArr2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The -1 quit message is recycled as well before the method returns.
        method = InspectorImpl.F;
        Object[] objArr3 = new Object[0];
        java.lang.reflect.Method recycleMethod = method.a;
        if (recycleMethod != null) {
            try {
                recycleMethod.invoke(message2, objArr3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("V8Inspector", "PAUSE_QUIT");
    }

    /**
     * Compares the stored string with the node's key, read under the node's monitor. A null node
     * never matches, and a null key gives false.
     */
    @Override
    public final boolean matchesKey(ResultBase resultBase, EventNode eventNode, EventNode eventNode2) {
        if (eventNode == null) {
            return false;
        }
        String expected = (String) this.value;
        String key;
        synchronized (eventNode) {
            key = eventNode.key;
        }
        return expected.equals(key);
    }

    @Override
    public final String toString() {
        // Only tag 26 has a custom form, "tag:" followed by the stored string; every other tag
        // uses Object.toString.
        switch (this.tag) {
            case 26:
                return "tag:" + ((String) this.value);
            default:
                return super.toString();
        }
    }

    @Override
    public final LeakGuard getItem(int i) {
        return null;
    }

    /**
     * Appends each name/value pair as a CSS property of the collector's matched rule in call
     * order; repeated names are appended, not merged.
     */
    @Override
    public final void reportEvent(String str, String str2, boolean z) {
        CssPropertyEntry entry = new CssPropertyEntry(0);
        entry.name = str;
        entry.value = str2;
        ((CssRuleCollector) this.value).matchedRule.style.cssProperties.add(entry);
    }

    @Override
    public final void onUpdate(MediaSource2 mediaSource2) {
        ((ServiceProvider) this.value).getClass();
    }

    /**
     * Creates the AnimationUtil on first use and caches it on the factory, so later backends share
     * that instance.
     */
    @Override
    public final AnimatedBackend createAnimation(AdUtils adUtils, Rect rect) {
        AnimatedFactoryV2Impl animatedFactoryV2Impl = (AnimatedFactoryV2Impl) this.value;
        if (animatedFactoryV2Impl.g == null) {
            animatedFactoryV2Impl.g = new AnimationUtil();
        }
        return new AnimatedBackend(animatedFactoryV2Impl.g, adUtils, rect, ((AnimatedFactoryV2Impl) this.value).d);
    }

    /**
     * Applies the same minimum rule as getDuration to positions: MIN_VALUE entries are skipped,
     * and MIN_VALUE is returned when none remain.
     */
    @Override
    public final long getPosition() {
        long j = Long.MAX_VALUE;
        for (PlaybackClock position : (PlaybackClock[]) this.value) {
            long position2 = position.getPosition();
            if (position2 != Long.MIN_VALUE) {
                j = Math.min(j, position2);
            }
        }
        return j == Long.MAX_VALUE ? Long.MIN_VALUE : j;
    }
}
