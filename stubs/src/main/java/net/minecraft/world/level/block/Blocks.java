// Stand-in for Minecraft's Blocks: only what veltatix calls, not the real one.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    // host: the flat world's blocks and the ones a run places
    public static final Block AIR = reg("air", new Block(p().noCollission().replaceable()));
    public static final Block STONE = reg("stone", new Block(p()));
    public static final Block CHEST = reg("chest", new ChestBlock(p()));
    public static final Block BELL = reg("bell", new Block(p()));
    public static final Block OAK_DOOR = reg("oak_door", new DoorBlock(p()));

    /**
     * Grass block, farmland and the two stems get no properties here, so each has a single state;
     * vanilla gives them a snowy flag, a moisture of 0 to 7 and an age of 0 to 7.
     */
    public static final Block f_50440_ = reg("grass_block", new Block(p())); // GRASS_BLOCK
    public static final Block f_50493_ = reg("dirt", new Block(p())); // DIRT
    public static final Block f_50546_ = reg("coarse_dirt", new Block(p())); // COARSE_DIRT
    public static final Block f_50599_ = reg("podzol", new Block(p())); // PODZOL
    public static final Block f_152549_ = reg("rooted_dirt", new Block(p())); // ROOTED_DIRT
    public static final Block f_152481_ = reg("dirt_path", new Block(p())); // DIRT_PATH
    public static final Block f_50652_ = reg("cobblestone", new Block(p())); // COBBLESTONE
    public static final Block f_50093_ = reg("farmland", new Block(p())); // FARMLAND
    /**
     * Water has no level property here and always reports still water, unlike vanilla's liquid
     * block with its level from 0 to 15.
     */
    public static final Block f_49990_ = reg("water", new Block(p().noCollission().replaceable()) { // WATER
        @Override
        public FluidState getFluidState(BlockState state) { return FluidState.WATER; }
    });
    public static final Block f_50034_ = reg("grass", plant()); // GRASS
    public static final Block f_50035_ = reg("fern", plant()); // FERN
    public static final Block f_50359_ = reg("tall_grass", plant()); // TALL_GRASS
    public static final Block f_50360_ = reg("large_fern", plant()); // LARGE_FERN
    public static final Block f_50092_ = reg("wheat", new CropBlock(p(), () -> Items.f_42405_)); // WHEAT
    public static final Block f_50249_ = reg("carrots", new CropBlock(p(), null)); // CARROTS
    public static final Block f_50250_ = reg("potatoes", new CropBlock(p(), null)); // POTATOES
    public static final Block f_50444_ = reg("beetroots", new CropBlock(p(), () -> Items.f_42732_)); // BEETROOTS
    public static final Block f_50189_ = reg("pumpkin_stem", new Block(p().noCollission())); // PUMPKIN_STEM
    public static final Block f_50190_ = reg("melon_stem", new Block(p().noCollission())); // MELON_STEM
    public static final Block f_50133_ = reg("pumpkin", new Block(p())); // PUMPKIN
    public static final Block f_50143_ = reg("carved_pumpkin", new Block(p())); // CARVED_PUMPKIN
    public static final Block f_50186_ = reg("melon", new Block(p()) { // MELON: 3-7 slices
        @Override
        List<ItemStack> drops(BlockState state, RandomSource random) {
            return List.of(new ItemStack(Items.f_42575_, 3 + random.m_188503_(5)));
        }
    });
    public static final Block f_50145_ = reg("cake", new CakeBlock(p())); // CAKE
    public static final Block f_50685_ = reg("sweet_berry_bush", new SweetBerryBushBlock(p())); // SWEET_BERRY_BUSH
    public static final Block f_50715_ = reg("composter", new ComposterBlock(p())); // COMPOSTER

    private static Properties p() { return Properties.m_284310_(); }

    private static Block plant() { // grass and ferns: no collision, now and then a wheat seed
        return new Block(p().noCollission().replaceable()) {
            @Override
            List<ItemStack> drops(BlockState state, RandomSource random) {
                return random.m_188503_(8) == 0 ? List.of(new ItemStack(Items.f_42404_)) : List.of();
            }
        };
    }

    private static <B extends Block> B reg(String id, B block) { return ForgeRegistries.BLOCKS.register(id, block); }
}
