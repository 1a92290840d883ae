package com.veltatix.quote;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * 一句台词：字幕文本 + 可选的配音音效 id。
 *
 * <p>台词文件里的对象条目 {@code {"text": "...", "sound": "veltatix:dialogue/xxx"}} 是带配音的一句；
 * 普通字符串条目的 {@link #sound()} 为 null，不放配音。
 */
public record QuoteLine(String text, @Nullable ResourceLocation sound) {

    /** 无配音的一句台词 */
    public static QuoteLine of(String text) {
        return new QuoteLine(text, null);
    }

    /** 这句台词有没有配音 */
    public boolean hasSound() {
        // This is also false when an object entry's sound id failed to parse. Such a line shows
        // its subtitle without audio.
        return sound != null;
    }
}
