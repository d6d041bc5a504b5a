package com.baidu.webkit.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZeusEngineManagerTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final List<String> events = new ArrayList<>();

  private File zip(String name, String... entries) throws Exception {
    File file = new File(context.getCacheDir(), name);
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
      for (int i = 0; i < entries.length; i += 2) {
        out.putNextEntry(new ZipEntry(entries[i]));
        out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
      }
    }
    return file;
  }

  private IZeusEngineInstallListener installListener() {
    return new IZeusEngineInstallListener() {
      @Override
      public void onInstallSucceed(Version version) {
        events.add("installed " + version);
      }

      @Override
      public void onInstallFailed(Version version, int errorCode, String message) {
        events.add("failed " + errorCode);
      }
    };
  }

  private static ZeusEngineInfo engine(ZeusEngineInfo.ZeusEngineType type, String version) {
    return new ZeusEngineInfo(type, new Version(version), new Version("11.0.0.12"), null);
  }

  @Test
  public void installUnzipsTheEngineUnderItsVersionWithAMirrorOfTheKernel() throws Exception {
    ZeusEngineInstaller installer = new ZeusEngineInstaller(context);
    installer.setInstallListener(installListener());
    File update = zip("update.zip", "version", "zeus_version=10.52.1.12\nmin_sdk_version=11.0.0.12\n",
        "libzeusv8.so", "kernel");

    String to = installer.install(update.getPath());

    assertEquals(installer.getZeusEnginesDir() + "10.52.1.12" + File.separator, to);
    assertEquals("kernel", new String(java.nio.file.Files.readAllBytes(new File(to, "libzeusv8-mirror.so").toPath()), StandardCharsets.UTF_8));
    assertFalse(update.exists());
    assertEquals("11.7.2.12", installer.getInstalledSdkVersion("10.52.1.12"));
    assertEquals("[installed 10.52.1.12]", events.toString());
  }

  @Test
  public void installRefusesAPackageWithoutVersionOrWithAnEntryOutsideItsFolder() throws Exception {
    ZeusEngineInstaller installer = new ZeusEngineInstaller(context);
    installer.setInstallListener(installListener());

    assertNull(installer.install(zip("none.zip", "libzeusv8.so", "kernel").getPath()));
    assertNull(installer.install(zip("bad.zip", "version", "zeus_version=10.x\nmin_sdk_version=11.0.0.12\n").getPath()));
    assertNull(installer.install(zip("slip.zip", "version", "zeus_version=10.52.1.12\nmin_sdk_version=11.0.0.12\n",
        "../outside.so", "kernel").getPath()));

    assertEquals("[failed -7, failed -8, failed -12]", events.toString());
    assertFalse(new File(installer.getZeusEnginesDir() + "10.52.1.12").exists());
  }

  @Test
  public void theListTakesOnlyNewerEnginesOfItsBusinessAndKeepsItsFirst() {
    ZeusEngineList list = new ZeusEngineList(12);
    ZeusEngineInfo builtIn = engine(ZeusEngineInfo.ZeusEngineType.BUILD_IN, "10.51.2.12");

    assertTrue(list.push(builtIn));
    assertFalse(list.push(engine(ZeusEngineInfo.ZeusEngineType.EXTERNAL, "10.60.0.7")));
    assertFalse(list.push(engine(ZeusEngineInfo.ZeusEngineType.EXTERNAL, "10.50.9.12")));
    assertTrue(list.push(engine(ZeusEngineInfo.ZeusEngineType.EXTERNAL, "10.52.0.12")));

    assertNull(list.remove(new Version("10.51.2.12")));
    assertEquals("10.52.0.12", list.popExternal().zeusVersion.raw());
    assertNull(list.popExternal());
    assertSame(builtIn, list.original());
  }

  @Test
  public void unusedEnginesOlderThanTheBestAreRemovedAndAnUnknownOneIsReported() throws Exception {
    ZeusEngineList list = new ZeusEngineList(12);
    list.push(engine(ZeusEngineInfo.ZeusEngineType.BUILD_IN, "10.51.2.12"));
    list.push(engine(ZeusEngineInfo.ZeusEngineType.EXTERNAL, "10.53.0.12"));
    ZeusEngineManager manager = new ZeusEngineManager(context, list);
    String dir = new ZeusEngineInstaller(context).getZeusEnginesDir();
    File older = new File(dir, "10.52.0.12");
    File best = new File(dir, "10.53.0.12");
    File junk = new File(dir, "junk");
    assertTrue(older.mkdirs() && best.mkdirs() && junk.mkdirs());
    manager.addUninstallListener(new IZeusEngineUninstallListener() {
      @Override
      public void onUninstallSucceed(Version version) {
        events.add("removed " + version);
      }

      @Override
      public void onUninstallFailed(Version version, int status, String message) {
        events.add("failed " + version + " " + status);
      }
    });

    manager.uninstallUnusedEngines();
    boolean unknown = manager.uninstall(new Version("10.40.0.12"));

    assertFalse(older.exists());
    assertTrue(best.exists());
    assertTrue(junk.exists());
    assertFalse(unknown);
    assertEquals("[failed null -1]", events.toString());
  }

  @Test
  public void uninstallingAllExternalEnginesDeletesThemAndKeepsTheBuiltInOne() throws Exception {
    ZeusEngineList list = new ZeusEngineList(12);
    ZeusEngineInfo builtIn = engine(ZeusEngineInfo.ZeusEngineType.BUILD_IN, "10.51.2.12");
    list.push(builtIn);
    list.push(engine(ZeusEngineInfo.ZeusEngineType.EXTERNAL, "10.52.0.12"));
    list.push(engine(ZeusEngineInfo.ZeusEngineType.EXTERNAL, "10.53.0.12"));
    ZeusEngineManager manager = new ZeusEngineManager(context, list);
    String dir = new ZeusEngineInstaller(context).getZeusEnginesDir();
    File older = new File(dir, "10.52.0.12");
    File newer = new File(dir, "10.53.0.12");
    assertTrue(older.mkdirs() && newer.mkdirs());
    manager.addUninstallListener(new IZeusEngineUninstallListener() {
      @Override
      public void onUninstallSucceed(Version version) {
        events.add("removed " + version);
      }

      @Override
      public void onUninstallFailed(Version version, int status, String message) {
        events.add("failed " + version + " " + status);
      }
    });

    manager.uninstallAllExternalEngine();

    assertFalse(older.exists());
    assertFalse(newer.exists());
    assertEquals("[removed 10.53.0.12, removed 10.52.0.12]", events.toString());
    assertSame(builtIn, list.peek());
  }
}
