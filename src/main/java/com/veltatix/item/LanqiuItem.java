/*
 * A throwable basketball item animated through GeckoLib. On the server, using it spawns a
 * MemeProjectileEntity with fixed damage, knockback, speed and spread, marked droppable and
 * bouncy. It then plays a throw sound and consumes one item outside instant-build mode. The
 * instance cache, one looping "spin" controller and a lazily built LanqiuItemRenderer give
 * GeckoLib what it needs to draw the item on the client.
 */
package com.veltatix.item;

import com.veltatix.client.render.LanqiuItemRenderer;
import com.veltatix.entity.MemeProjectileEntity;
import com.veltatix.registry.ModItems;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Lanqiu (篮球): a throwable basketball. Right-click throws a bouncy, droppable
 * {@link MemeProjectileEntity}; the item is rendered with a looping spin animation.
 */
public class LanqiuItem extends Item implements GeoItem {

    /**
     * DAMAGE and KNOCKBACK go through the projectile's setters, while VELOCITY and INACCURACY are
     * passed to shoot.
     */
    private static final float DAMAGE = 4.0F;
    private static final float KNOCKBACK = 0.55F;
    private static final float VELOCITY = 1.35F;
    private static final float INACCURACY = 0.5F;

    /** The spinning-ball animation. */
    private static final RawAnimation SPIN = RawAnimation.begin().thenLoop("spin");

    /**
     * Built from this item when the item is constructed and returned unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public LanqiuItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the server spawns the ball; the client falls through to the same consume result
        // without touching the stack.
        if (level instanceof ServerLevel serverLevel) {
            MemeProjectileEntity ball = MemeProjectileEntity.shoot(level, player,
                    stack, VELOCITY, INACCURACY);
            ball.setDamage(DAMAGE)
                    .setKnockback(KNOCKBACK)
                    .setDroppable(true)
                    .setBouncy(true);
            level.m_7967_(ball);
            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12473_,
                    SoundSource.PLAYERS, 1.0F, 0.8F);

            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            // The stat is credited to the item registered as LANQIU, looked up through the
            // registry object rather than taken from this.
            player.m_36246_(Stats.f_12982_.m_12902_(ModItems.LANQIU.get()));
            return InteractionResultHolder.m_19090_(stack);
        }
        // Both branches return a consume result, so the client also reports the use as consumed.
        return InteractionResultHolder.m_19090_(stack);
    }

    // ---- GeckoLib animation ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 switches straight into the loop, and setAndContinue keeps SPIN
        // playing on every update.
        controllers.add(new AnimationController<>(this, "ball", 0,
                state -> state.setAndContinue(SPIN)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // ---- Client: GeckoLib item renderer ----

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private LanqiuItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is created the first time the client asks for it, then the same
                // instance is reused.
                if (renderer == null) {
                    renderer = new LanqiuItemRenderer();
                }
                return renderer;
            }
        });
    }
}
