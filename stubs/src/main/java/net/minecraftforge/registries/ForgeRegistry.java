// Stand-in for Forge's ForgeRegistry: the one registry class of the stand-in, not the real one.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Host: ids <-> values of one registry; vanilla and mod objects alike. */
public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> ALL = new LinkedHashMap<>();
    private final ResourceKey<? extends Registry<V>> key;
    private final String bootstrap; // class whose constants register themselves; loaded on first use
    private boolean booted;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<TagKey<V>, List<V>> tags = new HashMap<>();

    private ForgeRegistry(ResourceKey<? extends Registry<V>> key, String bootstrap) {
        this.key = key;
        this.bootstrap = bootstrap;
    }

    /** The registry of that key, made on first ask. */
    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key, String bootstrap) {
        return (ForgeRegistry<V>) ALL.computeIfAbsent(key, k -> new ForgeRegistry<>(key, bootstrap));
    }

    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) ALL.get(key);
    }

    /** Every registry made so far, in the order they were made. */
    public static synchronized List<ForgeRegistry<?>> all() {
        return new ArrayList<>(ALL.values());
    }

    public ResourceKey<? extends Registry<V>> key() {
        return key;
    }

    /**
     * Unlike Forge, whose registries are filled during mod loading, this stub fills a registry
     * lazily. It loads the bootstrap class on the first read (lookup, stream, tag query), and only
     * on that first read; register does not trigger it.
     */
    private void boot() {
        if (booted || bootstrap == null) return;
        booted = true;
        try {
            Class.forName(bootstrap, true, ForgeRegistry.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Registry " + key + " has no bootstrap class " + bootstrap, e);
        }
    }

    @Override
    public <E extends V> E register(String id, E value) {
        return register(ResourceLocation.parse(id), value);
    }

    @Override
    public <E extends V> E register(ResourceLocation id, E value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    @Override
    public void addToTag(TagKey<V> tag, V value) {
        // Tag contents here are only the values added in code through this method, whereas in the
        // game tag contents come from data pack tag files.
        tags.computeIfAbsent(tag, t -> new ArrayList<>()).add(value);
    }

    /** Host: whether a value is a member of the tag (tags hold what was added with addToTag). */
    public boolean isInTag(TagKey<V> tag, V value) {
        boot();
        return tags.getOrDefault(tag, List.of()).contains(value);
    }

    @Override
    public ResourceLocation getKey(V value) {
        boot();
        return byValue.get(value);
    }

    @Override
    public V getValue(ResourceLocation id) {
        boot();
        return id == null ? null : byId.get(id);
    }

    @Override
    public ResourceLocation m_7981_(V value) { return getKey(value); } // getKey

    @Override
    public V m_7745_(ResourceLocation id) { return getValue(id); } // get

    @Override
    public V m_123013_(ResourceKey<V> k) { // getOrThrow
        V v = getValue(k.m_135782_());
        if (v == null) throw new IllegalStateException("Missing key in " + key + ": " + k);
        return v;
    }

    @Override
    public Stream<V> m_123024_() { // stream
        boot();
        return new ArrayList<>(byId.values()).stream();
    }

    @Override
    public Optional<HolderSet.Named<V>> m_203431_(TagKey<V> tag) { // getTag
        boot();
        List<V> values = tags.get(tag);
        if (values == null) return Optional.empty();
        List<Holder<V>> holders = new ArrayList<>();
        for (V v : values) holders.add(new Holder.Reference<>(ResourceKey.create(key, getKey(v)), v));
        return Optional.of(HolderSet.Named.of(holders));
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + key.m_135782_() + ", " + byId.size() + " entries]";
    }
}
