// Stand-in for Minecraft's Player: only what veltatix calls, not the real one.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/** A player: inventory, abilities by game mode, food, stats, open menu; the host's interact and attack. */
public abstract class Player extends LivingEntity {
    static final EntityType<Player> TYPE = // PLAYER: players are not made from their type
            EntityType.Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");

    static {
        EntityAttributeCreationEvent.putDefault(TYPE, createLivingAttributes().m_22268_(Attributes.f_22279_, 0.1)
                .m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22283_, 4.0).m_22265_());
    }

    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    public final Map<Stat<?>, Integer> stats = new HashMap<>();
    private GameType gameType = GameType.SURVIVAL;
    private boolean shiftKeyDown;
    public int permissionLevel; // host: the player's op level
    public int f_36078_; // experienceLevel
    public final AbstractContainerMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu f_36096_ = inventoryMenu; // containerMenu

    protected Player(Level level, String name) {
        super(TYPE, level);
        this.name = name;
    }

    public Inventory m_150109_() { return inventory; } // getInventory

    public Abilities m_150110_() { return abilities; } // getAbilities

    public FoodData m_36324_() { return foodData; } // getFoodData

    public void m_36246_(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); } // awardStat

    @Override
    public Component m_7755_() { return Component.m_237113_(name); } // getName

    /** displayClientMessage: chat, or the action bar when overlay. */
    public abstract void m_5661_(Component message, boolean overlay);

    public abstract void m_213846_(Component message); // sendSystemMessage

    public boolean m_7500_() { return gameType == GameType.CREATIVE; } // isCreative

    @Override
    public boolean m_5833_() { return gameType == GameType.SPECTATOR; } // isSpectator

    @Override
    public boolean m_6144_() { return shiftKeyDown; } // isShiftKeyDown

    /** Host: the player holds (or lets go of) sneak. */
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    @Override
    protected int getPermissionLevel() { return permissionLevel; }

    /** Host: sets the game mode and the abilities that come with it. */
    public void setGameMode(GameType type) {
        gameType = type;
        abilities.f_35937_ = type == GameType.CREATIVE;
        // Vanilla makes adventure mode vulnerable; here every mode but survival is invulnerable.
        abilities.invulnerable = type != GameType.SURVIVAL;
    }

    /** drop: the stack is thrown from the eyes along the look; returns the item entity (none on the client). */
    public ItemEntity m_36176_(ItemStack stack, boolean withThrowerName) {
        if (stack.m_41619_() || m_9236_().f_46443_) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        // Vanilla adds a small upward push and random spread; this throw follows the look exactly.
        item.m_20256_(m_20154_().m_82490_(0.3));
        item.setPickUpDelay(40);
        if (withThrowerName) item.setThrower(m_20148_());
        m_9236_().m_7967_(item);
        return item;
    }

    public void m_6915_() { // closeContainer: the open menu is told, then the inventory's is open again
        f_36096_.removed(this);
        f_36096_ = inventoryMenu;
    }

    // MAINHAND is the selected hotbar slot, OFFHAND the offhand slot, the rest the armor slots.
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.ordinal() - 2);
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { // setItemSlot
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.ordinal() - 2, stack);
        }
    }

    /** hurt: not while the abilities make the player invulnerable (creative). */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Vanilla still lets damage that bypasses invulnerability through; this blocks all of it.
        return !abilities.invulnerable && super.m_6469_(source, amount);
    }

    /** A dead player lies until respawned (the host has no respawn); it does not leave the world. */
    @Override
    protected void tickDeath() {}

    /** tick: PlayerTickEvent START, the living tick, an open menu closes when no longer valid, else it broadcasts its
     *  changes, PlayerTickEvent END. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (!m_9236_().f_46443_ && !f_36096_.m_6875_(this)) m_6915_();
        else if (!m_9236_().f_46443_) f_36096_.m_38946_(); // broadcastChanges
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /**
     * Host: right-click on an entity, in vanilla's order: EntityInteract (cancelled: its result), the entity's own
     * interaction, else the held item's interactLivingEntity. Creative players keep their items.
     */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        if (m_5833_()) return InteractionResult.PASS;
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = m_21120_(hand);
        ItemStack before = stack.m_41777_();
        InteractionResult result = target.interact(this, hand);
        if (result.consumesAction()) {
            if (abilities.f_35937_ && stack == m_21120_(hand) && stack.m_41613_() < before.m_41613_()) {
                stack.m_41764_(before.m_41613_());
            }
            return result;
        }
        if (!stack.m_41619_() && target instanceof LivingEntity living) {
            if (abilities.f_35937_) stack = before;
            InteractionResult used = stack.m_41720_().m_6880_(stack, this, living, hand);
            if (used.consumesAction()) {
                // Forge also posts PlayerDestroyItemEvent here; this stub does not.
                if (stack.m_41619_() && !abilities.f_35937_) m_21008_(hand, ItemStack.f_41583_);
                return used;
            }
        }
        return InteractionResult.PASS;
    }

    /** Host: a melee hit: a player-attack hurt by the attack damage attribute with the main-hand item's modifiers on
     *  it (a sword's damage); the held item's hurtEnemy on a hit. */
    public void attack(Entity target) {
        // Unlike vanilla, there is no AttackEntityEvent, cooldown, critical hit, sweep, knockback
        // or enchantment bonus.
        if (!target.m_6097_()) return;
        ItemStack held = m_21205_();
        AttributeInstance attack = m_21051_(Attributes.f_22281_);
        List<AttributeModifier> weapon = held.m_41638_(EquipmentSlot.MAINHAND).getOrDefault(Attributes.f_22281_, List.of());
        weapon.forEach(attack::m_22118_);
        float damage = (float) m_21133_(Attributes.f_22281_);
        weapon.forEach(m -> attack.m_22120_(m.getId()));
        if (damage <= 0 || !target.m_6469_(m_269291_().playerAttack(this), damage)) return;
        if (!held.m_41619_() && target instanceof LivingEntity living) held.m_41720_().m_7579_(held, living, this);
    }

    /** The menu of the player's own inventory, open when no other menu is. */
    private class InventoryMenu extends AbstractContainerMenu {
        InventoryMenu() {
            super(null, 0);
        }

        /**
         * Shift-click moves nothing here; vanilla moves the stack between inventory sections.
         */
        @Override
        public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; } // quickMoveStack

        @Override
        public boolean m_6875_(Player player) { return true; } // stillValid
    }
}
