// Stand-in for Minecraft's ParticleTypes: only what veltatix calls, not the real one.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/** One particle per field the mod names: "block" and "item" as their options show, the rest under the field's name. */
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = simple("f_123744_");
    public static final SimpleParticleType f_123748_ = simple("f_123748_");
    public static final SimpleParticleType f_123750_ = simple("f_123750_");
    public static final ParticleType<ItemParticleOption> f_123752_ = new ParticleType<>(ResourceLocation.parse("item")); // ITEM
    public static final SimpleParticleType f_123759_ = simple("f_123759_");
    public static final SimpleParticleType f_123762_ = simple("f_123762_");
    public static final SimpleParticleType f_123765_ = simple("f_123765_");
    public static final SimpleParticleType f_123766_ = simple("f_123766_");
    public static final SimpleParticleType f_123769_ = simple("f_123769_");
    public static final SimpleParticleType f_123772_ = simple("f_123772_");
    public static final SimpleParticleType f_123783_ = simple("f_123783_");
    public static final SimpleParticleType f_123792_ = simple("f_123792_");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>(ResourceLocation.parse("block")); // BLOCK
    public static final SimpleParticleType f_123796_ = simple("f_123796_");
    public static final SimpleParticleType f_123797_ = simple("f_123797_");
    public static final SimpleParticleType f_123809_ = simple("f_123809_");
    public static final SimpleParticleType f_123812_ = simple("f_123812_");
    public static final SimpleParticleType f_123816_ = simple("f_123816_");

    /**
     * Unlike vanilla, which registers every type in the particle registry under its own name,
     * these types join no registry, and each simple type's id is its field name.
     */
    private static SimpleParticleType simple(String name) {
        return new SimpleParticleType(ResourceLocation.parse(name));
    }
}
