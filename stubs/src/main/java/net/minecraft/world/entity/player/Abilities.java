// Stand-in for Minecraft's Abilities: only what veltatix calls, not the real one.
package net.minecraft.world.entity.player;

/** What a player's game mode lets it do; set by Player.setGameMode. */
public class Abilities {
    public boolean f_35937_; // instabuild
    public boolean invulnerable;
}
