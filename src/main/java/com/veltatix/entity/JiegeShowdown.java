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
 * The scripted exchange of lines between Awei and Jiege. Callers advance their own tick
 * counter and play each window with {@link #fire(int, int, AweiEntity, JiegeEntity)}.
 */
public final class JiegeShowdown {

    public static final double RADIUS = 28.0;
    /**
     * 252 is 44 ticks after the last line, at 208.
     */
    public static final int FALLOUT_TICK = 252; // after the last line has played

    public enum Who { AWEI, JIEGE }

    /** One voiced line: its tick, speaker, sound and optional translation key. */
    public record Line(int at, Who who, RegistryObject<SoundEvent> sound, @Nullable String textKey) {}

    /**
     * The times ascend, so consecutive windows play the lines in order.
     */
    public static final List<Line> SCRIPT = List.of(
            new Line(0,   Who.JIEGE, ModSounds.JIEGE_DEV_NORMAL, "jiege.veltatix.line.dev_normal"),
            new Line(60,  Who.AWEI,  ModSounds.AWEI_BUYAO,       "awei.veltatix.line.buyao"),
            new Line(112, Who.JIEGE, ModSounds.JIEGE_LET_SEE,    "jiege.veltatix.line.let_see"),
            new Line(156, Who.AWEI,  ModSounds.AWEI_BUYAO,       "awei.veltatix.line.buyao_again"),
            new Line(208, Who.JIEGE, ModSounds.JIEGE_LET_SEE,    "jiege.veltatix.line.let_see_again"));

    private JiegeShowdown() {}

    /** Play every line whose time falls in ({@code fromExclusive}, {@code toInclusive}]. */
    public static void fire(int fromExclusive, int toInclusive,
                            AweiEntity awei, JiegeEntity jiege) {
        for (Line line : SCRIPT) {
            // Half-open windows let back-to-back calls play each line once. The line at 0 needs a
            // window starting below 0, such as -1.
            if (line.at() <= fromExclusive || line.at() > toInclusive) continue;
            AbstractMemeMob speaker = line.who() == Who.AWEI ? awei : jiege;
            // A dead speaker's line is skipped and not replayed by a later window.
            if (speaker == null || !speaker.m_6084_()) continue;
            Component text = line.textKey() == null
                    ? null
                    : Component.m_237115_(line.textKey());
            MemeSpeech.perform(speaker, text, line.sound().get(), RADIUS);
        }
    }
}
