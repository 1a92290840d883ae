/*
 * Turns meme mob quotes into output that players see and hear, always server-side. speak picks a
 * line from QuoteManager for the mob's meme and channel; speak, speakRaw and perform all hand text
 * to sayNearby. sayNearby plays any sound at the mob, then either sends styled chat lines to
 * players within the radius or one speech-bubble packet to clients near the mob. broadcast and
 * announce address the whole server instead of nearby players, and announce can add a title and
 * subtitle. Quote output is gated by quotesEnabled, and server-wide messages by broadcastsEnabled.
 */
package com.veltatix.speech;

import com.veltatix.config.MemeConfig;
import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;
import com.veltatix.network.MemeNetwork;
import com.veltatix.network.SpeechBubblePacket;
import com.veltatix.quote.QuoteChannel;
import com.veltatix.quote.QuoteLine;
import com.veltatix.quote.QuoteManager;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server-side speech for meme mobs: speech bubbles or chat lines for nearby
 * players, plus server-wide broadcasts and titles.
 */
public final class MemeSpeech {

    private MemeSpeech() {
    }

    /**
     * Uses the configured quote radius. Like the three-argument form, it returns true only when a
     * line was actually delivered.
     */
    public static boolean speak(AbstractMemeMob mob, QuoteChannel channel) {
        return speak(mob, channel, MemeConfig.INSTANCE.quoteRadius.get());
    }

