// Stand-in for Minecraft's DamageSources: only what veltatix calls, not the real one.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob, mob, false); } // mobAttack
    public DamageSource playerAttack(Player p) { return new DamageSource("player", p, p, false); } // host
    public DamageSource m_269390_(Entity projectile, Entity thrower) { return new DamageSource("thrown", projectile, thrower, false); } // thrown
    public DamageSource m_269036_(Entity source, Entity attacker) { return new DamageSource("explosion", source, attacker, false); } // explosion
    /**
     * Builds a new source on each call; Minecraft's DamageSources hands back one cached instance
     * for starve, and likewise for fall.
     */
    public DamageSource m_269064_() { return new DamageSource("starve", null, null, true); } // starve
    public DamageSource fall() { return new DamageSource("fall", null, null, true); } // host
}
