// Stand-in for Minecraft's VillagerProfession: only what veltatix calls, not the real one.
package net.minecraft.world.entity.npc;

public class VillagerProfession {
    public static final VillagerProfession NONE = new VillagerProfession("none"); // host: the default
    public static final VillagerProfession f_35590_ = new VillagerProfession("farmer"); // FARMER

    private final String name;

    private VillagerProfession(String name) {
        this.name = name;
    }

    // host: by saved name, NONE if unknown
    static VillagerProfession byName(String name) {
        // Any profession but farmer becomes NONE.
        return f_35590_.name.equals(name) ? f_35590_ : NONE;
    }

    @Override
    public String toString() {
        return name;
    }
}
