/*
 * AndroidPrep: the "Android" part of a Maven build that has no Android Gradle plugin and no SDK.
 * Run by exec-maven-plugin (see pom.xml) with the JDK's single-file source launcher:
 *
 *   java tools/AndroidPrep.java --deps target/android/aars.txt --manifest src/main/AndroidManifest.xml
 *        --res src/main/res [--assets src/main/assets] --work target/android
 *        --classes target/classes --test-classes target/test-classes
 *        [--framework /usr/share/android-framework-res/framework-res.apk] [--aapt aapt] [--release 17]
 *        [--no-res group:artifact,...]
 *
 * --deps is the output of `dependency:list -DincludeTypes=aar -DoutputAbsoluteArtifactFilename=true`
 * (lines "group:artifact:aar[:classifier]:version:scope:/path/to/file.aar", in class path order).
 *
 * What it does:
 *  1. unpacks every AAR: classes.jar and libs/*.jar go straight into --classes (test-scope AARs into
 *     --test-classes), so javac, kotlinc and surefire see them without any Maven class path trick;
 *     res/, assets/ and AndroidManifest.xml go to <work>/aar/<group>-<artifact>/. The AARs named by --no-res
 *     leave out their res/ (pre-AndroidX support libraries whose resources redefine androidx's with other
 *     formats): their R is generated all the same, from the same-named androidx resources.
 *  2. rewrites the AARs' resources into the dialect of aapt1 (Debian's aapt, Android 10) and of an
 *     API-29 framework-res.apk (see fixResources()).
 *  3. runs aapt once: app res + every AAR res -> <work>/resources.ap_ and R.java for the app package
 *     and for every library package that has resources (--extra-packages, --non-constant-id).
 *  4. compiles those R.java files into --classes.
 *  5. writes <test-classes>/com/android/tools/test_config.properties for Robolectric.
 *  0. copies the app's sources (--sources) into --sources-out, less the files that --excluded lists
 *     (one path a line, relative to --sources; # starts a comment): the files kept out of the build.
 * A stamp in <work> makes a second run with unchanged inputs a no-op (step 0 always runs).
 */

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

public class AndroidPrep {
  static final String VERSION = "3";
  static final String ANDROID_NS_ATTR = "[A-Za-z0-9_]+";

  record Aar(String group, String artifact, String version, String scope, Path file) {
    String dirName() { return group + "-" + artifact; }
    boolean testOnly() { return scope.equals("test"); }
  }

