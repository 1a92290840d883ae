// Stand-in for Minecraft's StateDefinition: only what veltatix calls, not the real one.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final BiFunction<StateDefinition<O, S>, Map<Property<?>, Comparable<?>>, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>(); // one object per state

    StateDefinition(List<Property<?>> properties, BiFunction<StateDefinition<O, S>, Map<Property<?>, Comparable<?>>, S> factory) {
        this.properties = properties;
        this.factory = factory;
    }

    public S m_61090_() { // any: every property at its first value
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.getPossibleValues().get(0));
        return state(values);
    }

    S state(Map<Property<?>, Comparable<?>> values) {
        Map<Property<?>, Comparable<?>> key = Map.copyOf(values);
        // States are made on first request here, where the real class builds every state up front.
        return states.computeIfAbsent(key, k -> factory.apply(this, k));
    }

    public static class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder() {}

        public Builder<O, S> m_61104_(Property<?>... ps) { // add
            properties.addAll(List.of(ps));
            return this;
        }

        // host: the definition with these properties; factory makes each state once
        public StateDefinition<O, S> create(BiFunction<StateDefinition<O, S>, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(List.copyOf(properties), factory);
        }
    }
}
