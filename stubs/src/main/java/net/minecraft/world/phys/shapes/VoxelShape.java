// Stand-in for Minecraft's VoxelShape: only what veltatix calls, not the real one.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes; // in block-local coordinates, 0..1

    VoxelShape(List<AABB> boxes) {
        this.boxes = boxes;
    }

    public boolean m_83281_() { return boxes.isEmpty(); } // isEmpty

    // the boxes of the shape, block-local
    List<AABB> toAabbs() { return boxes; }
}
