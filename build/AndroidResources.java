/*
 * Unpacks every .aar found under target/aars and copies its jars' classes into target/classes. It
 * also copies its res files into a numbered directory under target/aar-res. It then runs aapt once
 * over the app's resources plus those directories. aapt writes R.java for the app and for each
 * package in the extra-packages set into target/generated-sources/aapt, and packs the resources
 * into target/resources.ap_. The set of attr names seen is shared by all AARs in processing order,
 * so the first AAR to define an attr keeps the definition and later ones are cut down to
 * references by dedupeAttrs. Last, a properties file under target/test-classes names the manifest,
 * that resource file and the app package.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step (run by the pom, `java build/AndroidResources.java <basedir>`): puts the classes of every
 * AAR in target/aars onto target/classes, compiles src/main/res with the AARs' res folders through
 * Debian's aapt (R.java for the app, com.galmetra.biz.web and each library whose R is not empty) and
 * writes the test config that tells Robolectric where the manifest and the resource package are.
 */
public class AndroidResources {
    /**
     * Package written as android_custom_package in the test config.
     */
    static final String APP = "com.galmetra.android.defaults";
    /**
     * Passed to aapt with -I so that android: references in the resources can be resolved.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is required; running without an argument throws before anything is written.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path resOut = target.resolve("aar-res");
        List<Path> aars;
        try (Stream<Path> s = Files.walk(target.resolve("aars"))) {
            // Files.walk recurses, so AARs in any subfolder are found, and sorting by path makes
            // the numbering and the attr precedence repeat from build to build; the stable sort
            // below keeps this path order within each group.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // support and android.arch first: their attrs and abc_ resources win over androidx ones
        aars.sort(Comparator.comparing(p -> p.toString().contains("/androidx/") ? 1 : 0));
        List<String> resDirs = new ArrayList<>();
        // The web module's package is in the set whatever the AARs hold; a TreeSet keeps the names
        // unique and sorted, so the --extra-packages value is stable.
        Set<String> packages = new TreeSet<>(List.of("com.galmetra.biz.web"));
        // Shared across all AARs, not reset per AAR, so a duplicate is detected even when the two
        // definitions come from different libraries.
        Set<String> attrs = new HashSet<>();
        int n = 0;
        for (Path aar : aars) {
            // Each AAR gets its own directory 0, 1, 2… by its position after sorting, so equally
            // named res files from different AARs do not overwrite each other.
            Path res = resOut.resolve(String.valueOf(n++));
            String rTxt = "";
            String manifest = "";
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    // && binds tighter than ||, so this matches classes.jar, or a .jar under
                    // libs/.
                    if (name.equals("classes.jar") || name.startsWith("libs/") && name.endsWith(".jar")) {
                        // unjar skips files that already exist, so a class from an earlier AAR
                        // wins over the same class in a later one.
                        unjar(zip.getInputStream(e), classes);
                    } else if (name.startsWith("res/") && !e.isDirectory()) {
                        Path out = res.resolve(name);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            // REPLACE_EXISTING lets a rerun overwrite the copy left by an earlier
                            // build.
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    } else if (name.equals("R.txt")) {
                        // Trimmed, so an R.txt holding only whitespace counts as empty below.
                        rTxt = new String(zip.getInputStream(e).readAllBytes()).trim();
                    } else if (name.equals("AndroidManifest.xml")) {
                        manifest = new String(zip.getInputStream(e).readAllBytes());
                    }
                }
            }
            // Entry names keep their res/ prefix, so res/values/x.xml lands at
            // aar-res/N/res/values/x.xml; an AAR without res files adds no -S directory.
            if (Files.isDirectory(res.resolve("res"))) {
                dedupeAttrs(res.resolve("res"), attrs);
                resDirs.add(res.resolve("res").toString());
            }
            // Takes the first package="..." in the manifest text by regex rather than by parsing
            // the XML.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            // A library's R class is generated only when its R.txt has content and a package was
            // found; an AAR with an empty R.txt adds nothing to the set.
            if (!rTxt.isEmpty() && m.find()) {
                packages.add(m.group(1));
            }
        }
        // -m makes aapt create package directories under -J, --auto-add-overlay lets resources
        // that exist only in a later -S directory be added instead of rejected, and --no-crunch
        // skips PNG processing.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-S", base.resolve("src/main/res").toString()));
        // AAR directories follow the app's own res, in the sorted AAR order.
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        }
        Path gen = Files.createDirectories(target.resolve("generated-sources/aapt"));
        Path apk = target.resolve("resources.ap_");
        // Packages are joined with colons, e.g. {"a.b", "c.d"} gives "a.b:c.d".
        cmd.addAll(List.of("-J", gen.toString(), "--extra-packages", String.join(":", packages), "-F", apk.toString()));
        // inheritIO sends aapt's output to the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit stops the build before the test config is written.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // Under test-classes, so the file is on the test classpath only.
        Path config = Files.createDirectories(target.resolve("test-classes/com/android/tools"));
        Files.writeString(config.resolve("test_config.properties"),
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_resource_apk=" + apk + "\n"
                        + "android_custom_package=" + APP + "\n");
    }

    static void unjar(InputStream jar, Path classes) throws IOException {
        ZipInputStream in = new ZipInputStream(jar);
        // Files.copy on a ZipInputStream reads only up to the end of the current entry, so each
        // loop step copies one file.
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            Path out = classes.resolve(e.getName());
            // Skipping existing files keeps the first copy; Files.copy without REPLACE_EXISTING
            // would otherwise throw on a second copy.
            if (e.isDirectory() || e.getName().startsWith("META-INF/") || Files.exists(out)) {
                continue;
            }
            // Directory entries may be absent from the jar, so parent directories are made for
            // each file.
            Files.createDirectories(out.getParent());
            Files.copy(in, out);
        }
    }

    /** aapt 1 refuses an enum or flag attr defined twice and an android: attr with a format in a styleable. */
    static void dedupeAttrs(Path res, Set<String> seen) throws Exception {
        List<Path> values;
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files whose parent directory starts with "values", e.g. values/ or
            // values-v21/.
            values = s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))
                    .sorted().collect(Collectors.toList());
        }
        for (Path file : values) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile());
            NodeList list = doc.getElementsByTagName("attr");
            boolean changed = false;
            for (int i = 0; i < list.getLength(); i++) {
                Element attr = (Element) list.item(i);
                String name = attr.getAttribute("name");
                // android: attrs always lose their format, but the file is marked changed only
                // when a format was actually there.
                if (name.startsWith("android:")) {
                    changed |= attr.hasAttribute("format");
                    attr.removeAttribute("format");
                } else if (attr.hasAttribute("format") || attr.hasChildNodes()) {
                    if (!seen.add(name)) {
                        attr.removeAttribute("format");
                        while (attr.hasChildNodes()) {
                            attr.removeChild(attr.getFirstChild());
                        }
                        changed = true;
                    }
                }
            }
            // Files are rewritten only when something was removed.
            if (changed) {
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file.toFile()));
            }
        }
    }
}
