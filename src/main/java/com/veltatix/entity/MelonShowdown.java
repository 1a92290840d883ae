package com.veltatix.entity;

import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.registry.ModSounds;
import com.veltatix.speech.MemeSpeech;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * The melon showdown: 华强 and 哈哥 trade scripted lines, each at a fixed tick of the scene.
 *
 * <p>Lines fire server-side through {@link MemeSpeech}, reaching everyone within {@link #RADIUS}.
 * {@link #fire} skips a line whose speaker is missing or dead.
 */
public final class MelonShowdown {
    /** Broadcast reach for every line. */
    public static final double RADIUS = 32.0;

    /**
     * Picks which of the two entities passed to fire speaks a line.
     */
    public enum Who { HUAQIANG, HAOGE }

    /**
     * One line of the exchange.
     *
     * @param at      tick of the scene at which the line plays
     * @param who     which character speaks
     * @param sound   the recording played for the line
     * @param textKey lang key for the chat line, or {@code null} for sound only
     */
    public record Line(int at, Who who, RegistryObject<SoundEvent> sound, @Nullable String textKey) {}

    /** The exchange, ordered by {@code at}. */
    public static final List<Line> SCRIPT = List.of(
        new Line(0,   Who.HUAQIANG, ModSounds.MELON_02, "melon.veltatix.line.ask_price"),
        new Line(68,  Who.HAOGE,    ModSounds.MELON_03, "melon.veltatix.line.answer_price"),
        new Line(144, Who.HUAQIANG, ModSounds.MELON_04, "melon.veltatix.line.golden"),
        new Line(216, Who.HAOGE,    ModSounds.MELON_05, "melon.veltatix.line.greenhouse"),
        new Line(288, Who.HAOGE,    ModSounds.MELON_06, null),
        new Line(382, Who.HUAQIANG, ModSounds.MELON_16, "melon.veltatix.line.baoshu"),
        new Line(488, Who.HAOGE,    ModSounds.MELON_07, "melon.veltatix.line.fruit_stand"),
        new Line(588, Who.HUAQIANG, ModSounds.MELON_17, "melon.veltatix.line.baoshu_again"),
        new Line(646, Who.HAOGE,    ModSounds.MELON_08, "melon.veltatix.line.zhaocha"),
        new Line(722, Who.HUAQIANG, ModSounds.MELON_09, "melon.veltatix.line.zhaocha_back"),
        new Line(798, Who.HAOGE,    ModSounds.MELON_13, "melon.veltatix.line.pi_gua"),
        new Line(856, Who.HUAQIANG, ModSounds.MELON_14, null)
    );

    /** Length of the scripted scene in ticks: 96 ticks after the last line. */
    public static final int SCRIPT_TICKS = SCRIPT.get(SCRIPT.size() - 1).at() + 96;

    /** Scene tick at which the fallout happens, at the end of the script. */
    public static final int FALLOUT_TICK = SCRIPT_TICKS;

    /**
     * Holds only the script constants and the static fire helper, so it is never instantiated.
     */
    private MelonShowdown() {}

    /**
     * Fires every line whose tick falls in ({@code fromExclusive}, {@code toInclusive}] — the
     * catch-up window since the previous tick, so no line is skipped if a tick lags. Each line is
     * spoken by its character, or dropped if that character is absent or dead.
     */
    public static void fire(int fromExclusive, int toInclusive, HuaqiangEntity huaqiang, HaogeEntity haoge) {
        // Every call scans the whole script, so fire works on any order. Only SCRIPT_TICKS reads
        // the last entry (856 + 96 = 952), so new lines must keep the list ordered by at.
        for (Line line : SCRIPT) {
            // Window is half-open: fire(60, 70) plays the line at 68, and a later fire(68, 80)
            // won't repeat it. The line at 0 needs a fromExclusive below 0.
            if (line.at() > fromExclusive && line.at() <= toInclusive) {
                // A null huaqiang or haoge drops only that character's lines.
                AbstractMemeMob speaker = line.who() == Who.HUAQIANG ? huaqiang : haoge;
                if (speaker != null && speaker.m_6084_()) {
                    Component text = line.textKey() == null ? null : Component.m_237115_(line.textKey());
                    // The sound resolves here at fire time, so SCRIPT can be built before the
                    // sounds are registered.
                    MemeSpeech.perform(speaker, text, line.sound().get(), RADIUS);
                }
            }
        }
    }
}
