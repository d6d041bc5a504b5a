package com.nearme.instant.game.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final String KEY_INFO = "0123456789abcdef0123456789abcdef";

    private byte[] encrypt(File source, String key, String name) throws Exception {
        File target = new File(folder.getRoot(), name);
        AESUtil.encryptFile("game1", key, source.getPath(), target.getPath());
        assertTrue(target.length() > 0);
        return Files.readAllBytes(target.toPath());
    }

    @Test
    public void plainKeyEncryptsTheSameAfterAnyKeyInfo() throws Exception {
        File source = folder.newFile("core.jar");
        Files.write(source.toPath(), "core classes".getBytes(StandardCharsets.UTF_8));

        encrypt(source, KEY_INFO + "01", "k1");
        byte[] first = encrypt(source, "", "a");
        encrypt(source, KEY_INFO + "02", "k2");
        byte[] second = encrypt(source, "", "b");

        assertArrayEquals(first, second);
    }
}
