// Stand-in for Minecraft's PoiType: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.world.level.block.Block;

// A kind of point of interest: the block that makes one.
public class PoiType {
    final Block block;

    PoiType(Block block) {
        this.block = block;
    }
}
