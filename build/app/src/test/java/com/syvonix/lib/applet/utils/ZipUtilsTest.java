package com.syvonix.lib.applet.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A sub-package as PackageLoadManager unzips it: per-package rename, shared view file kept out. */
    @Test
    public void packageUnzipsWithItsPasswordRenamingAndSkipping() throws Exception {
        File src = tmp.newFolder("src");
        for (String name : Arrays.asList("__subPackageConfig.json", "view.html", "page.js")) {
            Files.write(new File(src, name).toPath(), name.getBytes());
        }
        ZipParameters params = new ZipParameters();
        params.setEncryptFiles(true);
        params.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        File zip = new File(tmp.getRoot(), "sub1.zip");
        new ZipFile(zip, "secret".toCharArray()).addFiles(Arrays.asList(src.listFiles()), params);
        File dest = tmp.newFolder("out");
        String[] failure = new String[1];

        boolean wrong = ZipUtils.unzip(zip.getPath(), dest.getPath(), "nope", null, null, new UnzipListener() {
            @Override public void onSuccess() { }
            @Override public void onFailure(String errMsg) { failure[0] = errMsg; }
        });
        assertFalse(wrong);
        assertTrue(failure[0] != null);

        assertTrue(ZipUtils.unzipFile(zip.getPath(), dest.getPath(), "secret",
                Collections.singletonMap("__subPackageConfig.json", "sub1_subPackageConfig.json"),
                Collections.singletonList("view.html"), null));
        assertEquals("__subPackageConfig.json",
                new String(Files.readAllBytes(new File(dest, "sub1_subPackageConfig.json").toPath())));
        assertTrue(new File(dest, "page.js").exists());
        assertFalse(new File(dest, "view.html").exists());
        assertFalse(new File(dest, "__subPackageConfig.json").exists());
    }
}
