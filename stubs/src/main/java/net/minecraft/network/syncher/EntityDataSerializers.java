// Stand-in for Minecraft's EntityDataSerializers: only what veltatix calls, not the real one.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.animal.CatVariant;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> f_135035_ = EntityDataSerializer.simple(); // BOOLEAN
    public static final EntityDataSerializer<CatVariant> f_238114_ = EntityDataSerializer.simple(); // CAT_VARIANT
}
