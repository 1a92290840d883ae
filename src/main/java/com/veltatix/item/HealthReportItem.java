/*
 * On use, the server gathers the player's name and other stats, then sends them back to that same
 * player as one translated chat message. Health and max health get one decimal, movement speed
 * gets two, and armor, experience level and food level stay whole numbers. The client only returns
 * the result.
 */
package com.veltatix.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Tijian_baogao (体检报告): use it to get a chat report of your own name, health,
 * max health, armor, movement speed, experience level and food level.
 */
public class HealthReportItem extends Item {

    public HealthReportItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            Component name = player.m_7755_();
            String health = String.format("%.1f", player.m_21223_());
            String maxHealth = String.format("%.1f", player.m_21233_());
            int armor = player.m_21230_();
            String speed = String.format("%.2f", player.m_21133_(Attributes.f_22279_));
            int xpLevel = player.f_36078_;
            int hunger = player.m_36324_().m_38702_();

            // The arguments follow the order of the translation key's placeholders, so reordering
            // them means changing the language entry as well.
            player.m_213846_(Component.m_237110_("message.veltatix.tijian_baogao.self",
                    name, health, maxHealth, armor, speed, xpLevel, hunger));
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
