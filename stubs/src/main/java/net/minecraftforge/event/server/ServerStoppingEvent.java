// Stand-in for Forge's ServerStoppingEvent: only what veltatix calls, not the real one.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

/** Fired when the server begins to stop. */
public class ServerStoppingEvent extends Event {}
