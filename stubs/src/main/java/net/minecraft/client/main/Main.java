// Stand-in for Minecraft's Main: only what veltatix calls, not the real one.
package net.minecraft.client.main;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.fml.ModLoader;

/** The start: loads veltatix, opens the flat world with one player, runs ticks. */
public class Main {
    /** Loads the mod, starts the server with one flat overworld and the player "Dev" in it; returns the server. */
    public static MinecraftServer start() {
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        ModLoader.startServer(server);
        LocalPlayer player = new LocalPlayer(server, level, "Dev");
        Minecraft mc = Minecraft.m_91087_(); // the client is there before it logs in
        mc.f_91074_ = player;
        mc.level = new ClientLevel(level);
        server.m_6846_().placeNewPlayer(player);
        return server;
    }

    /** main [ticks]: start, run the ticks (default 100), print what the player received. */
    public static void main(String[] args) {
        // Takes a plain tick count; Minecraft's Main instead parses named launch options such as
        // --username.
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 100;
        MinecraftServer server = start();
        for (int i = 0; i < ticks; i++) server.tickServer();
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        System.out.println("Ran " + ticks + " ticks. " + player.m_7755_().getString() + " received:");
        print("chat", player.chat);
        print("action bar", player.actionBar);
        print("title", player.titles);
        server.stopServer();
    }

    private static void print(String kind, List<Component> received) {
        if (received.isEmpty()) System.out.println("  " + kind + ": (nothing)");
        for (Component c : received) System.out.println("  " + kind + ": " + c.getString());
    }
}
