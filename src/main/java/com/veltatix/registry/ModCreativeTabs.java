/*
 * Registers one creative tab in the veltatix namespace; its icon and contents are read through
 * ModItems registry handles. Every get() call sits inside a lambda, so items are looked up when
 * the tab builds its icon or fills its list, not when this class loads.
 */
package com.veltatix.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** 一个物品栏页签，所有梗物品进一个大杂烩 */
public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "veltatix");

    /**
     * Registered under the name main, so the tab's id is veltatix:main.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main", () ->
            CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.veltatix.main"))
                    .m_257737_(() -> new ItemStack(ModItems.MEME_ICON.get()))
                    .m_257501_((parameters, output) -> {
                        // Entries appear in the order they are passed to output: spawn eggs first,
                        // in the iteration order of ModItems.SPAWN_EGGS, then SHIMO_SPAWN_EGG,
                        // which is added on its own.
                        ModItems.SPAWN_EGGS.values().forEach(egg -> output.m_246326_(egg.get()));
                        output.m_246326_(ModItems.SHIMO_SPAWN_EGG.get());
                        // Items after the eggs are listed by hand, so a new item shows up in this
                        // tab only if a line for it is added here.
                        output.m_246326_(ModItems.XIGUA_DAO.get());
                        output.m_246326_(ModItems.DIANGUN.get());
                        output.m_246326_(ModItems.WANGFEI.get());
                        output.m_246326_(ModItems.TIJIAN_BAOGAO.get());
                        output.m_246326_(ModItems.FUTEJIA.get());
                        output.m_246326_(ModItems.SHENG_GUA_DAN_ZI.get());
                        output.m_246326_(ModItems.JIA_YA.get());
                        output.m_246326_(ModItems.LANQIU.get());
                        output.m_246326_(ModItems.LASHI_WAND.get());
                        output.m_246326_(ModItems.XIEYAO.get());
                        output.m_246326_(ModItems.SUPER_XIEYAO.get());
                        output.m_246326_(ModItems.XIEYAO_POTION.get());
                        output.m_246326_(ModItems.SUPER_XIEYAO_POTION.get());
                        output.m_246326_(ModItems.SUPER_JET_XIEYAO.get());
                        output.m_246326_(ModItems.SUPER_JET_XIEYAO_POTION.get());
                        output.m_246326_(ModItems.BIANPAO.get());
                        output.m_246326_(ModItems.MODOU.get());
                        output.m_246326_(ModItems.SUPER_MODOU.get());
                        output.m_246326_(ModItems.REVERSE_MODOU.get());
                        output.m_246326_(ModItems.SUPER_REVERSE_MODOU.get());
                        output.m_246326_(ModItems.SIBERIAN_SOUP.get());
                        output.m_246326_(ModItems.SUPER_XIEYAO_BORSCHT.get());
                        // The toilet block items come last.
                        output.m_246326_(ModItems.TOILET.get());
                        output.m_246326_(ModItems.GOLDEN_TOILET.get());
                    })
                    .m_257652_());

    /**
     * Holds only static fields, so it is never instantiated.
     */
    private ModCreativeTabs() {}
}
