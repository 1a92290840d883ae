package com.veltatix;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * A test's game: started through the README's start ({@link Main#start()}), one player "Dev" in a flat
 * world (ground at y = 63), driven through the host's actions. Each start is a fresh world; the one before
 * is stopped and logged out, and config values a test set through {@link #set} are put back.
 */
public final class Game {

    /**
     * The running game, stopped by the next start().
     */
    private static Game current;
    /**
     * Undo actions for set(), run and emptied by the next start().
     */
    private static final List<Runnable> RESTORE = new ArrayList<>();

    public final MinecraftServer server;
    public final ServerLevel level;
    public final LocalPlayer player;

    private Game(MinecraftServer server) {
        this.server = server;
        this.level = server.overworld();
        // The local player that exists once Main.start() has returned.
        this.player = Minecraft.m_91087_().f_91074_;
    }

    public static Game start() {
        // The old server is stopped and the client level cleared before config values are put
        // back.
        if (current != null) {
            current.server.stopServer();
            Minecraft.m_91087_().clearLevel();
        }
        for (int i = RESTORE.size() - 1; i >= 0; i--) RESTORE.get(i).run(); // newest first: a value set twice gets its first value back
        RESTORE.clear();
        current = new Game(Main.start());
        return current;
    }

    /** Sets a config value for this test only. */
    public static <T> void set(ForgeConfigSpec.ConfigValue<T> value, T to) {
        // Captures the value from before this test's change. set() called twice on one value
        // queues both undos.
        T was = value.get();
        RESTORE.add(() -> value.set(was));
        value.set(to);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    /** Spawns a mob as a command would, dx/dz blocks from the player, on the ground. */
    public <T extends Entity> T spawn(EntityType<T> type, int dx, int dz) {
        // The mob is placed at y 64, the air block just above the flat ground at 63; dx and dz are
        // offsets from the player's position.
        BlockPos pos = BlockPos.m_274561_(player.m_20185_() + dx, 64, player.m_20189_() + dz);
        return type.m_20592_(level, ItemStack.f_41583_, null, pos, MobSpawnType.COMMAND, false, false);
    }

    public ItemStack hold(ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** Right-click in the air with the held item (the use key), then lets the use run out. */
    public void use(int ticks) {
        // Presses use once; the following server ticks let the use finish.
        Minecraft.m_91087_().startUseItem();
        tick(ticks);
    }

    /** Right-click the top of the block at pos with the held item. */
    public InteractionResult useOn(BlockPos pos) {
        // The hit is at the block centre, on its top face.
        return player.gameMode.useItemOn(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos));
    }

    public static List<String> text(List<Component> received) {
        return received.stream().map(Component::getString).toList();
    }

    /**
     * Matches a substring of any chat line received so far.
     */
    public boolean chatHas(String part) {
        return text(player.chat).stream().anyMatch(s -> s.contains(part));
    }
}
