import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Runs aapt2 (Debian: apt-get install aapt android-framework-res) over the app's res/ plus the
 * res/ of every AAR that has resources (each compiled, then linked as overlays), and writes
 * <ul>
 *   <li>GEN_DIR/&lt;app package&gt;/R.java and one R.java per AAR package (--extra-packages, same
 *       ids: AARs ship no R classes, their code needs e.g. androidx.lifecycle.runtime.R$id);
 *   <li>APK: the compiled resources (resources.arsc, binary manifest and XML), which Robolectric
 *       loads as the app's resources (android_resource_apk in test_config.properties), with the
 *       assets/ folder beside APP_RES when there is one.
 * </ul>
 * The app's res/ comes last, so it wins over the libraries; ids pinned in res/values/public*.xml
 * keep their values (aapt2 can pin every type: aapt v1 forces attr to type 0x01, which the first
 * commit's R classes give to anim). Attr ids are pinned in stable-ids.txt beside res/
 * ("package:attr/name = 0x7f04...", aapt2's --stable-ids): a public attr makes aapt2 move every
 * other attr to a type "^attr-private", which Robolectric can't read. The app's own packages whose
 * code names an R class that the sources don't hold are listed in the file given by -Daapt.rPackages (one package a line, # comments) and get
 * their R.java from aapt the same way.
 *
 * <pre>
 * java build/tools/AaptPackage.java AAPT FRAMEWORK_APK MANIFEST APP_RES AAR_PACKAGES_TXT GEN_DIR APK
 * </pre>
 * AAR_PACKAGES_TXT is written by UnpackAars.java ("package TAB res-dir" lines). An R.java that the
 * sources under SRC_DIR... already hold (the first commit's own R classes, with their ids) is not
 * written again.
 */
public class AaptPackage {
  public static void main(String[] a) throws Exception {
    if (a.length < 7) {
      System.err.println("usage: java AaptPackage.java AAPT FRAMEWORK_APK MANIFEST APP_RES"
          + " AAR_PACKAGES_TXT GEN_DIR APK [SRC_DIR...]");
      System.exit(2);
    }
    String aapt = a[0];
    Path framework = Paths.get(a[1]);
    Path manifest = Paths.get(a[2]);
    Path appRes = Paths.get(a[3]);
    Path packagesTxt = Paths.get(a[4]);
    Path gen = Paths.get(a[5]);
    Path apk = Paths.get(a[6]);
    require(framework, "framework resources missing: apt-get install aapt android-framework-res");
    require(manifest, "AndroidManifest.xml missing");
    require(packagesTxt, "AAR resource list missing: build the androidx module first"
        + " (mvn ... -pl build/app -am)");

    Path compiled = apk.toAbsolutePath().getParent().resolve("aapt2-compiled");
    deleteTree(compiled);
    Files.createDirectories(compiled);
    List<String> cmd = new ArrayList<>(List.of(aapt, "link", "--auto-add-overlay",
        "--manifest", manifest.toString(), "-I", framework.toString()));
    List<String> extraPackages = new ArrayList<>();
    List<String> resDirs = new ArrayList<>();
    for (String line : Files.readAllLines(packagesTxt)) {
      if (line.isBlank()) continue;
      String[] f = line.split("\t");
      extraPackages.add(f[0]);
      resDirs.add(f[1]);
    }
    resDirs.add(appRes.toString());
    Path stableIds = appRes.resolveSibling("stable-ids.txt");
    if (Files.exists(stableIds)) {
      cmd.add("--stable-ids");
      cmd.add(stableIds.toString());
    }
    Path assets = appRes.resolveSibling("assets");
    if (Files.isDirectory(assets)) {
      cmd.add("-A");
      cmd.add(assets.toString());
    }
    for (int i = 0; i < resDirs.size(); i++) {
      Path zip = compiled.resolve(i + ".zip");
      if (run(List.of(aapt, "compile", "--dir", resDirs.get(i), "-o", zip.toString())) != 0) {
        System.exit(1);
      }
      cmd.add("-R");
      cmd.add(zip.toString());
    }
    String rPackages = System.getProperty("aapt.rPackages");
    if (rPackages != null && Files.exists(Paths.get(rPackages))) {
      for (String line : Files.readAllLines(Paths.get(rPackages))) {
        if (!line.isBlank() && !line.startsWith("#")) extraPackages.add(line.trim());
      }
    }
    if (!extraPackages.isEmpty()) {
      cmd.add("--extra-packages");
      cmd.add(String.join(":", extraPackages));
    }
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(apk.toAbsolutePath().getParent());
    cmd.addAll(List.of("--java", gen.toString(), "-o", apk.toString()));

    System.out.println("AaptPackage: app res + " + extraPackages.size() + " AAR res dirs -> "
        + gen + ", " + apk);
    int rc = run(cmd);
    for (int i = 7; i < a.length && rc == 0; i++) {
      Path src = Paths.get(a[i]);
      if (!Files.isDirectory(src)) continue;
      try (Stream<Path> s = Files.walk(gen)) {
        for (Path r : (Iterable<Path>) s.filter(f -> f.endsWith("R.java"))::iterator) {
          if (Files.exists(src.resolve(gen.relativize(r)))) Files.delete(r);
        }
      }
    }
    System.exit(rc);
  }

  private static int run(List<String> cmd) throws InterruptedException {
    try {
      int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
      if (rc != 0) System.err.println("aapt2 failed (exit " + rc + "): " + String.join(" ", cmd));
      return rc;
    } catch (IOException e) {
      System.err.println("AaptPackage: cannot run " + cmd.get(0) + " (apt-get install aapt"
          + " android-framework-res): " + e.getMessage());
      return 1;
    }
  }

  private static void require(Path p, String message) {
    if (!Files.exists(p)) {
      System.err.println("AaptPackage: " + p + ": " + message);
      System.exit(1);
    }
  }

  private static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
        Files.delete(p);
      }
    }
  }
}
