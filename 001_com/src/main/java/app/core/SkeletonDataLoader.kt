/*
 * Loads Spine skeleton data into native memory from a folder, or from a zip archive that is either
 * downloaded into a file cache or opened from a local URI, and shares one native handle per
 * SkeletonKey. fetchOrCreate checks the shared instance map first. On a hit it raises the use
 * count and wraps the result in a new task. On a miss it hands out a single pending task per key.
 * readZipEntries parses an archive, passes the atlas and skeleton buffers to createSkeletonData,
 * stores page bitmaps in the texture map and registers the handle with one user. createTexture
 * serves pages from that map or reads them from a folder, and release takes back one use and
 * destroys the native data at zero.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import app.core.v100800.Result2
import app.core.v100800.SkeletonData
import app.core.v100800.SkeletonKey
import app.core.v100800.SpineCacheEntry as InstanceHolder
import app.core.v100800.SpineFolderLoader as UriLoadCallable
import app.core.v100800.SpineLoaderUtils
import app.core.v100800.TaskQueue as LoadTask
import com.nearme.spine.Skeleton
import com.nearme.spine.SpineException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object SkeletonDataLoader {

    /**
     * Read only when loadFromZip first builds the loader; later changes do not reach an existing
     * loader.
     */
    private var fetcher: Fetcher? = null

    /**
     * Like fetcher, used only when the loader is first built.
     */
    private var cache: Cache2? = null

    /**
     * Built once under the object lock on the first HTTP zip load and reused for all later ones.
     */
    private var loader: SkeletonCacheLoader? = null

    /**
     * Native handles with their use counts, keyed by SkeletonKey; fetchOrCreate and release lock
     * on this map itself.
     */
    private val instances = SpineLoaderUtils.cache
    /**
     * Decoded page bitmaps keyed by base URI, a slash and a path inside it; every access here
     * locks on this map.
     */
    private val textures = mutableMapOf<String, Bitmap>()
    /**
     * Loads still in progress, one task per key, written only under its own lock.
     */
    internal val pending = mutableMapOf<SkeletonKey, LoadTask>()

    private var libLoaded = false

    init {
        if (!libLoaded) {
            // Runs when the object is first used, before any Skeleton call in this object.
            System.loadLibrary("spine")
            libLoaded = true
        }
    }

    /**
     * Loads an unpacked skeleton from a folder URI. Only android_assets, file and content are
     * accepted; any other scheme, http included, returns null and creates no task.
     */
    fun loadFromUrl(ctx: Context, parentUrl: String, atlas: String, skeleton: String):
            LoadTask? {
        val key = SkeletonKey(parentUrl, atlas, skeleton)
        val uri = Uri.parse(parentUrl)
        val call = when (uri.scheme) {
            "android_assets", "file", "content" -> UriLoadCallable(
                uri,
                parentUrl,
                ctx,
                atlas,
                skeleton,
                key
            )

            else -> return null
        }
        return fetchOrCreate(key, call, false)
    }

    /**
     * Loads from a zip archive: http and https go through the download cache in loadFromZip, local
     * schemes are read directly by loadFromUri, and any other scheme returns null.
     */
    fun loadFromZipUrl(ctx: Context, zipUri: String, atlas: String, skeleton: String):
            LoadTask? {
        val key = SkeletonKey(zipUri, atlas, skeleton)
        val uri = Uri.parse(zipUri)
        val call = when (uri.scheme) {
            "https", "http" -> Callable { loadFromZip(ctx, zipUri, atlas, skeleton, key) }
            "android_assets", "file", "content" -> Callable {
                loadFromUri(
                    uri,
                    zipUri,
                    ctx,
                    atlas,
                    skeleton,
                    key
                )
            }

            else -> {
                return null
            }
        }
        return fetchOrCreate(key, call, true)
    }

    private fun fetchOrCreate(
        key: SkeletonKey, call: Callable<*>, isZip: Boolean
    ): LoadTask {
        // Checking loaded instances first means a key that already has native data never starts
        // another load.
        synchronized(instances) {
            val h = instances[key]
            if (h != null) {
                // The use count rises here, so each caller served from the map owns one later
                // release.
                val r = reuseInstance(h, key, isZip)
                // This task is not put in pending and gets no listener; it only hands back the
                // existing result.
                return LoadTask(Callable { r })
            }
        }
        synchronized(pending) {
            val exists = pending[key]
            if (exists != null) return exists
            // The pending entry is written under the same lock as the check, so only one task is
            // created for a key.
            val created = LoadTask(call)
            // The listener is attached before the task becomes visible in pending.
            created.addListener(LoadCallback2(key))
            pending[key] = created
            return created
        }
    }


    /**
     * The returned data points at the same native handle as the holder; isZip comes from the
     * caller, not from how the data was first loaded.
     */
    fun reuseInstance(h: InstanceHolder, key: SkeletonKey, isZip: Boolean): Result2 {
        h.useCount.incrementAndGet()
        return Result2(SkeletonData(h.instance, key, isZip))
    }

    /**
     * Reads a zip archive from a local URI. A null path or a null content stream gives a
     * SpineException result; exceptions from opening the stream propagate.
     */
    fun loadFromUri(
        uri: Uri, zipUri: String, ctx: Context, atlas: String, skeleton: String, key: SkeletonKey
    ): Result2 {
        val path = uri.path
        if (path != null) {
            // Asset paths lose one leading slash, so a path of /spine/a.zip opens spine/a.zip from
            // assets.
            val stream = when (uri.scheme) {
                "android_assets" -> ctx.assets.open(if (path.startsWith("/")) path.substring(1) else path)
                "file" -> FileInputStream(path)
                else -> ctx.contentResolver.openInputStream(uri)
            }
            // The stream is closed once the archive has been read, whether reading succeeds or
            // throws.
            if (stream != null) return stream.use { readZipEntries(it, zipUri, atlas, skeleton, key) }
        }

        return Result2(SpineException("load $zipUri fail"))
    }

    fun loadFromZip(
        ctx: Context, zipUri: String, atlas: String, skeleton: String, key: SkeletonKey
    ): Result2 {
        // The cache defaults to a spine folder under the external cache dir and the fetcher to
        // DefaultFetcher.
        val loader = synchronized(this) {
            this.loader ?: let {
                val l = SkeletonCacheLoader(
                    cache ?: FileCache2(File(ctx.externalCacheDir, "spine")), fetcher ?: DefaultFetcher()
                )
                this.loader = l
                l
            }
        }
        val result = run {
            val cached = loader.cache[zipUri]
            // A file already in the cache skips the network.
            if (cached != null) return@run Result2(cached)

            try {
                val response = loader.fetcher.fetchSync(zipUri)
                // Only a successful response is stored. A null or failed response falls through to
                // the second lookup, which then yields cache fail.
                if (response != null && response.isSuccessful) loader.cache.put(zipUri,
                    CachedFile(response))
            } catch (e: Exception) {
                e.printStackTrace()
                // Exceptions from the fetch become the result's error instead of being thrown.
                return@run Result2(e)
            }
            val file = loader.cache[zipUri]
            if (file != null) Result2(file) else Result2(SpineException("cache fail"))
        }
        val file = result.value as File?
        if (file != null) {
            return file.inputStream().use { readZipEntries(it, zipUri, atlas, skeleton, key) }
        }
        // Reached only without a file; the last line covers a result with neither file nor error.
        val error = result.error
        if (error != null) return Result2(error)
        return Result2(SpineException("fetch $zipUri Fail"))
    }

    /**
     * Reads each entry once, in archive order. It keeps entries whose full names equal atlasName
     * or skeletonName, plus images under the atlas folder; all other entries are skipped.
     */
    private fun readZipEntries(
        stream: InputStream,
        zipUri: String,
        atlasName: String,
        skeletonName: String,
        key: SkeletonKey
    ): Result2 {
        ZipInputStream(stream).use { zip ->
            val images = mutableMapOf<String, Bitmap>()
            var skel: ByteBuffer? = null
            var atlas: ByteBuffer? = null

            var entry: ZipEntry? = zip.nextEntry

            // With atlasName anim/a.atlas the prefix is anim, so anim/a.png is kept; an atlas at
            // the archive root gives an empty prefix, which accepts images anywhere.
            val atlasParent = File(atlasName).parent ?: ""

            while (entry != null) {
                when (entry.name) {
                    "__MACOSX" -> zip.closeEntry()
                    // A repeated name overwrites the earlier buffer; the size argument is ignored
                    // and each entry is read to its end.
                    atlasName -> atlas = zip.readToBuffer(entry.size)
                    skeletonName -> skel = zip.readToBuffer(entry.size)
                    else -> {
                        // Entries from macOS metadata folders are skipped at any depth.
                        if (entry.name.contains("__MACOSX")) {
                            zip.closeEntry()
                        } else if ((entry.name.endsWith(".png")
                                    || entry.name.endsWith(".webp")
                                    || entry.name.endsWith(".jpg")
                                    || entry.name.endsWith(".jpeg")) &&
                            entry.name.startsWith(atlasParent)
                        ) {
                            // The bitmap is decoded straight from the current entry; if decoding
                            // gives null, that image is left out.
                            val b = zip.bitmap
                            if (b != null) images[entry.name] = b
                        } else {
                            zip.closeEntry()
                        }
                    }
                }
                entry = zip.nextEntry
            }
            // Both files must be found; otherwise data stays 0, which is handled the same as a
            // native failure.
            val data = if (skel != null && atlas != null) {
                Skeleton.INSTANCE.createSkeletonData(
                    atlas, atlas.capacity(), skel, skel.capacity(), skeletonName.endsWith("json")
                )
            } else 0L
            return if (data == 0L) {
                Result2(SpineException("create Spine Data Fail"))
            } else {
                // Bitmaps are stored only after native data succeeds, keyed as zipUri/entryName so
                // createTexture finds them under the same name.
                if (images.isNotEmpty()) synchronized(textures) {
                    for (k in images) {
                        textures["$zipUri/${k.key}"] = k.value
                    }
                }
                val ref = AtomicInteger(0)
                // The holder starts at zero and is raised to one for this caller, so a single
                // release destroys it unless reuseInstance added users.
                instances[key] = InstanceHolder(data, ref)
                ref.incrementAndGet()

                Result2(SkeletonData(data, key, true))
            }
        }
    }

    /**
     * Decodes as ARGB_8888; only IOException is caught and logged, so a stream that does not
     * decode simply returns null.
     */
    private val InputStream.bitmap: Bitmap?
        get() {
            return try {
                BitmapFactory.decodeStream(
                    this, null,
                    BitmapFactory.Options().apply { this.inPreferredConfig = Bitmap.Config.ARGB_8888 }
                )
            } catch (e: IOException) {
                Log.e("SkeletonDrawable", "getTextureBitmap fail: ", e)
                null
            }
        }

    /**
     * Reads a whole asset into a direct buffer; the leading slash is removed because asset paths
     * are relative.
     */
    @Throws(IOException::class)
    private fun ReadBuffer(ctx: Context, asset: String): ByteBuffer {
        return ctx.assets.open(asset.removePrefix("/")).use {
            it.readToBuffer(0)
        }
    }



    @Throws(IOException::class)
    private fun InputStream.readToBuffer(sizeUncompressed: Long): ByteBuffer {
        // The declared size is only a hint: read into a heap buffer first, then copy into a direct buffer of the exact size.
        val bytes = ByteArrayOutputStream()
        // Reads 1 KB chunks until read returns -1.
        val buffer = ByteArray(1024)
        var length = read(buffer)
        while (length >= 0) {
            bytes.write(buffer, 0, length)
            length = read(buffer)
        }
        val data = bytes.toByteArray()
        // After put the position sits at the end, so callers pass capacity() rather than
        // remaining() as the length to native code.
        val directBuffer = ByteBuffer.allocateDirect(data.size)
        directBuffer.put(data)
        return directBuffer
    }

    /**
     * Builds native data from an atlas and skeleton joined to an asset folder; IO errors propagate
     * to the caller.
     */
    private fun createSkeletonFromAssets(
        ctx: Context, path: String, atlas: String, skeleton: String
    ): Long {
        val aP = File(path, atlas).path
        val sP = File(path, skeleton).path
        val aB = ReadBuffer(ctx, aP)
        val sB = ReadBuffer(ctx, sP)
        val data = Skeleton.INSTANCE.createSkeletonData(
            aB, aB.capacity(), sB, sB.capacity(), skeleton.endsWith("json")
        )
        return data
    }

    /**
     * Each file name is appended to the content URI as a path segment; if either stream cannot be
     * opened, the result is 0.
     */
    private fun createSkeletonFromUri(
        ctx: Context, uri: Uri, atlas: String, skeleton: String
    ): Long {
        val aB = ctx.contentResolver.openInputStream(
            uri.buildUpon().appendPath(atlas).build()
        )?.use {
            it.readToBuffer(0)
        }
        val sB = ctx.contentResolver.openInputStream(
            uri.buildUpon().appendPath(skeleton).build()
        )
            ?.use {
                it.readToBuffer(0)
            }
        val data = if (aB != null && sB != null) Skeleton.INSTANCE.createSkeletonData(
            aB, aB.capacity(), sB, sB.capacity(), skeleton.endsWith("json")
        )
        else 0L

        return data

    }

    /**
     * Reads both files from a directory; a missing file throws from FileInputStream.
     */
    private fun createSkeletonFromFiles(
        dir: String, atlasName: String, skeletonName: String
    ): Long {
        val atlas = File(dir, atlasName).path
        val skeleton = File(dir, skeletonName).path
        val aB = FileInputStream(atlas).use {
            it.readToBuffer(0)
        }
        val sB = FileInputStream(skeleton).use {
            it.readToBuffer(0)
        }
        val data = Skeleton.INSTANCE.createSkeletonData(
            aB, aB.capacity(), sB, sB.capacity(), skeletonName.endsWith("json")
        )
        return data

    }

    /**
     * Returns the bitmap for an atlas page. It looks in the texture map first, then, for non-zip
     * keys, reads the page from the base URI. Zip pages come only from the map filled by
     * readZipEntries.
     */
    fun createTexture(ctx: Context?, path: String?, key: SkeletonKey, isZip: Boolean): Bitmap? {
        if (path.isNullOrEmpty()) return null
        // A root-level atlas has a null parent, and File then uses path alone: atlas a.atlas with
        // page a.png gives a.png, while anim/a.atlas gives anim/a.png.
        val atlasParent = File(key.atlas).parent
        val texture = File(atlasParent, path)
        // The key joins the base URI with the atlas folder and page, matching the zipUri/entryName
        // form used for zip archives.
        val texHash = key.parentUri + "/" + texture.path

        synchronized(textures) { val t = textures[texHash]; if (t != null)  return@createTexture t }

        Log.d("SkeletonData", "createTexture: $path $texHash $isZip")
        if (isZip) {
            Log.e("SkeletonDataHelper", "not support create texture from zip")
        } else {
            val loc = Uri.parse(key.parentUri)

            when (loc.scheme) {
                "android_assets", "file", "content" -> {
                    // The file is read from the base path joined with the page name, while the map
                    // key also includes the atlas folder.
                    val texturePath = File(loc.path, path).path

                    val fileT = try {
                        if (loc.scheme == "android_assets")
                            ctx?.assets?.open(texturePath.removePrefix("/"))
                        else if (loc.scheme == "file")
                            File(texturePath).inputStream()
                        else ctx?.contentResolver?.openInputStream(
                            loc.buildUpon().appendPath(path).build()
                        )
                    } catch (e: IOException) {
                        // Open failures give null, so the method falls through to the final map
                        // lookup.
                        null
                    }

                    val b = fileT?.use {
                        it.bitmap
                    }
                    if (b != null) synchronized(textures) { textures[texHash] = b }
                }
            }
        }
        // Looks in the map again, so a page that was missing, failed to decode or had no context
        // returns null.
        return synchronized(textures) { textures[texHash] }
    }

    /**
     * Takes back one use. At zero the native data is destroyed and the holder removed, so a later
     * load builds it again; unknown keys are ignored.
     */
    fun release(key: SkeletonKey) {
        synchronized(instances) {
            instances[key]?.let {
                if (it.useCount.decrementAndGet() == 0) {
                    Skeleton.INSTANCE.destroySkeletonData2(it.instance)
                    instances.remove(key)
                    Log.d(
                        "SkeletonDataHelper",
                        "release ${it.instance.toULong().toString(16)}"
                    )
                }
            }
        }
    }

    /**
     * Affects loading only if called before the first HTTP zip load builds the loader.
     */
    fun setFetcher(fetcher: Fetcher) {
        this.fetcher = fetcher
    }

    /**
     * Like setFetcher, this must come before the loader is first built.
     */
    fun setCache(cache: Cache2) {
        this.cache = cache
    }
}
