// Stand-in for Minecraft's CreativeModeTab: only what veltatix calls, not the real one.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Component title, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.title = title;
        this.icon = icon;
        this.generator = generator;
    }

    public static Builder builder() { return new Builder(); }

    // --- host ---
    public Component getDisplayName() { return title; }

    public ItemStack getIconItem() { return icon.get(); }

    /**
     * The generator runs afresh on each call with empty parameters, unlike Minecraft, which
     * returns the list its last content build stored.
     */
    public List<ItemStack> getDisplayItems() { // what the generator lists, in order
        List<ItemStack> items = new ArrayList<>();
        generator.accept(new ItemDisplayParameters(), item -> items.add(new ItemStack(item)));
        return items;
    }

    public static class Builder {
        private Component title = Component.m_237119_();
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> {};

        public Builder m_257941_(Component c) { title = c; return this; } // title
        public Builder m_257737_(Supplier<ItemStack> s) { icon = s; return this; } // icon
        public Builder m_257501_(DisplayItemsGenerator g) { generator = g; return this; } // displayItems
        public CreativeModeTab m_257652_() { return new CreativeModeTab(title, icon, generator); } // build
    }

    public static class ItemDisplayParameters {}

    public interface Output {
        void m_246326_(ItemLike item); // accept
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }
}
