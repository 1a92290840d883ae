package com.veltatix.entity;

import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;
import com.veltatix.quote.QuoteChannel;
import com.veltatix.quote.QuoteManager;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Peaceful meme mob that rides nearby horses now and then and looks at cats in range.
 *  Special: {@link #appraise} — judge an item with a quote line.
 *  Goals: float, wander, look at player. */
public class DingzhenEntity extends AbstractMemeMob {
    /**
     * Starts at 0, so the first free tick already checks for a mount.
     */
    private int rideCheck;
    /**
     * The first cat check happens after 100 ticks (5 s).
     */
    private int catCheck = 100;
    private int ridingTicks;

    public DingzhenEntity(EntityType<? extends DingzhenEntity> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 24.0D).m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override public MemeType memeType() { return MemeType.DINGZHEN; }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
    }

    @Override
    protected void serverMemeTick() {
        super.serverMemeTick();
        if (!(m_9236_() instanceof ServerLevel level)) return;
        tickRiding(level);
        tickPointingAtCats(level);
    }

    /** Now and then mount a nearby free, untamed horse; dismount after a while. */
    private void tickRiding(ServerLevel level) {
        if (m_20159_()) {
            // Already a rider — stop own navigation.
            m_21573_().m_26573_();
            if (++ridingTicks > 800) {
                m_8127_();      // dismount after 40 s
                ridingTicks = 0;
            }
            return;
        }
        // Reset whenever not riding, so each new ride gets the full 800 ticks however the last one
        // ended.
        ridingTicks = 0;
        if (--rideCheck > 0) return;
        rideCheck = 160;        // look for a mount every 8 s
        // 1 in 3 per 8 s check, so on average one attempt every 24 s.
        if (m_217043_().m_188503_(3) != 0) return;
        for (AbstractHorse horse : level.m_45976_(AbstractHorse.class, m_20191_().m_82400_(12.0D))) {
            // Takes only the first horse that passes the checks, then stops.
            if (horse.m_6084_() && !horse.m_20160_() && !horse.m_30614_()) {
                m_20329_(horse);
                speak(QuoteChannel.TALK, 24.0D);
                level.m_5594_(null, m_20183_(), SoundEvents.f_12034_, SoundSource.NEUTRAL, 1.0F, 1.0F);
                break;
            }
        }
    }

    /** Every so often, look at a cat in range and say something. */
    private void tickPointingAtCats(ServerLevel level) {
        if (--catCheck > 0) return;
        // The next check comes after 400..780 ticks (20-39 s).
        catCheck = 20 * (20 + m_217043_().m_188503_(40));
        for (net.minecraft.world.entity.animal.Cat cat : level.m_45976_(
                net.minecraft.world.entity.animal.Cat.class, m_20191_().m_82400_(12.0D))) {
            m_21563_().m_24960_(cat, 30.0F, 30.0F);
            speak(QuoteChannel.TALK, 24.0D);
            return;
        }
        // Otherwise look at a Jianmao in range
        for (JianmaoEntity cat : level.m_45976_(JianmaoEntity.class, m_20191_().m_82400_(12.0D))) {
            m_21563_().m_24960_(cat, 30.0F, 30.0F);
            speak(QuoteChannel.TALK, 24.0D);
            return;
        }
    }

    /** Special: Appraise — return a message naming the item with a verdict line. */
    public Component appraise(ItemStack stack) {
        String line = QuoteManager.get().pick(MemeType.DINGZHEN, QuoteChannel.SPECIAL, m_217043_());
        // Falls back to a fixed translation key when no quote is available.
        Component verdict = line != null ? Component.m_237113_(line)
                : Component.m_237115_("message.veltatix.dingzhen.appraise.unknown");
        // An empty stack is named with its own key.
        Component itemName = stack.m_41619_() ? Component.m_237115_("message.veltatix.dingzhen.appraise.empty") : stack.m_41786_();
        speak(QuoteChannel.TRADE, 24.0D);
        if (m_9236_() instanceof ServerLevel level) {
            level.m_5594_(null, m_20183_(), SoundEvents.f_12508_, SoundSource.NEUTRAL, 1.0F, 1.3F);
        }
        return Component.m_237110_("message.veltatix.dingzhen.appraise", itemName, verdict);
    }

    /** Current block position, used as home. */
    @Nullable public BlockPos homePos() { return m_20183_(); }

    @Override
    protected float m_6121_() { return 0.8F; }  // quieter than default
}
