/*
 * Item that, when used, throws a LaxativePotionEntity carrying this item's superStrength and jet
 * flags. Only when the level flag is false does it build the entity, launch it from the player's
 * position and angles, add it to the level and play the throw sound. On both sides it then records
 * a stat, takes one from the held stack unless a player flag is set, and returns the stack.
 */
package com.veltatix.item;

import com.veltatix.entity.LaxativePotionEntity;
import com.veltatix.registry.ModEntities;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 泻药水: thrown like a splash potion. The thrown {@link LaxativePotionEntity} carries
 * this item's strength and jet flag and doses everything around where it lands.
 */
public class LaxativePotionItem extends Item {

    /** Super 泻药水. */
    private final boolean superStrength;
    /** Jet 泻药水. */
    private final boolean jet;

    /**
     * Keeps the two-argument form with jet set to false, so only the three-argument constructor
     * can make a jet potion.
     */
    public LaxativePotionItem(Properties props, boolean superStrength) {
        this(props, superStrength, false);
    }

    public LaxativePotionItem(Properties props, boolean superStrength, boolean jet) {
        super(props);
        this.superStrength = superStrength;
        this.jet = jet;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            // setJet is chained onto the new entity, so both flags are set before it is added to
            // the level.
            LaxativePotionEntity potion = new LaxativePotionEntity(ModEntities.LAXATIVE_POTION.get(),
                    player, level, superStrength).setJet(jet);
            potion.m_37446_(stack.m_255036_(1));
            potion.m_37251_(player, player.m_146909_(), player.m_146908_(), -20.0F, 0.5F, 1.0F);
            level.m_7967_(potion);
            // splash potion throw sound
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12437_, SoundSource.PLAYERS, 0.5F, 0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));
        }
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        // Whether the stack shrinks depends on a flag read from the player, so some players can
        // throw without using up the potion.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        // The success flag comes from the level rather than a constant, so the two sides can
        // answer differently for the same use.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
