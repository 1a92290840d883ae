// Stand-in for Minecraft's CubeListBuilder: only what veltatix calls, not the real one.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

/** The boxes of one part. Nothing is textured here, so texture offsets are not kept. */
public class CubeListBuilder {
    final List<ModelPart.Cube> cubes = new ArrayList<>();

    public static CubeListBuilder m_171558_() { // create
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) { // texOffs
        return this;
    }

    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation deformation) { // addBox
        cubes.add(new ModelPart.Cube(x, y, z, w, h, d, deformation.grow));
        return this;
    }
}
