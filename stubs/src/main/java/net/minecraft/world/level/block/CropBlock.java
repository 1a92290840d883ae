// Stand-in for Minecraft's CropBlock: only what veltatix calls, not the real one.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    static final IntegerProperty AGE = IntegerProperty.create("age", 0, 7);
    private final Supplier<Item> produce; // what a ripe crop gives besides its seed; null: the seed itself

    CropBlock(Properties properties, Supplier<Item> produce) {
        super(properties.noCollission());
        this.produce = produce;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(AGE); }

    public boolean m_52307_(BlockState state) { return state.m_61143_(AGE) >= getMaxAge(); } // isMaxAge

    // --- host ---
    public int getMaxAge() { return 7; }

    public int getAge(BlockState state) { return state.m_61143_(AGE); }

    /**
     * Ages above 7 are clamped to 7 here, while vanilla passes the age straight to setValue and
     * throws; a negative age still throws in m_61124_.
     */
    public BlockState getStateForAge(int age) { return m_49966_().m_61124_(AGE, Math.min(age, getMaxAge())); }

    @Override
    List<ItemStack> drops(BlockState state, RandomSource random) { // unripe: its seed; ripe: the harvest
        Item seed = m_5456_();
        if (!m_52307_(state)) return List.of(new ItemStack(seed));
        List<ItemStack> out = new ArrayList<>();
        if (produce == null) out.add(new ItemStack(seed, 1 + random.m_188503_(4)));
        else {
            out.add(new ItemStack(produce.get()));
            out.add(new ItemStack(seed, 1 + random.m_188503_(3)));
        }
        return out;
    }
}
