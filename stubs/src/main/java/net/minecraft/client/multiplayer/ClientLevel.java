// Stand-in for Minecraft's ClientLevel: only what veltatix calls, not the real one.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** The client's view of the server's world: the same state, with isClientSide true. */
public class ClientLevel extends Level {
    public ClientLevel(ServerLevel level) {
        super(level, true);
    }

    /** Host: the entities to draw, a snapshot. */
    public List<Entity> entitiesForRendering() {
        return List.copyOf(w.entities.values());
    }

    /** Host: the block entities to draw, a snapshot. */
    public List<BlockEntity> blockEntitiesForRendering() {
        return List.copyOf(w.blockEntities.values());
    }
}
