// Stand-in for Minecraft's GossipContainer: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.gossip;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

// What a villager has heard about each entity: a value per gossip type, capped at the type's max.
public class GossipContainer {
    private final Map<UUID, EnumMap<GossipType, Integer>> gossips = new HashMap<>();

    public void m_26191_(UUID target, GossipType type, int amount) { // add
        Map<GossipType, Integer> values = gossips.computeIfAbsent(target, k -> new EnumMap<>(GossipType.class));
        values.put(type, Math.max(0, Math.min(type.max, values.getOrDefault(type, 0) + amount)));
    }

    // host: weighted sum of the matching gossip about target
    public int getReputation(UUID target, Predicate<GossipType> types) {
        int sum = 0;
        for (Map.Entry<GossipType, Integer> e : gossips.getOrDefault(target, new EnumMap<>(GossipType.class)).entrySet()) {
            if (types.test(e.getKey())) sum += e.getValue() * e.getKey().weight;
        }
        return sum;
    }
}
