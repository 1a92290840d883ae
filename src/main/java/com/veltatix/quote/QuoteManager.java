/*
 * Loads one quote pool per meme from JSON on each resource reload and hands out random lines from
 * it. apply rebuilds the pools map from scratch and passes every array entry through parseLine,
 * which turns it into a QuoteLine or drops it. pickLine, pick, hasQuotes and counts only read that
 * map. Until apply has run, every lookup sees no pool: pickLine and pick return null, hasQuotes is
 * false and counts is empty.
 */
package com.veltatix.quote;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltatix.VeltaTix;
import com.veltatix.meme.MemeType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * 梗生物台词库：{@code data/veltatix/quotes/<梗id>.json} 每个文件管一种梗的台词池，随资源重载加载。
 *
 * <p>JSON 结构：一个顶层对象，key 是 {@link QuoteChannel#key()}。每个通道是一个台词数组，单条台词有
 * 两种写法——朴素的字符串（只有字幕），和对象 {@code {"text": "字幕", "sound": "veltatix:dialogue/x"}}
 * （字幕 + 配音）。对象缺 text 的那一条会被跳过；sound 不是合法资源 id 时只丢掉配音，字幕照收。
 *
 * <p>抽取兜底顺序：同通道 → {@link QuoteChannel#SPECIAL} → {@link QuoteChannel#AMBIENT} → 任意有台词的通道。
 */
public class QuoteManager extends SimpleJsonResourceReloadListener {

    /**
     * Lenient mode lets Gson accept some malformed JSON that strict parsing would reject.
     */
    private static final Gson GSON = new GsonBuilder().setLenient().create();
    /**
     * Shared instance behind get(); its pools stay empty until this object's own apply runs.
     */
    private static final QuoteManager INSTANCE = new QuoteManager();

    /**
     * Folder handed to the parent listener; the path of each file's id is then looked up with
     * MemeType.byId.
     */
    public static final String DIRECTORY = "quotes";

    /** 梗类型 → (通道 → 行池) */
    private final Map<MemeType, Map<QuoteChannel, List<QuoteLine>>> pools = new EnumMap<>(MemeType.class);

    public QuoteManager() {
        super(GSON, DIRECTORY);
    }

    public static QuoteManager get() {
        return INSTANCE;
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Clearing first makes each reload a full replacement, so a meme whose file was removed or
        // became unusable loses its pool and hasQuotes turns false.
        pools.clear();
        int loaded = 0;
        for (Map.Entry<ResourceLocation, JsonElement> entry : objects.entrySet()) {
            ResourceLocation id = entry.getKey();
            if (!"veltatix".equals(id.m_135827_())) {
                continue;
            }
            // A null result means the path names no meme, so the file is skipped with a warning.
            MemeType meme = MemeType.byId(id.m_135815_());
            if (meme == null) {
                VeltaTix.LOGGER.warn("Quote file {} does not match any known meme, ignored", id);
                continue;
            }
            if (!entry.getValue().isJsonObject()) {
                VeltaTix.LOGGER.warn("Quote file {} is not a JSON object, ignored", id);
                continue;
            }
            JsonObject root = entry.getValue().getAsJsonObject();
            Map<QuoteChannel, List<QuoteLine>> channels = new EnumMap<>(QuoteChannel.class);
            // Only keys that match a channel are read, so unknown keys in a file are ignored
            // without a warning.
            for (QuoteChannel channel : QuoteChannel.values()) {
                JsonElement element = root.get(channel.key());
                // A missing channel, or one that is not an array, is skipped silently.
                if (element == null || !element.isJsonArray()) {
                    continue;
                }
                List<QuoteLine> lines = new ArrayList<>();
                for (JsonElement line : element.getAsJsonArray()) {
                    QuoteLine parsed = parseLine(line, id, channel);
                    if (parsed != null) {
                        lines.add(parsed);
                    }
                }
                // An empty channel is left out rather than stored, so pickLine falls back for it;
                // List.copyOf stores an unmodifiable list.
                if (!lines.isEmpty()) {
                    channels.put(channel, List.copyOf(lines));
                }
            }
            // A file with no usable line in any channel adds no pool and does not count toward
            // loaded.
            if (channels.isEmpty()) {
                VeltaTix.LOGGER.warn("Quote file {} contains no usable lines", id);
                continue;
            }
            pools.put(meme, channels);
            loaded++;
        }
        // Counted after the loop, over all stored pools, so the log reports voiced lines across
        // every meme.
        int voiced = 0;
        for (Map<QuoteChannel, List<QuoteLine>> channels : pools.values()) {
            for (List<QuoteLine> lines : channels.values()) {
                for (QuoteLine line : lines) {
                    if (line.hasSound()) {
                        voiced++;
                    }
                }
            }
        }
        VeltaTix.LOGGER.info("Loaded quote pools for {} meme creatures ({} lines carry audio)", loaded, voiced);
    }

    /**
     * 解析一条台词。字符串条目直接是字幕；对象条目是 {@code {"text", "sound"}}。text 缺了或为空就整条
     * 跳过并警告；sound 坏了只丢掉音频、字幕照收。
     *
     * @return 解析好的台词，或 null（这条拿不到字幕，整条跳过）
     */
    @Nullable
    private static QuoteLine parseLine(JsonElement line, ResourceLocation file, QuoteChannel channel) {
        String text = null;
        ResourceLocation sound = null;
        // Any primitive is read as a string, so a number entry such as 42 becomes the text "42".
        if (line.isJsonPrimitive()) {
            text = line.getAsString().trim();
        } else if (line.isJsonObject()) {
            JsonObject object = line.getAsJsonObject();
            // A text value that is not a primitive leaves text null, and the entry is skipped
            // below.
            if (object.has("text") && object.get("text").isJsonPrimitive()) {
                text = object.get("text").getAsString().trim();
            }
            // The sound is read whether or not the text is usable; if the text is missing, the
            // sound is dropped along with the entry.
            if (object.has("sound") && object.get("sound").isJsonPrimitive()) {
                String raw = object.get("sound").getAsString().trim();
                sound = ResourceLocation.m_135820_(raw);
                // A null result is treated as a bad id: the line keeps its text but carries no
                // audio.
                if (sound == null) {
                    VeltaTix.LOGGER.warn("Quote file {} channel {}: bad sound id '{}', line kept without audio",
                            file, channel.key(), raw);
                }
            }
        }
        // Text was trimmed first, so a whitespace-only entry such as "  " counts as empty and is
        // skipped.
        if (text == null || text.isEmpty()) {
            VeltaTix.LOGGER.warn("Quote file {} channel {}: entry has no usable text, skipped", file, channel.key());
            return null;
        }
        return new QuoteLine(text, sound);
    }

    /**
     * True only if the last apply stored at least one non-empty channel for this meme.
     */
    public boolean hasQuotes(MemeType meme) {
        return pools.containsKey(meme);
    }

    /**
     * 从该梗某通道随机抽一条完整台词（字幕 + 音频）。该梗没配台词返回 null。
     *
     * <p>该通道没有台词时依次兜底到 SPECIAL、AMBIENT，再到第一个有台词的通道。
     */
    @Nullable
    public QuoteLine pickLine(MemeType meme, QuoteChannel channel, RandomSource random) {
        Map<QuoteChannel, List<QuoteLine>> channels = pools.get(meme);
        // No pool means null at once; other memes are never tried.
        if (channels == null) {
            return null;
        }
        List<QuoteLine> lines = channels.get(channel);
        // Example: a pool with only AMBIENT and TALK, asked for HURT, misses HURT and SPECIAL,
        // then picks from AMBIENT.
        if (lines == null || lines.isEmpty()) {
            lines = channels.get(QuoteChannel.SPECIAL);
        }
        if (lines == null || lines.isEmpty()) {
            lines = channels.get(QuoteChannel.AMBIENT);
        }
        if (lines == null || lines.isEmpty()) {
            // EnumMap iterates in declaration order, so with only TRADE and KILL stored and no
            // SPECIAL or AMBIENT, a HURT request picks from TRADE.
            for (List<QuoteLine> any : channels.values()) {
                if (!any.isEmpty()) {
                    lines = any;
                    break;
                }
            }
        }
        if (lines != null && !lines.isEmpty()) {
            // The index comes from random.m_188503_ with the pool size as its argument; the list
            // is non-empty at this point.
            return lines.get(random.m_188503_(lines.size()));
        }
        return null;
    }

    /** 只要字幕时的 {@link #pickLine} */
    @Nullable
    public String pick(MemeType meme, QuoteChannel channel, RandomSource random) {
        QuoteLine line = pickLine(meme, channel, random);
        return line == null ? null : line.text();
    }

    /** 该梗各通道的行数（统计/调试用） */
    public Map<QuoteChannel, Integer> counts(MemeType meme) {
        // A new map on each call; channels with no lines are absent rather than zero, and a meme
        // with no pool gives an empty map.
        Map<QuoteChannel, Integer> result = new EnumMap<>(QuoteChannel.class);
        Map<QuoteChannel, List<QuoteLine>> channels = pools.get(meme);
        if (channels != null) {
            channels.forEach((channel, lines) -> result.put(channel, lines.size()));
        }
        return result;
    }
}