    public static boolean speak(AbstractMemeMob mob, QuoteChannel channel, double radius) {
        if (!MemeConfig.INSTANCE.quotesEnabled.get()) {
            return false;
        }
        // On a client-side level the pattern fails, so nothing is said and the caller gets false.
        if (!(mob.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        QuoteLine line = QuoteManager.get().pickLine(mob.memeType(), channel, mob.m_217043_());
        // No line exists for this meme and channel combination, so the caller sees false and
        // nothing plays.
        if (line == null) {
            return false;
        }
        sayNearby(level, mob, line.text(), radius, soundOf(line));
        return true;
    }

    /**
     * Make the mob say an arbitrary line.
     */
    public static boolean speakRaw(AbstractMemeMob mob, Component content) {
        if (!MemeConfig.INSTANCE.quotesEnabled.get()) {
            return false;
        }
        if (!(mob.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        // Only the plain string of the component is kept, so its styling is dropped, and no sound
        // is played.
        sayNearby(level, mob, content.getString(), MemeConfig.INSTANCE.quoteRadius.get(), null);
        return true;
    }

    @Nullable
    private static SoundEvent soundOf(QuoteLine line) {
        if (!line.hasSound()) {
            return null;
        }
        // The looked-up sound goes to sayNearby, which skips playback only when this is null.
        return ForgeRegistries.SOUND_EVENTS.getValue(line.sound());
    }

    /**
     * Deliver a performance: the sound and, if given, the text.
     * <p>
     * Without text only the sound is played, regardless of whether quotes are
     * enabled.
     */
    public static void perform(AbstractMemeMob mob, @Nullable Component text, @Nullable SoundEvent sound, double radius) {
        if (!(mob.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // A sound-only performance returns before the quotesEnabled check, so disabling quotes
        // does not silence it.
        if (text == null) {
            if (sound != null) {
                playAt(level, mob, sound, radius);
            }
            return;
        }
        if (!MemeConfig.INSTANCE.quotesEnabled.get()) {
            return;
        }
        sayNearby(level, mob, text.getString(), radius, sound);
    }

    /** Play a sound at the mob, louder for larger radii. */
    private static void playAt(ServerLevel level, AbstractMemeMob mob, SoundEvent sound, double radius) {
        // The volume is radius / 16, clamped to 0.5..3.0. For example, radius 32 gives 2.0, radius
        // 4 gives 0.25 raised to 0.5, and radius 64 gives 4 capped at 3.0.
        float volume = (float) Mth.m_14008_(radius / 16.0, 0.5, 3.0);
        level.m_5594_(null, mob.m_20183_(), sound, SoundSource.NEUTRAL, volume, 1.0F);
    }

    private static void sayNearby(ServerLevel level, AbstractMemeMob mob, String text, double radius, @Nullable SoundEvent sound) {
        // The sound plays in both delivery modes, before any text is sent.
        if (sound != null) {
            playAt(level, mob, sound, radius);
        }
        if (MemeConfig.INSTANCE.quotesInChat.get()) {
            // Config override: chat line tagged with the meme's personality colour.
            Component msg = line(mob.memeType(), Component.m_237113_(text));
            // Players are filtered by squared distance against radius squared. For example, radius
            // 10 keeps players whose squared distance is at most 100.
            double r2 = radius * radius;
            for (ServerPlayer p : level.m_8795_(p -> p.m_20280_(mob) <= r2)) {
                p.m_213846_(msg);
            }
            return;
        }
        // Default: speech bubble above the mob.
        int ticks = Mth.m_14045_(40 + text.length() * 4, 40, 120);
        // NEAR targets players within the radius of the mob's position, in the mob's own dimension
        // only.
        MemeNetwork.CHANNEL.send(
                PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                        mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), radius, level.m_46472_())),
                new SpeechBubblePacket(mob.m_19879_(), Component.m_237113_(text), ticks));
    }

    /**
     * Emit a server-wide chat message from a meme. Gated by
     * {@link MemeConfig#broadcastsEnabled}.
     */
    public static void broadcast(ServerLevel level, Component message) {
        if (!MemeConfig.INSTANCE.broadcastsEnabled.get()) {
            return;
        }
        MinecraftServer server = level.m_7654_();
        // With no server there is nowhere to broadcast, so the message is dropped silently.
        if (server == null) {
            return;
        }
        server.m_6846_().m_240416_(message, false);
    }

    public static void broadcastLine(ServerLevel level, MemeType meme, String text) {
        broadcast(level, broadcastLine(meme, Component.m_237113_(text)));
    }

    /**
     * Emit a server-wide broadcast that announces a mob — in chat and, when
     * {@link MemeConfig#broadcastTitles} is set, as a center-screen title +
     * subtitle. Gated by {@link MemeConfig#broadcastsEnabled}.
     */
    public static void announce(ServerLevel level, Component title, @Nullable Component subtitle, @Nullable SoundEvent callout) {
        if (!MemeConfig.INSTANCE.broadcastsEnabled.get()) {
            return;
        }
        MinecraftServer server = level.m_7654_();
        if (server == null) {
            return;
        }
        // The chat line is sent before the titles check, so players still get chat when titles are
        // turned off.
        server.m_6846_().m_240416_(title, false);
        if (!MemeConfig.INSTANCE.broadcastTitles.get()) {
            return;
        }
        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            // The timing packet (8 ticks fade in, 45 stay, 16 fade out) is sent first. The
            // subtitle is set before the title text that shows it.
            sp.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(8, 45, 16));
            if (subtitle != null) {
                sp.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitle));
            }
            sp.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
            if (callout != null) {
                // The callout is played to each player individually on the MASTER source.
                sp.m_6330_(callout, SoundSource.MASTER, 0.9f, 1.0f);
            }
        }
    }

    public static void announceLine(ServerLevel level, MemeType meme, String text,
                                    @Nullable Component subtitle, @Nullable SoundEvent callout) {
        announce(level, broadcastLine(meme, Component.m_237113_(text)), subtitle, callout);
    }

    public static Component line(MemeType meme, Component content) {
        // The translation key receives two arguments: the meme's name coloured by its personality,
        // and the content restyled white.
        return Component.m_237110_("chat.veltatix.line", Component.m_237115_(meme.translationKey()).m_130940_(meme.personality().color()), content.m_6881_().m_130940_(ChatFormatting.WHITE));
    }

    public static Component broadcastLine(MemeType meme, Component content) {
        // Same arguments as line but a different translation key, so broadcasts can be formatted
        // differently from nearby chat.
        return Component.m_237110_("chat.veltatix.broadcast", Component.m_237115_(meme.translationKey()).m_130940_(meme.personality().color()), content.m_6881_().m_130940_(ChatFormatting.WHITE));
    }

    /**
     * Builds a translatable component from the key and arguments as given, with no meme prefix or
     * colouring.
     */
    public static Component system(String translationKey, Object... args) {
        return Component.m_237110_(translationKey, args);
    }
}
