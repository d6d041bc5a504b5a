import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Unpacks Android .aar files (Maven cannot: "No such archiver: 'aar'").
 *
 * <pre>java build/tools/UnpackAars.java AAR_DIR CLASSES_OUT RES_OUT</pre>
 *
 * For every AAR_DIR/*.aar (sorted by name):
 * <ul>
 *   <li>the classes of its classes.jar and libs/*.jar go to CLASSES_OUT (META-INF, except the
 *       Kotlin module files, and module-info.class skipped);
 *   <li>if it has resources (res/ or a non-empty R.txt): res/, R.txt and AndroidManifest.xml go to
 *       RES_OUT/NAME/, and its manifest package is listed in RES_OUT/packages.txt (one per line,
 *       "package&lt;TAB&gt;res dir"), for aapt's -S and --extra-packages.
 * </ul>
 * The res/values*&#47;*.xml files are made readable by aapt v1 (Debian's aapt, Android 10): the
 * aapt2-only {@code <id name="x"/>} becomes {@code <item type="id" name="x"/>}, and references to
 * framework attributes newer than aapt's framework-res.apk (API 29), e.g. android:lStar (API 31),
 * become app attributes named android_lStar in their declare-styleable, so the R.styleable index
 * fields that the library code reads still exist.
 * Only the JDK is needed (Java 11+ source-file mode).
 */
