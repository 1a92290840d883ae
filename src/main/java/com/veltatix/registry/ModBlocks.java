/*
 * Registers a plain and a golden toilet block, both built from one shared properties helper, and
 * one block entity type that serves both. The entity type's supplier calls TOILET.get() and
 * GOLDEN_TOILET.get(), so both blocks must already be registered when that type is built.
 */
package com.veltatix.registry;

import com.veltatix.block.ToiletBlock;
import com.veltatix.block.entity.ToiletBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "veltatix");

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "veltatix");

    /** 普通厕所，见 {@link com.veltatix.block.ToiletBlock} */
    public static final RegistryObject<Block> TOILET = BLOCKS.register("toilet",
            () -> new ToiletBlock(false, toiletProperties(MapColor.f_283942_)));

    /** 金色厕所 */
    public static final RegistryObject<Block> GOLDEN_TOILET = BLOCKS.register("golden_toilet",
            () -> new ToiletBlock(true, toiletProperties(MapColor.f_283757_)));

    /**
     * A single type lists both toilet blocks, so both use ToiletBlockEntity; its registry name is
     * the same as the plain block's.
     */
    public static final RegistryObject<BlockEntityType<ToiletBlockEntity>> TOILET_BE = BLOCK_ENTITIES.register("toilet",
            () -> BlockEntityType.Builder.m_155273_(ToiletBlockEntity::new, TOILET.get(), GOLDEN_TOILET.get())
                    .m_58966_(null));

    private ModBlocks() {}

    /**
     * Both toilets share these settings and differ only in the MapColor passed in.
     */
    private static BlockBehaviour.Properties toiletProperties(MapColor color) {
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(color)
                .m_60978_(1.5F)
                .m_60918_(SoundType.f_56742_)
                .m_60955_();
    }
}
