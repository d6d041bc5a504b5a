package app.core;

/** Result of InstallUtil's md5 check of a downloaded package: it matched, or the two md5s differ. */
public interface Md5Listener {
    void onResult(String fileMd5, String expectMd5);

    void onComplete();
}
