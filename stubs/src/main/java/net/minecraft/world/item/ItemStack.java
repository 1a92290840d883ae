// Stand-in for Minecraft's ItemStack: only what veltatix calls, not the real one.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0); // EMPTY
    static final Item AIR = ForgeRegistries.ITEMS.register("air", new Item(new Item.Properties())); // what an empty stack holds

    private final Item item;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == AIR || count <= 0; } // isEmpty
    public Item m_41720_() { return m_41619_() ? AIR : item; } // getItem
    public int m_41613_() { return m_41619_() ? 0 : count; } // getCount
    public void m_41764_(int n) { if (this != f_41583_) count = n; } // setCount
    public void m_41769_(int n) { m_41764_(count + n); } // grow
    public void m_41774_(int n) { m_41769_(-n); } // shrink
    public int m_41741_() { return m_41720_().maxStackSize; } // getMaxStackSize
    public boolean m_150930_(Item i) { return m_41720_() == i; } // is
    public boolean m_204117_(TagKey<Item> t) { return ItemTags.has(t, m_41720_()); } // is(tag)

    public ItemStack m_41777_() { // copy
        if (m_41619_()) return f_41583_;
        return new ItemStack(item, count);
    }

    public ItemStack m_255036_(int n) { // copyWithCount
        ItemStack c = m_41777_();
        c.m_41764_(n);
        return c;
    }

    // host: split off up to n items
    public ItemStack split(int n) {
        int k = Math.min(n, m_41613_());
        ItemStack out = m_255036_(k);
        m_41774_(k);
        return out;
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) { // isSameItemSameTags
        return a.m_41720_() == b.m_41720_(); // stacks carry no tags here
    }

    public Component m_41786_() { return Component.m_237115_(m_41720_().getDescriptionId()); } // getHoverName

    // getAttributeModifiers: the item's own modifiers for the slot (a sword's attack damage)
    public Map<Attribute, List<AttributeModifier>> m_41638_(EquipmentSlot slot) {
        // A map of lists stands in for Minecraft's Multimap; a missing attribute gives an empty
        // list here as there, but modifiers stored in the stack's tag are not read.
        Map<Attribute, List<AttributeModifier>> map = new HashMap<>() {
            @Override
            public List<AttributeModifier> get(Object k) { return getOrDefault(k, List.of()); }
        };
        if (!m_41619_()) item.addModifiers(slot, map);
        return map;
    }

    public CompoundTag m_41739_(CompoundTag out) { // save
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        // The count is written as an int, unlike Minecraft, which stores it as a byte and also
        // saves the stack's tag.
        out.m_128405_("Count", m_41613_());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) { // of
        ResourceLocation id = ResourceLocation.m_135820_(in.m_128461_("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null || in.m_128451_("Count") <= 0) return f_41583_;
        return new ItemStack(item, in.m_128451_("Count"));
    }

    // --- host: the item's behaviour through the stack ---
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    public InteractionResult useOn(UseOnContext ctx) { return m_41720_().m_6225_(ctx); }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return m_41720_().m_5922_(this, level, entity); }

    public int getUseDuration() { return m_41720_().m_8105_(this); }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
