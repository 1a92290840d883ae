// Stand-in for Minecraft's CollisionContext: only what veltatix calls, not the real one.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};

    // host: the context of no entity
    static CollisionContext empty() { return EMPTY; }
}
