// Stand-in for Minecraft's DamageSource: only what veltatix calls, not the real one.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity direct, causing;
    private final boolean bypassesArmor;

    DamageSource(String msgId, Entity direct, Entity causing, boolean bypassesArmor) {
        this.msgId = msgId;
        this.direct = direct;
        this.causing = causing;
        this.bypassesArmor = bypassesArmor;
    }

    public Entity m_7639_() { return causing; } // getEntity: who is to blame
    public Entity getDirectEntity() { return direct; } // host
    public boolean bypassesArmor() { return bypassesArmor; } // host
    public String getMsgId() { return msgId; } // host: the kind of damage
}