  public static void main(String[] args) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (int i = 0; i + 1 < args.length; i += 2) {
      if (!args[i].startsWith("--")) throw new IllegalArgumentException("bad option " + args[i]);
      o.put(args[i].substring(2), args[i + 1]);
    }
    Path deps = Paths.get(req(o, "deps")).toAbsolutePath();
    Path manifest = Paths.get(req(o, "manifest")).toAbsolutePath();
    Path appRes = Paths.get(req(o, "res")).toAbsolutePath();
    Path assets = o.containsKey("assets") ? Paths.get(o.get("assets")).toAbsolutePath() : null;
    Path work = Paths.get(req(o, "work")).toAbsolutePath();
    Path classes = Paths.get(req(o, "classes")).toAbsolutePath();
    Path testClasses = Paths.get(req(o, "test-classes")).toAbsolutePath();
    Path framework = Paths.get(o.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"));
    String aapt = o.getOrDefault("aapt", "aapt");
    String release = o.getOrDefault("release", "17");

    if (o.containsKey("sources")) copySources(Paths.get(o.get("sources")), Paths.get(req(o, "excluded")),
        Paths.get(req(o, "sources-out")));
    if (!Files.isRegularFile(framework))
      fail(framework + " not found: apt-get install android-framework-res (or mvn -Dandroid.framework=...)");
    List<Aar> aars = readDeps(deps);
    String appPackage = manifestPackage(Files.readString(manifest));
    Path apk = work.resolve("resources.ap_");
    Path testConfig = testClasses.resolve("com/android/tools/test_config.properties");
    Path rClass = classes.resolve(appPackage.replace('.', '/') + "/R.class");

    // ---- up-to-date check -------------------------------------------------------------------
    StringBuilder fp = new StringBuilder(VERSION + "\n" + String.join(" ", args) + "\n");
    for (Aar a : aars) fp.append(stampOf(a.file())).append(' ').append(a.scope()).append('\n');
    fp.append(stampOf(manifest)).append('\n');
    for (Path p : listFiles(appRes)) fp.append(stampOf(p)).append('\n');
    if (assets != null) for (Path p : listFiles(assets)) fp.append(stampOf(p)).append('\n');
    Path stamp = work.resolve("stamp.txt");
    if (Files.exists(stamp) && Files.readString(stamp).equals(fp.toString())
        && Files.exists(apk) && Files.exists(testConfig) && Files.exists(rClass)) {
      log("up to date (" + aars.size() + " AARs)");
      return;
    }
    Files.deleteIfExists(stamp);

    FrameworkInfo fw = FrameworkInfo.read(aapt, framework); // also checks that aapt runs

    // ---- 1. unpack AARs ----------------------------------------------------------------------
    long t0 = System.currentTimeMillis();
    Path aarRoot = work.resolve("aar");
    deleteTree(aarRoot);
    Path outputsList = work.resolve("outputs.txt"); // files this tool put into classes dirs last time
    if (Files.exists(outputsList)) for (String f : Files.readAllLines(outputsList)) Files.deleteIfExists(Paths.get(f));
    Files.createDirectories(work);
    List<Path> outputs = new ArrayList<>();
    List<String> noRes = List.of(o.getOrDefault("no-res", "").split(","));
    for (Aar a : aars) unpackAar(a, aarRoot.resolve(a.dirName()), a.testOnly() ? testClasses : classes, outputs,
        noRes.contains(a.group() + ":" + a.artifact()));
    Files.write(outputsList, outputs.stream().map(Path::toString).toList());
    log("unpacked " + aars.size() + " AARs in " + (System.currentTimeMillis() - t0) + " ms");

    // ---- 2. make the library resources palatable to aapt1 + API-29 framework ------------------
    List<Path> libRes = new ArrayList<>();
    List<Path> libAssets = new ArrayList<>();
    List<String> extraPackages = new ArrayList<>();
    for (Aar a : aars) {
      Path d = aarRoot.resolve(a.dirName());
      if (Files.isDirectory(d.resolve("res"))) libRes.add(d.resolve("res"));
      if (Files.isDirectory(d.resolve("assets"))) libAssets.add(d.resolve("assets"));
      Path m = d.resolve("AndroidManifest.xml");
      Path rtxt = d.resolve("R.txt");
      // A library needs an R class only if it has resources of its own or of its deps (R.txt).
      boolean needsR = !Files.exists(rtxt) || Files.size(rtxt) > 0;
      if (Files.exists(m) && needsR) {
        String p = manifestPackage(Files.readString(m));
        if (!p.equals(appPackage) && !extraPackages.contains(p)) extraPackages.add(p);
      }
    }
    Path compatRes = work.resolve("res-compat");
    deleteTree(compatRes);
    fixResources(libRes, fw, compatRes);

    // ---- 3. aapt -----------------------------------------------------------------------------
    Path rSrc = work.resolve("r-src");
    deleteTree(rSrc);
    Files.createDirectories(rSrc);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "--non-constant-id", "-M", manifest.toString(), "-I", framework.toString(),
        "-J", rSrc.toString(), "-F", apk.toString()));
    if (!extraPackages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", extraPackages)));
    // First -S wins: the app, then the libraries in Maven class path order (declaration order,
    // depth first), so declare a library before the libraries it depends on.
    if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
    for (Path r : libRes) cmd.addAll(List.of("-S", r.toString()));
    if (Files.isDirectory(compatRes)) cmd.addAll(List.of("-S", compatRes.toString()));
    if (assets != null && Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
    for (Path as : libAssets) cmd.addAll(List.of("-A", as.toString()));
    Files.writeString(work.resolve("aapt-command.txt"), shellLine(cmd) + "\n");
    t0 = System.currentTimeMillis();
    Files.deleteIfExists(apk);
    run(cmd, work.resolve("aapt-output.txt"));
    log("aapt: " + apk + " in " + (System.currentTimeMillis() - t0) + " ms (command in "
        + work.resolve("aapt-command.txt") + ")");

    // ---- 4. compile the R classes --------------------------------------------------------------
    t0 = System.currentTimeMillis();
    List<Path> rFiles = listFiles(rSrc).stream().filter(p -> p.toString().endsWith(".java")).toList();
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    if (javac == null) throw new IllegalStateException("run with a JDK, not a JRE");
    List<String> jargs = new ArrayList<>(List.of("-nowarn", "-g:none", "-implicit:none", "-encoding", "UTF-8",
        "--release", release, "-d", classes.toString()));
    rFiles.forEach(p -> jargs.add(p.toString()));
    int rc = javac.run(null, null, null, jargs.toArray(new String[0]));
    if (rc != 0) throw new IllegalStateException("javac failed on the generated R classes");
    for (Path r : rFiles) { // record R.class and R$*.class
      Path pkgDir = classes.resolve(rSrc.relativize(r.getParent()));
      try (DirectoryStream<Path> ds = Files.newDirectoryStream(pkgDir, "{R.class,R$*.class}")) { ds.forEach(outputs::add); }
    }
    Files.write(outputsList, outputs.stream().map(Path::toString).toList());
    log("compiled " + rFiles.size() + " R classes in " + (System.currentTimeMillis() - t0) + " ms");

    // ---- 5. Robolectric's build-system API file -------------------------------------------------
    Files.createDirectories(testConfig.getParent());
    Map<String, String> props = new LinkedHashMap<>();
    props.put("android_merged_manifest", manifest.toString());
    props.put("android_resource_apk", apk.toString());
    props.put("android_custom_package", appPackage);
    // Not read by Robolectric 4.18.1 (assets are read from the resource APK, see aapt -A); kept for older ones.
    if (assets != null && Files.isDirectory(assets)) props.put("android_merged_assets", assets.toString());
    StringBuilder tc = new StringBuilder("# written by tools/AndroidPrep.java\n");
    props.forEach((k, v) -> tc.append(k).append('=').append(v.replace("\\", "\\\\")).append('\n'));
    Files.writeString(testConfig, tc.toString());
    Files.writeString(stamp, fp.toString());
  }

  /** Step 0: the sources that are in the build; prints how many are in and out. */
  static void copySources(Path sources, Path excludedList, Path out) throws IOException {
    Set<String> excluded = new LinkedHashSet<>();
    for (String line : Files.readAllLines(excludedList)) {
      line = line.replaceAll("#.*$", "").trim();
      if (!line.isEmpty()) excluded.add(line);
    }
    deleteTree(out);
    int in = 0, left = 0;
    Set<String> unknown = new TreeSet<>(excluded);
    for (Path f : listFiles(sources)) {
      String rel = sources.relativize(f).toString().replace('\\', '/');
      unknown.remove(rel);
      if (excluded.contains(rel)) { left++; continue; }
      Path t = out.resolve(rel);
      Files.createDirectories(t.getParent());
      Files.copy(f, t);
      in++;
    }
    if (!unknown.isEmpty()) fail(excludedList + " names files that do not exist: " + unknown);
    log("sources: " + in + " in the build, " + left + " kept out (" + excludedList.getFileName() + ")");
  }

  // ============================================================================================
  // resource rewriting
  // ============================================================================================

  /** What the -I framework-res.apk knows: its API level and its public attrs. */
  record FrameworkInfo(int apiLevel, Set<String> attrs) {
    static FrameworkInfo read(String aapt, Path apk) throws Exception {
      String badging = capture(List.of(aapt, "dump", "badging", apk.toString()));
      Matcher m = Pattern.compile("sdkVersion:'(\\d+)'").matcher(badging);
      if (!m.find()) throw new IllegalStateException("no sdkVersion in `aapt dump badging " + apk + "`");
      int api = Integer.parseInt(m.group(1));
      String dump = capture(List.of(aapt, "dump", "resources", apk.toString()));
      Set<String> attrs = new HashSet<>();
      Matcher a = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(" + ANDROID_NS_ATTR + ")").matcher(dump);
      while (a.find()) attrs.add(a.group(1));
      if (attrs.size() < 1000) throw new IllegalStateException("could not read attrs of " + apk);
      return new FrameworkInfo(api, attrs);
    }
  }

  static final Pattern QUALIFIER_API = Pattern.compile("-v(\\d+)$");
  static final Pattern MACRO_DEF = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(?:/>|>\\s*</id>)");
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>(\\s*-?[0-9.]+%p?\\s*)</dimen>");
  static final Pattern ANDROID_ATTR_TAG = Pattern.compile("<attr\\b[^>]*\\bname=\"android:(" + ANDROID_NS_ATTR + ")\"[^>]*>");
  static final Pattern FORMAT_ATTR = Pattern.compile("\\s+format=\"[^\"]*\"");
  static final Pattern ANDROID_STYLE_ITEM = Pattern.compile("<item\\s+name=\"android:(" + ANDROID_NS_ATTR + ")\"\\s*>.*?</item>", Pattern.DOTALL);
  static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:(" + ANDROID_NS_ATTR + ")\\s*=\\s*\"[^\"]*\"");

  /**
   * aapt1 (Android 10) vs. resources written for aapt2 and compileSdk 33/34:
   *  - res dirs qualified -v30 and up reference framework resources newer than the API-29
   *    framework-res.apk (android:lStar, @android:color/system_*) -> dropped;
   *  - <macro> (aapt2 only) -> expanded at each @macro/ reference, definitions removed;
   *  - <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>;
   *  - <dimen>30%</dimen> (aapt2 accepts fractions in dimens) -> <item type="dimen" format="fraction">;
   *  - <attr name="android:x" format="..."/> in a styleable (aapt2 tolerates the format) -> format removed;
   *  - android:x unknown to the API-29 framework: in a styleable -> a local attr "android_x", so the
   *    R.styleable.Foo_android_x field that library code reads still exists; style items and XML
   *    attributes using it -> removed;
   *  - "@id/x" in layouts etc. (forward references that aapt2 allows) -> "@+id/x".
   */
  static void fixResources(List<Path> resDirs, FrameworkInfo fw, Path compatRes) throws IOException {
    int dropped = 0, macros = 0, files = 0;
    Map<String, String> macroDefs = new HashMap<>();
    for (Path res : resDirs) {
      try (DirectoryStream<Path> ds = Files.newDirectoryStream(res)) {
        for (Path d : ds) {
          Matcher m = QUALIFIER_API.matcher(d.getFileName().toString());
          if (m.find() && Integer.parseInt(m.group(1)) > fw.apiLevel()) { deleteTree(d); dropped++; }
        }
      }
      for (Path f : listFiles(res)) {
        if (isValuesXml(f)) {
          Matcher m = MACRO_DEF.matcher(Files.readString(f));
          while (m.find()) macroDefs.put(m.group(1), m.group(2).trim());
        }
      }
    }
    Set<String> unknownAndroidAttrs = new TreeSet<>();
    for (Path res : resDirs) {
      for (Path f : listFiles(res)) {
        String dirName = f.getParent().getFileName().toString();
        if (!f.toString().endsWith(".xml") || dirName.equals("raw") || dirName.startsWith("raw-")) continue;
        String s = Files.readString(f), orig = s;
        if (isValuesXml(f)) {
          s = MACRO_DEF.matcher(s).replaceAll("");
          s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
          s = FRACTION_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
          s = replace(ANDROID_ATTR_TAG, s, m -> {
            String tag = FORMAT_ATTR.matcher(m.group()).replaceAll("");
            if (fw.attrs().contains(m.group(1))) return tag;
            unknownAndroidAttrs.add(m.group(1));
            return tag.replace("name=\"android:", "name=\"android_");
          });
          s = replace(ANDROID_STYLE_ITEM, s, m -> fw.attrs().contains(m.group(1)) ? m.group() : "");
        } else {
          s = s.replace("=\"@id/", "=\"@+id/");
          s = replace(ANDROID_XML_ATTR, s, m -> fw.attrs().contains(m.group(1)) ? m.group() : "");
        }
        if (s.contains("@macro/")) {
          s = expandMacros(s, macroDefs, 0);
          macros++;
        }
        if (!s.equals(orig)) { Files.writeString(f, s); files++; }
      }
    }
    if (!unknownAndroidAttrs.isEmpty()) {
      Path v = compatRes.resolve("values/android-compat-attrs.xml");
      Files.createDirectories(v.getParent());
      StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String a : unknownAndroidAttrs)
        sb.append("  <attr name=\"android_").append(a)
            .append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
      Files.writeString(v, sb.append("</resources>\n").toString());
    }
    log("resources for aapt1/API " + fw.apiLevel() + ": dropped " + dropped + " dirs qualified above -v"
        + fw.apiLevel() + ", rewrote " + files + " files, expanded macros in " + macros
        + ", android attrs unknown to the framework: " + unknownAndroidAttrs);
  }

  static String expandMacros(String s, Map<String, String> defs, int depth) {
    if (depth > 10) throw new IllegalStateException("macro recursion");
    return replace(MACRO_REF, s, m -> {
      String v = defs.get(m.group(1));
      if (v == null) throw new IllegalStateException("undefined macro " + m.group(1));
      return expandMacros(v, defs, depth + 1);
    });
  }

  static String replace(Pattern p, String s, java.util.function.Function<MatchResult, String> f) {
    return p.matcher(s).replaceAll(m -> Matcher.quoteReplacement(f.apply(m)));
  }

  static boolean isValuesXml(Path f) {
    return f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml");
  }

  // ============================================================================================
  // plumbing
  // ============================================================================================

  static List<Aar> readDeps(Path deps) throws IOException {
    List<Aar> out = new ArrayList<>();
    for (String line : Files.readAllLines(deps)) {
      line = line.trim();
      if (!line.contains(":aar:")) continue;
      line = line.replaceAll(" -- module .*$", "");
      String[] p = line.split(":");
      int n = p.length; // g:a:aar[:classifier]:v:scope:path
      if (n < 6) throw new IllegalArgumentException("cannot parse " + line);
      out.add(new Aar(p[0], p[1], p[n - 3], p[n - 2], Paths.get(p[n - 1])));
    }
    return out;
  }

  static void unpackAar(Aar a, Path dir, Path classesOut, List<Path> outputs, boolean noRes) throws IOException {
    Files.createDirectories(dir);
    try (ZipFile z = new ZipFile(a.file().toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          try (InputStream in = z.getInputStream(e)) { unpackJar(in, classesOut, outputs); }
        } else if ((n.startsWith("res/") && !noRes) || n.startsWith("assets/") || n.equals("AndroidManifest.xml")
            || n.equals("R.txt")) {
          Path t = dir.resolve(n).normalize();
          if (!t.startsWith(dir)) throw new IOException("bad entry " + n);
          Files.createDirectories(t.getParent());
          try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
        }
      }
    }
  }

  static void unpackJar(InputStream jar, Path out, List<Path> outputs) throws IOException {
    ZipInputStream zin = new ZipInputStream(jar);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
          || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
      Path t = out.resolve(n).normalize();
      if (!t.startsWith(out)) throw new IOException("bad entry " + n);
      Files.createDirectories(t.getParent());
      Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
      outputs.add(t);
    }
  }

  static String manifestPackage(String xml) {
    Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(xml);
    if (!m.find()) throw new IllegalStateException("no package=\"...\" in manifest");
    return m.group(1);
  }

  static void fail(String msg) {
    System.err.println("[AndroidPrep] ERROR: " + msg);
    System.exit(1);
  }

  static Process start(ProcessBuilder pb) {
    try {
      return pb.start();
    } catch (IOException e) {
      fail("cannot run " + pb.command().get(0) + " (" + e.getMessage() + "): apt-get install aapt (or mvn -Dandroid.aapt=...)");
      return null;
    }
  }

  static void run(List<String> cmd, Path log) throws Exception {
    Process p = start(new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()));
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println(Files.readString(log));
      fail(cmd.get(0) + " failed (exit " + rc + "); command in " + log.resolveSibling("aapt-command.txt"));
    }
  }

  static String capture(List<String> cmd) throws Exception {
    Process p = start(new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD));
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + " failed");
    return out;
  }

  static String shellLine(List<String> cmd) {
    StringBuilder sb = new StringBuilder();
    for (String c : cmd) {
      if (sb.length() > 0) sb.append(c.startsWith("-") ? " \\\n  " : " ");
      sb.append(c.matches("[A-Za-z0-9_./:=+,@%-]+") ? c : "'" + c.replace("'", "'\\''") + "'");
    }
    return sb.toString();
  }

  static String stampOf(Path p) throws IOException {
    if (!Files.exists(p)) return p + " missing";
    BasicFileAttributes a = Files.readAttributes(p, BasicFileAttributes.class);
    return p + " " + a.size() + " " + a.lastModifiedTime().toMillis();
  }

  static List<Path> listFiles(Path root) throws IOException {
    if (!Files.isDirectory(root)) return List.of();
    try (Stream<Path> s = Files.walk(root)) { return s.filter(Files::isRegularFile).sorted().toList(); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(q);
    }
  }

  static String req(Map<String, String> o, String k) {
    String v = o.get(k);
    if (v == null) throw new IllegalArgumentException("missing --" + k);
    return v;
  }

  static void log(String s) { System.out.println("[AndroidPrep] " + s); }
}
