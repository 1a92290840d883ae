// Stand-in for Minecraft's LootParams: only what veltatix calls, not the real one.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;

    private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) {
        this.level = level;
        this.params = params;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder m_287286_(LootContextParam<T> p, T value) { params.put(p, value); return this; } // withParameter

        public <T> Builder m_287289_(LootContextParam<T> p, T value) { // withOptionalParameter
            if (value != null) params.put(p, value);
            return this;
        }

        /**
         * The param set is ignored here, unlike Minecraft, which throws when a required parameter
         * is missing.
         */
        public LootParams m_287235_(LootContextParamSet set) { return new LootParams(level, Map.copyOf(params)); } // create
    }
}
