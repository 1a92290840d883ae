// Stand-in for Minecraft's VillagerData: only what veltatix calls, not the real one.
package net.minecraft.world.entity.npc;

/**
 * Holds the profession only; vanilla also holds type and level.
 */
public class VillagerData {
    private final VillagerProfession profession;

    public VillagerData(VillagerProfession profession) { // host
        this.profession = profession;
    }

    public VillagerProfession m_35571_() { // getProfession
        return profession;
    }
}
