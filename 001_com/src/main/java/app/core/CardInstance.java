package app.core;

import android.content.Context;

import com.nearme.instant.minigame.game.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.brivirel.cache.CacheException;
import org.brivirel.common.utils.FileUtils;

/**
 * One card (package and widget path) of CardPackageManager: installing unpacks the card's archive
 * into the package's card directory, where the card's path then stands.
 */
public class CardInstance {
    private final Context context;
    private final String pkg;
    private final String widgetName;

    public CardInstance(Context context, String pkg, String widgetName) {
        this.context = context;
        this.pkg = pkg;
        this.widgetName = widgetName;
    }

    private File getCardFile() {
        return new File(CardPackageManager.getInstance().getCardDir(pkg), widgetName);
    }

    /** The installed card's directory; a card that is not installed is a missing cache. */
    public File getFile() throws CacheException {
        File file = getCardFile();
        if (!file.exists()) {
            throw new CacheException(1000, "card not installed: " + pkg + widgetName);
        }
        return file;
    }

    public boolean isInstalled() {
        return getCardFile().exists();
    }

    public boolean uninstall() {
        return FileUtils.rmRF(getCardFile());
    }

    /** Unpacks the archive (the card's manifest.json lands as the package's manifest) and keeps the signature beside it. */
    public void install(File archive, String signature, String pkg, boolean fromPath, String options, boolean isDebug)
            throws CacheException {
        File dir = CardPackageManager.getInstance().getCardDir(pkg);
        if (!archive.isFile() || !ZipUtils.unpackZip(archive.getPath(), dir.getPath())) {
            throw new CacheException(1000, "install card failed because of unzip error: " + archive);
        }
        if (signature != null) {
            try (FileOutputStream out = new FileOutputStream(CardPackageManager.getInstance().getSignatureFile(pkg))) {
                out.write(signature.getBytes());
            } catch (IOException e) {
                throw new CacheException(1000, "fail to save signature of " + pkg, e);
            }
        }
    }
}
