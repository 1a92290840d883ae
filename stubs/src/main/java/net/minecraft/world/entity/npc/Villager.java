// Stand-in for Minecraft's Villager: only what veltatix calls, not the real one.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private final GossipContainer gossips = new GossipContainer();
    private final SimpleContainer inventory = new SimpleContainer(8);
    private VillagerData data = new VillagerData(VillagerProfession.NONE);
    private int xp;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    // host: vanilla villager attributes
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5).m_22268_(Attributes.f_22277_, 48.0);
    }

    /**
     * Vanilla villagers act through a brain of behaviours, not through goals like these.
     */
    @Override
    protected void m_8099_() { // registerGoals: wanders and looks about
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(8, new WaterAvoidingRandomStrollGoal(this, 0.6));
        f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 8.0f));
        f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
    }

    public GossipContainer m_35517_() { // getGossips
        return gossips;
    }

    public VillagerData m_7141_() { // getVillagerData
        return data;
    }

    public void setVillagerData(VillagerData data) { // host
        this.data = data;
    }

    public SimpleContainer m_35311_() { // getInventory
        return inventory;
    }

    public int m_7809_() { // getVillagerXp
        return xp;
    }

    public void m_35546_(int xp) { // setVillagerXp
        this.xp = xp;
    }

    /**
     * Only the profession name and xp are saved here; vanilla also saves level, type, gossip,
     * trades and inventory.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("Profession", data.m_35571_().toString());
        tag.m_128405_("Xp", xp);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Professions other than farmer load back as NONE.
        data = new VillagerData(VillagerProfession.byName(tag.m_128461_("Profession")));
        xp = tag.m_128451_("Xp");
    }
}
