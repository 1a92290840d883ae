// Stand-in for Minecraft's resource packs (host-internal): the classpath as the one pack, not the real one.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/** Host: the resources under assets/ (client) or data/ (server) of every classpath root (directory or jar). */
public final class ClasspathResources implements ResourceManager {
    public static final ClasspathResources ASSETS = new ClasspathResources("assets"), DATA = new ClasspathResources("data");
    private final String root;

    private ClasspathResources(String root) {
        this.root = root;
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation id) { // getResource
        URL url = ClasspathResources.class.getClassLoader().getResource(root + "/" + id.m_135827_() + "/" + id.m_135815_());
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        list(root).forEach((file, url) -> {
            String[] p = file.split("/", 3); // root, namespace, rest
            if (p.length < 3 || !p[2].startsWith(path + "/")) return;
            ResourceLocation id = ResourceLocation.m_135820_(p[1] + ":" + p[2]);
            if (id != null && filter.test(id)) out.put(id, new Resource(url));
        });
        return out;
    }

    /** Every file under folder (e.g. "data"): "folder/..." path -> URL; the first root wins. */
    public static Map<String, URL> list(String folder) {
        Map<String, URL> out = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = ClasspathResources.class.getClassLoader().getResources(folder);
            while (roots.hasMoreElements()) walk(roots.nextElement(), folder, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    /** Every file below base, the URL of folder (a directory or a jar: URL; folder "" is the root). */
    public static void walk(URL base, String folder, Map<String, URL> out) throws IOException {
        String pre = folder.isEmpty() ? "" : folder + "/";
        if ("jar".equals(base.getProtocol())) {
            JarURLConnection c = (JarURLConnection) base.openConnection();
            c.setUseCaches(false);
            try (var jar = c.getJarFile()) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    JarEntry en = e.nextElement();
                    if (!en.isDirectory() && en.getName().startsWith(pre))
                        out.putIfAbsent(en.getName(), new URL("jar:" + c.getJarFileURL() + "!/" + en.getName()));
                }
            }
            return;
        }
        Path dir;
        try {
            dir = Paths.get(base.toURI());
        } catch (Exception e) {
            return;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator)
                out.putIfAbsent(pre + dir.relativize(p).toString().replace('\\', '/'), p.toUri().toURL());
        }
    }
}
