// Stand-in for Minecraft's RenderType: only what veltatix calls, not the real one.
package net.minecraft.client.renderer;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** Names how vertices would be drawn (and with which texture); equal types share one buffer. */
public final class RenderType {
    private final String name;
    @Nullable
    private final ResourceLocation texture;

    private RenderType(String name, @Nullable ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType m_110458_(ResourceLocation texture) { // entityCutoutNoCull
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType m_269058_() { // textBackground
        return new RenderType("text_background", null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType t && name.equals(t.name) && Objects.equals(texture, t.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
