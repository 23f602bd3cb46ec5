/*
 * Unpacks each AAR dependency into its own folder under target/aar, copies the classes of its jars
 * into the compile or test output, and edits library resource XML in place so that aapt accepts
 * it. It then runs aapt package once over the app's resources and every collected library resource
 * folder, which generates the R sources and a packaged resource file. Last, it writes the
 * properties file that Robolectric reads. main drives the whole run, and unzip and jars serve the
 * unpacking. Every library must be mended and its package recorded before the single aapt call,
 * because that call reads all of them.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step (run by Maven before compile): unpacks the AAR dependencies that
 * dependency:copy-dependencies put in target/aars/{main,test}, puts their classes into
 * target/classes (test AARs into target/test-classes), mends the three resource forms that
 * Debian's aapt 10 rejects, and runs aapt once to make R for the app and every library package
 * and the resource table that Robolectric loads.
 * Usage: java AarSetup.java <basedir> <aapt> <framework-res.apk>
 */
public class AarSetup {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = base.resolve("target");
        // Only main-scope libraries that carry resources add to these two lists, and both feed the
        // aapt command after the loop.
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        for (String scope : new String[] {"main", "test"}) {
            Path dir = target.resolve("aars").resolve(scope);
            // A scope with no folder, such as a project with no test AARs, is skipped instead of
            // failing the build.
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            List<Path> aars = new ArrayList<>();
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir, "*.aar")) { s.forEach(aars::add); }
            // Sorting fixes the unpack order. unzip replaces existing files, so when two archives
            // hold the same class file, the one later in this order wins on every run.
            Collections.sort(aars);
            for (Path aar : aars) {
                // A test AAR that is also among the main AARs is skipped, because its classes are
                // already in target/classes.
                if (scope.equals("test") && Files.exists(target.resolve("aars/main").resolve(aar.getFileName()))) continue;
                // The folder name is the file name with ".aar" removed, so foo-1.0.aar unpacks to
                // target/aar/foo-1.0.
                Path out = target.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
                unzip(aar, out);
                for (Path jar : jars(out)) unzip(jar, classes);
                Path res = out.resolve("res"), rtxt = out.resolve("R.txt");
                // Test AARs add classes only. A main AAR joins the aapt run only if it has a res
                // folder and a non-empty R.txt.
                if (scope.equals("main") && Files.isDirectory(res) && Files.exists(rtxt) && Files.size(rtxt) > 0) {
                    mendResources(res);
                    resDirs.add(res.toString());
                    // The package attribute names the extra R class that aapt must generate. A
                    // manifest without one still adds its resources, but no R is made for it.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(out.resolve("AndroidManifest.xml")));
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -f overwrites old output and -m writes R under package folders in the -J directory.
        // --auto-add-overlay lets the library -S folders add resources that the app's own res does
        // not define.
        List<String> cmd = new ArrayList<>(List.of(args[1], "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        cmd.addAll(List.of("-I", args[2], "-J", gen.toString(), "-F", target.resolve("app.ap_").toString()));
        // The packages are joined with ":", so two libraries give "pkg.a:pkg.b", and aapt writes
        // an R class under each of them.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build here, so the test config is never written for a failed
        // resource build.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // The file sits on the test classpath and points at the manifest, the resource apk just
        // built and the package whose R is used.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + target.resolve("app.ap_") + "\nandroid_custom_package=com.valrera.v2\n");
    }

    static List<Path> jars(Path aarDir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) { s.forEach(jars::add); }
        return jars;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Normalising and then checking startsWith(to) drops any entry whose name would
                // resolve outside the target folder, such as "../x".
                Path f = to.resolve(e.getName()).normalize();
                // META-INF entries, such as each jar's manifest and signature files, are never
                // copied.
                if (!f.startsWith(to) || e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                Files.createDirectories(f.getParent());
                // Reading from the ZipInputStream copies only the current entry's bytes.
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The forms aapt 10 rejects in newer library resources. */
    static void mendResources(Path res) throws IOException {
        List<Path> files;
        // The list is collected first, so the walk stream is closed before any file is rewritten.
        try (var w = Files.walk(res)) { files = w.filter(f -> f.toString().endsWith(".xml")).toList(); }
        for (Path f : files) {
            String s = Files.readString(f), t = s;
            // The resource type comes from the parent folder name, so values-v21 and layout-land
            // are handled like values and layout.
            String dir = f.getParent().getFileName().toString();
            if (dir.startsWith("values")) {
                // For example, <id name="x"/> becomes <item type="id" name="x"/>, and a closing
                // </id> becomes </item>.
                t = t.replaceAll("<id name=", "<item type=\"id\" name=").replace("</id>", "</item>");
                // The format attribute is dropped only when it comes directly before a name that
                // starts with "android:".
                t = t.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
            } else if (dir.startsWith("layout")) {
                // Each "@id/x" reference becomes "@+id/x", which declares the id if no values file
                // does.
                t = t.replaceAll("\"@id/", "\"@+id/");
            }
            // A file is written only when an edit changed it, so untouched resources keep their
            // timestamps.
            if (!t.equals(s)) Files.writeString(f, t);
        }
    }
}
