// Stand-in for Forge's LivingChangeTargetEvent: only what veltatix calls, not the real one.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

// Fired when a mob's target is set; canceling keeps the old target.
public class LivingChangeTargetEvent extends LivingEvent {
    private final LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity newTarget) {
        super(entity);
        this.newTarget = newTarget;
    }

    public LivingEntity getNewTarget() { return newTarget; }
}
