// Stand-in for Forge's mod loading (host-internal): loads veltatix as Forge would, not the real one.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ClasspathResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/** Host: the Forge loading sequence for the one mod found by its META-INF/mods.toml on the classpath. */
public final class ModLoader {
    /** The physical side: the stand-in is an integrated client. */
    public static final Dist DIST = Dist.CLIENT;
    /**
     * geckolib is listed in the ModList at this fixed version without being loaded, whereas Forge
     * lists only the mods it finds and loads.
     */
    private static final String GECKOLIB_VERSION = "4.2.2";
    private static Object mod; // the constructed @Mod instance: loaded once

    private ModLoader() {}

    /** Loads the mod once per JVM; later calls do nothing. */
    public static synchronized void loadMods() {
        if (mod != null) return;
        ClassLoader cl = ModLoader.class.getClassLoader();
        URL toml = cl.getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        Map<String, String> info = readModsToml(toml);
        String modId = info.get("modId");
        // The version is taken from mods.toml as written, so a ${file.jarVersion} value stays
        // literal here, unlike Forge, which fills it from the jar manifest.
        ModList.get().add(new ModContainer(modId, info.getOrDefault("version", "0")));
        ModList.get().add(new ModContainer("geckolib", GECKOLIB_VERSION));

        // Find the @Mod class: next to mods.toml, else in another classpath directory (resources and classes
        // apart, as in a dev run); its code location also holds the @Mod.EventBusSubscriber classes.
        String s = toml.toString();
        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        try {
            List<URL> roots = new ArrayList<>(List.of(new URL(s.substring(0, s.length() - "META-INF/mods.toml".length()))));
            roots.addAll(Collections.list(cl.getResources("")));
            for (int i = 0; i < roots.size() && modClass == null; i++) {
                subscribers.clear();
                Map<String, URL> files = new LinkedHashMap<>();
                ClasspathResources.walk(roots.get(i), "", files);
                for (Map.Entry<String, URL> f : files.entrySet()) {
                    if (!f.getKey().endsWith(".class")) continue;
                    String bytes;
                    try (InputStream in = f.getValue().openStream()) {
                        bytes = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                    }
                    if (!bytes.contains("Lnet/minecraftforge/fml/common/Mod")) continue;
                    Class<?> c = Class.forName(f.getKey().replace('/', '.').replaceAll("\\.class$", ""), false, cl);
                    Mod m = c.getAnnotation(Mod.class);
                    if (m != null && m.value().equals(modId)) modClass = c;
                    if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class next to mods.toml");

        // Construct the mod, then register its subscribers for this Dist on their bus.
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId, modBus);
        try {
            mod = modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        } catch (NoSuchMethodException e) {
            try {
                mod = modClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Cannot construct " + modClass, ex);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass, e.getCause() != null ? e.getCause() : e);
        }
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            if (!Arrays.asList(sub.value()).contains(DIST)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }

        // Registries: blocks, items, then the rest in the order they were made.
        ForgeRegistry<?> blocks = (ForgeRegistry<?>) ForgeRegistries.BLOCKS, items = (ForgeRegistry<?>) ForgeRegistries.ITEMS;
        List<ForgeRegistry<?>> registries = new ArrayList<>(List.of(blocks, items));
        for (ForgeRegistry<?> r : ForgeRegistry.all()) if (r != blocks && r != items) registries.add(r);
        for (ForgeRegistry<?> r : registries) modBus.post(new RegisterEvent(r));

        // These events are posted one after another on the calling thread, while Forge dispatches
        // its setup events such as FMLCommonSetupEvent to mods in parallel on worker threads.
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new FMLClientSetupEvent());
    }

    /** Server start: collects the reload listeners and loads each from data/ on the classpath. */
    public static void startServer(MinecraftServer server) {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        // Each listener is run once, at once, against the classpath data, instead of going through
        // Minecraft's staged reload with its preparation and apply steps on executors.
        for (PreparableReloadListener l : event.getListeners()) l.onResourceManagerReload(ClasspathResources.DATA);
    }

    /** The key = "value" lines of the first [[mods]] table. */
    private static Map<String, String> readModsToml(URL toml) {
        Map<String, String> out = new HashMap<>();
        try (InputStream in = toml.openStream()) {
            boolean inMods = false;
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                line = line.trim();
                if (line.startsWith("[")) {
                    if (inMods) break;
                    inMods = line.equals("[[mods]]");
                } else if (inMods && line.matches("\\w+\\s*=\\s*\".*\"")) {
                    int eq = line.indexOf('=');
                    String v = line.substring(eq + 1).trim();
                    out.put(line.substring(0, eq).trim(), v.substring(1, v.length() - 1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }
}
