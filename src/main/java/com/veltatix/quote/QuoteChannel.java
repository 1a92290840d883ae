package com.veltatix.quote;

/**
 * 梗生物台词的触发通道，每个通道在台词文件里对应一个 JSON key。
 * 某个通道没有台词时，抽取会依次兜底到 {@link #SPECIAL}、{@link #AMBIENT}，再到任意有台词的通道。
 */
public enum QuoteChannel {
    /** 空闲碎碎念 */
    AMBIENT("ambient"),
    /** 打招呼 */
    GREET("greet"),
    /** 受伤时 */
    HURT("hurt"),
    /** 攻击时 */
    ATTACK("attack"),
    /** 死亡时 */
    DEATH("death"),
    /** 交易时 */
    TRADE("trade"),
    /** 拒绝交易 */
    TRADE_NO("trade_no"),
    /** 交谈时 */
    TALK("talk"),
    /** 击杀目标后 */
    KILL("kill"),
    /** 干活时 */
    WORK("work"),
    /** 逃跑时 */
    FLEE("flee"),
    /** 训斥 */
    REBUKE("rebuke"),
    /**
     * 梗独有的特殊台词。其他通道抽不到时会先兜底到这里。
     */
    SPECIAL("special");

    /**
     * Each enum constant's key must match the JSON key used in the quote files. Renaming a key
     * orphans every entry written under the old one.
     */
    private final String key;

    QuoteChannel(String key) {
        this.key = key;
    }

    /** 台词文件 JSON 里的 key */
    public String key() {
        return key;
    }
}
