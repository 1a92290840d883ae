/*
 * Builds the Awei menu from three groups of slots in a fixed order. Indices 0–1 show the Awei's
 * two held items, 2–10 are the bag, and 11–46 are the player's inventory, with the three main rows
 * before the hotbar. The server constructor wraps the entity in AweiBag and snapshots its held
 * items. The client constructor has no entity and uses a plain nine-slot container, so the slot
 * counts still match. Quick move sends stacks between the bag range and the player range, and the
 * held-item slots are refreshed from the entity each time m_38946_ runs.
 */
package com.veltatix.menu;

import com.veltatix.entity.AweiEntity;
import com.veltatix.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * 阿威的菜单：两格双手装备展示、九格背包，外加玩家背包。
 */
public class AweiMenu extends AbstractContainerMenu {

    public static final int HAND_SLOTS = 2;
    public static final int BAG_SLOTS = 9;

    private static final int BAG_START = HAND_SLOTS;
    private static final int INV_START = BAG_START + BAG_SLOTS;
    /**
     * There are 36 player slots, so INV_END is 47, one past the last index.
     */
    private static final int INV_END = INV_START + 36;

    private final AweiEntity awei;
    private final Container bag;
    private final SimpleContainer hands = new SimpleContainer(HAND_SLOTS);

    public AweiMenu(int id, Inventory inventory, AweiEntity awei) {
        super(ModMenus.AWEI.get(), id);
        this.awei = awei;
        this.bag = new AweiBag(awei);
        // 快照双手装备。
        hands.m_6836_(0, awei.m_21205_());
        hands.m_6836_(1, awei.m_21206_());
        layout(inventory);
    }

    /** 客户端构造：没有实体，背包用空容器占位。 */
    public AweiMenu(int id, Inventory inventory, FriendlyByteBuf buf) {
        super(ModMenus.AWEI.get(), id);
        this.awei = null;
        // The integer must be consumed even though it is unused, so the buffer is read in the
        // order the server wrote it.
        buf.m_130242_(); // 读掉服务端写入的整数
        this.bag = new SimpleContainer(AweiBag.SIZE);
        layout(inventory);
    }

    private void layout(Inventory inventory) {
        // 双手展示两格
        m_38897_(new DisplaySlot(hands, 0, 30, 17));
        m_38897_(new DisplaySlot(hands, 1, 96, 17));

        // 背包九格（同种物品只占一格：别的格里已有的物品放不进来）
        for (int i = 0; i < BAG_SLOTS; i++) {
            m_38897_(new Slot(bag, i, 8 + i * 18, 52) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    // On the client awei is null and any item is accepted. On the server an item
                    // goes in only if this slot already holds it or the bag counts none of it, so
                    // one item never spreads over two slots.
                    return awei == null || m_7993_().m_150930_(stack.m_41720_()) || awei.work().count(stack.m_41720_()) == 0;
                }
            });
        }

        // 玩家背包（标准三行 + 一行快捷栏）
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices 9–35 fill the three rows, and the hotbar below uses 0–8.
                m_38897_(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        }
    }

    @Override
    public void m_38946_() {
        // 同步双手装备。
        if (awei != null) {
            // Refreshing before calling super lets the parent's work see the current held items;
            // the client copy has no entity and keeps what it was sent.
            hands.m_6836_(0, awei.m_21205_());
            hands.m_6836_(1, awei.m_21206_());
        }
        super.m_38946_();
    }

    @Override
    public boolean m_6875_(Player player) {
        if (awei == null) return true; // 客户端
        return awei.m_6084_() && awei.isTamed() && awei.m_20270_(player) <= 8.0F;
    }

    /** 只作展示的槽，不可取放。 */
    private static class DisplaySlot extends Slot {
        DisplaySlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_8010_(Player player) {
            return false;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // 越界编号与双手展示槽不参与快速移动。
        if (index < 0 || index >= f_38839_.size() || index < BAG_START) {
            return ItemStack.f_41583_;
        }
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        if (index < INV_START) {
            // Bag stacks go into the player range 11–46, and player stacks go into the bag range
            // 2–10. A failed move returns empty and leaves the slot as it was.
            if (!m_38903_(stack, INV_START, INV_END, true)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, BAG_START, INV_START, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        // Returning the pre-move copy tells the caller that something moved.
        return original;
    }
}
