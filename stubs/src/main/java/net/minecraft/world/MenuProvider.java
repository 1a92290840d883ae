// Stand-in for Minecraft's MenuProvider: only what veltatix calls, not the real one.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    Component getDisplayName(); // host
}
