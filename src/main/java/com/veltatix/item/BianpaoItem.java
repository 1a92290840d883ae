/*
 * Gives the firecracker item two right-click paths. A use in the air spawns a thrown
 * FirecrackerEntity on the server. A use on a PoopEntity first checks the poop config flag, then
 * refuses if a planted firecracker is already near that poop, and otherwise spawns a planted one
 * on it. Both paths shrink the stack by one unless the player has instant-build abilities.
 */
package com.veltatix.item;

import com.veltatix.config.MemeConfig;
import com.veltatix.entity.FirecrackerEntity;
import com.veltatix.entity.PoopEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Bianpao (firecracker).
 *
 * Two modes:
 *   - Right-click: throws a {@link FirecrackerEntity}.
 *   - Right-click a {@link PoopEntity}: plants a firecracker on it (one per poop).
 */
public class BianpaoItem extends Item {

    public BianpaoItem(Properties props) {
        super(props);
    }

    /** Throw. Planting is handled via {@link #m_6880_}. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Spawning and the sound run only on the server, but the stat award and the stack shrink
        // below run on both sides.
        if (!level.f_46443_) {
            FirecrackerEntity e = FirecrackerEntity.throwAt(level, player, stack);
            level.m_7967_(e);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12473_, SoundSource.PLAYERS, 0.6F, 1.2F);
        }
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        // The boolean passed is whether the level is client-side, so each side gets its own kind
        // of success result.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (!(target instanceof PoopEntity poop)) {
            return InteractionResult.PASS;
        }
        Level level = player.m_9236_();
        // The client reports SUCCESS without checking anything; the config check, the duplicate
        // check and the spawn all happen on the server.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (!MemeConfig.INSTANCE.poopEnabled.get()) {
            player.m_213846_(Component.m_237115_("message.veltatix.poop.disabled"));
            return InteractionResult.FAIL;
        }

        // The client case has already returned. PASS at the end only covers a server-side level
        // that is not a ServerLevel.
        if (level instanceof ServerLevel server) {
            if (alreadyArmed(server, poop)) {
                player.m_213846_(Component.m_237115_("message.veltatix.bianpao.already"));
                return InteractionResult.FAIL;
            }
            FirecrackerEntity e = FirecrackerEntity.plant(server, poop, player);
            server.m_7967_(e);
            server.m_5594_(null, poop.m_20183_(), SoundEvents.f_11942_, SoundSource.PLAYERS, 0.9F, 1.4F);
            // The 8 is a literal filling the message's placeholder; it is not read from
            // FirecrackerEntity.
            player.m_213846_(Component.m_237110_("message.veltatix.bianpao.planted", 8));
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /** A planted firecracker already near this poop? */
    private static boolean alreadyArmed(ServerLevel level, PoopEntity poop) {
        // Matches only firecrackers whose isPlanted is true inside the poop's bounding box grown
        // by 1.5 on every side. For example, a firecracker planted on another poop 1 block away
        // also counts, so this poop cannot be armed.
        return !level.m_6443_(FirecrackerEntity.class, poop.m_20191_().m_82400_(1.5),
                FirecrackerEntity::isPlanted).isEmpty();
    }

    /** Always shows the enchantment glint. */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}
