// Stand-in for Minecraft's GossipType: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.gossip;

public enum GossipType {
    MAJOR_POSITIVE(5, 100);

    final int weight, max;

    GossipType(int weight, int max) {
        this.weight = weight;
        this.max = max;
    }
}