public class UnpackAars {
  private static final Pattern PACKAGE = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"");
  private static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
  /** framework attrs that Debian's framework-res.apk (API 29) does not have */
  private static final Pattern NEW_FRAMEWORK_ATTR =
      Pattern.compile("<attr\\s+name=\"android:(lStar)\"\\s*/>");
  /** resource dirs for API 31 and up (dynamic colours): Debian's framework-res.apk is API 29 */
  private static final Pattern NEWER_THAN_AAPT = Pattern.compile("^res/[^/]*-v(3[0-9])(-[^/]*)?/");
  /** a dimen given as a percentage (aapt v1: "Fraction types not allowed") */
  private static final Pattern PERCENT_DIMEN =
      Pattern.compile("<dimen\\s+name=\"([^\"]+)\">([0-9.]+%)</dimen>");
  /** a format given to a framework attr in a declare-styleable: aapt v1 takes it as a redefinition */
  private static final Pattern FRAMEWORK_ATTR_FORMAT =
      Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"\\s*/>");
  /** aapt2-only {@code <macro name="x">value</macro>}: inlined where {@code @macro/x} is used */
  private static final Pattern MACRO = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\">([^<]*)</macro>");

  public static void main(String[] args) throws IOException {
    if (args.length != 3) {
      System.err.println("usage: java UnpackAars.java AAR_DIR CLASSES_OUT RES_OUT");
      System.exit(2);
    }
    Path aarDir = Paths.get(args[0]);
    Path classesOut = Paths.get(args[1]);
    Path resOut = Paths.get(args[2]);
    Files.createDirectories(classesOut);
    Files.createDirectories(resOut);
    List<Path> aars;
    try (Stream<Path> s = Files.list(aarDir)) {
      aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    List<String> packages = new ArrayList<>();
    int classes = 0;
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      try (ZipFile zip = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(zip.entries())) {
          String n = e.getName();
          if (!e.isDirectory() && (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar"))) {
            try (InputStream in = zip.getInputStream(e)) {
              classes += unjarClasses(in, classesOut);
            }
          }
        }
        ZipEntry rtxt = zip.getEntry("R.txt");
        boolean hasRes = zip.stream().anyMatch(e -> !e.isDirectory() && e.getName().startsWith("res/"));
        boolean hasR = rtxt != null && rtxt.getSize() > 0;
        if (hasRes || hasR) {
          Path dest = resOut.resolve(name);
          for (ZipEntry e : Collections.list(zip.entries())) {
            String n = e.getName();
            if (e.isDirectory()) continue;
            if (NEWER_THAN_AAPT.matcher(n).find()) continue;
            if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
              Path to = safeResolve(dest, n);
              Files.createDirectories(to.getParent());
              try (InputStream in = zip.getInputStream(e)) {
                Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
              }
              if (n.matches("res/values[^/]*/[^/]+\\.xml")) {
                String xml = Files.readString(to);
                String fixed = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
                fixed = NEW_FRAMEWORK_ATTR.matcher(fixed).replaceAll("<attr name=\"android_$1\" format=\"float\"/>");
                fixed = FRAMEWORK_ATTR_FORMAT.matcher(fixed).replaceAll("<attr name=\"$1\"/>");
                fixed = PERCENT_DIMEN.matcher(fixed).replaceAll(
                    "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                if (!fixed.equals(xml)) Files.writeString(to, fixed);
              } else if (n.matches("res/layout[^/]*/[^/]+\\.xml")) {
                // aapt2 lets a layout name an id declared further down; aapt v1 wants @+id there
                String xml = Files.readString(to);
                String fixed = xml.replace("\"@id/", "\"@+id/");
                if (!fixed.equals(xml)) Files.writeString(to, fixed);
              }
            }
          }
          Files.createDirectories(dest.resolve("res"));
          inlineMacros(dest.resolve("res"));
          String manifest = Files.readString(dest.resolve("AndroidManifest.xml"));
          Matcher m = PACKAGE.matcher(manifest);
          if (!m.find()) throw new IOException("no package in manifest of " + aar);
          packages.add(m.group(1) + "\t" + dest.resolve("res").toAbsolutePath());
        }
      }
    }
    try (Writer w = Files.newBufferedWriter(resOut.resolve("packages.txt"))) {
      for (String p : packages) w.write(p + "\n");
    }
    System.out.println("UnpackAars: " + aars.size() + " aar, " + classes + " class files -> "
        + classesOut + ", " + packages.size() + " with resources -> " + resOut);
  }

  /** Removes the {@code <macro>} resources of one res/ dir and puts their values where they are used. */
  private static void inlineMacros(Path res) throws IOException {
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(res)) {
      xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    java.util.Map<String, String> macros = new java.util.HashMap<>();
    for (Path x : xmls) {
      String xml = Files.readString(x);
      Matcher m = MACRO.matcher(xml);
      boolean found = false;
      while (m.find()) {
        macros.put(m.group(1), m.group(2).trim());
        found = true;
      }
      if (found) Files.writeString(x, MACRO.matcher(xml).replaceAll(""));
    }
    if (macros.isEmpty()) return;
    Pattern use = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    for (Path x : xmls) {
      String xml = Files.readString(x);
      String fixed = xml;
      for (int i = 0; i < 8 && use.matcher(fixed).find(); i++) {
        fixed = use.matcher(fixed).replaceAll(r -> Matcher.quoteReplacement(
            macros.getOrDefault(r.group(1), r.group())));
      }
      if (!fixed.equals(xml)) Files.writeString(x, fixed);
    }
  }

  private static int unjarClasses(InputStream jar, Path out) throws IOException {
    int n = 0;
    ZipInputStream zin = new ZipInputStream(jar);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String name = e.getName();
      // Kotlin finds top-level functions (e.g. androidx.core.view.isVisible) through the
      // META-INF/*.kotlin_module files, so those are kept.
      if (e.isDirectory() || (name.startsWith("META-INF/") && !name.endsWith(".kotlin_module"))
          || name.endsWith("module-info.class")) {
        continue;
      }
      Path to = safeResolve(out, name);
      Files.createDirectories(to.getParent());
      Files.copy(zin, to, StandardCopyOption.REPLACE_EXISTING);
      n++;
    }
    return n;
  }

  private static Path safeResolve(Path dir, String entry) throws IOException {
    Path p = dir.resolve(entry).normalize();
    if (!p.startsWith(dir.normalize())) throw new IOException("bad zip entry " + entry);
    return p;
  }
}
