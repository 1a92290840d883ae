// Stand-in for Minecraft's Item: only what veltatix calls, not the real one.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    final int maxStackSize;
    final FoodProperties food;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.food = properties.food;
    }

    @Override
    public Item m_5456_() { return this; } // asItem

    public boolean m_41472_() { return food != null; } // isEdible

    public FoodProperties m_41473_() { return food; } // getFoodProperties

    // use: food starts eating when hungry (the living's tick counts the use down), anything else passes
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (food == null) return InteractionResultHolder.pass(stack);
        // A full player outside creative cannot start eating here, unlike Minecraft, where
        // always-edible food such as chorus fruit can be eaten when full.
        if (player.m_36324_().m_38702_() >= 20 && !player.m_150110_().f_35937_) return InteractionResultHolder.m_19100_(stack); // full
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    // finishUsingItem: eating gives the food to a player and uses one item (unless creative)
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (food == null) return stack;
        if (entity instanceof Player p) {
            // Eating here only adds nutrition and saturation, unlike Minecraft, which also plays
            // the eating sound and applies the food's effects.
            p.m_36324_().eat(food.m_38744_(), food.getSaturationModifier());
            if (p.m_150110_().f_35937_) return stack;
        }
        stack.m_41774_(1);
        return stack;
    }

    public int m_8105_(ItemStack stack) { return food == null ? 0 : 32; } // getUseDuration

    public UseAnim m_6164_(ItemStack stack) { return food == null ? UseAnim.NONE : UseAnim.EAT; } // getUseAnimation

    public InteractionResult m_6225_(UseOnContext ctx) { return InteractionResult.PASS; } // useOn

    // interactLivingEntity
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; } // hurtEnemy

    public boolean m_5812_(ItemStack stack) { return false; } // isFoil: no enchantments in the stand-in

    // the item's own attribute modifiers in a slot (SwordItem: attack damage)
    void addModifiers(EquipmentSlot slot, Map<Attribute, List<AttributeModifier>> into) {}

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    // host: "item.<ns>.<path>"
    public String getDescriptionId() {
        var id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override
    public String toString() {
        var id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        FoodProperties food;

        public Properties m_41487_(int n) { maxStackSize = n; return this; } // stacksTo
        public Properties m_41489_(FoodProperties f) { food = f; return this; } // food
    }
}
