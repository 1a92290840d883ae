// Stand-in for Forge's MinecraftForge: only what veltatix calls, not the real one.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** Host: the FORGE bus (game events). */
    public static final IEventBus EVENT_BUS = new EventBus();
}
