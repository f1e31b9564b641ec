// Build step (run by exec-maven-plugin at generate-sources): Maven puts no AAR on a class path, so this
// unpacks each AAR that maven-dependency-plugin listed, copies its classes into target/classes (test AARs
// into target/test-classes), runs Debian's aapt for R and the resource package, and writes Robolectric's
// test_config.properties. Argument: the project's folder.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Handles the main list before the test list, unpacking each AAR into its own numbered folder
 * under target/aar and copying its jars' classes into that kind's output folder. Only main AARs
 * with at least one file under res add a resource folder for aapt. Package names from every AAR's
 * manifest are each collected once for --extra-packages. A single aapt run then writes the R
 * sources and resources.ap_, and a nonzero exit stops the step before the properties file is
 * written.
 */
public class Aars {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), target = base.resolve("target");
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        // The counter runs across both lists, so folder names cannot collide even for same-named
        // AARs; for example, the third AAR overall, foo.aar, lands in target/aar/02-foo.
        int n = 0;
        for (String kind : new String[]{"main", "test"}) {
            Path list = target.resolve("aars-" + kind + ".txt");
            // A missing list file reads as empty, and that kind is skipped.
            String text = Files.exists(list) ? new String(Files.readAllBytes(list)).trim() : "";
            Path classes = target.resolve(kind.equals("main") ? "classes" : "test-classes");
            // Entries are joined with the platform path separator, which is ':' on Linux.
            for (String aar : text.isEmpty() ? new String[0] : text.split(File.pathSeparator)) {
                String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
                Path dir = target.resolve("aar").resolve(String.format("%02d-%s", n++, name));
                // The whole AAR is kept here because the manifest, res and libs are read from this
                // folder below.
                unzip(Files.newInputStream(Paths.get(aar)), dir, false);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                        for (Path jar : libs) jars.add(jar);
                    }
                }
                // Jars share one output folder, so a class file from a later jar overwrites a
                // same-named one copied earlier.
                for (Path jar : jars) unzip(Files.newInputStream(jar), classes, true);
                Path res = dir.resolve("res");
                if (kind.equals("main") && Files.isDirectory(res)) {
                    try (java.util.stream.Stream<Path> files = Files.walk(res)) {
                        // An AAR whose res holds only empty folders adds no -S argument.
                        if (files.anyMatch(Files::isRegularFile)) resDirs.add(res.toString());
                    }
                }
                Path manifest = dir.resolve("AndroidManifest.xml");
                if (Files.exists(manifest)) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest)));
                    // Only the first package attribute counts, and two AARs declaring the same
                    // package give a single entry.
                    if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                }
            }
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", r.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-A", base.resolve("src/main/assets").toString(), "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) { cmd.add("-S"); cmd.add(res); }
        cmd.add("--extra-packages");
        // With no packages this passes an empty string as the option's value.
        cmd.add(String.join(":", packages));
        // inheritIO sends aapt's output to the build log, and waitFor blocks until aapt exits.
        int code = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (code != 0) throw new IllegalStateException("aapt failed: " + code);
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Paths are absolute because base was made absolute at the start.
        Files.write(config, ("android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_merged_assets=" + base.resolve("src/main/assets")
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=com.gartenix.hgy\n").getBytes());
    }

    /** Unzips a stream into dir; with classesOnly, only non-META-INF entries of a jar. */
    static void unzip(InputStream in, Path dir, boolean classesOnly) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Directory entries are skipped because createDirectories on each file's parent
                // builds the folders anyway.
                if (e.isDirectory() || (classesOnly && e.getName().startsWith("META-INF"))) continue;
                Path out = dir.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                // Files.copy reads only up to the end of the current entry, leaving the stream
                // ready for the next getNextEntry.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
