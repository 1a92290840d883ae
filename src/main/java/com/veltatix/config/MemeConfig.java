/*
 * Declares every tunable setting of the mod as entries of one Forge config spec and keeps a handle
 * to each in a single shared instance. The static initializer passes the private constructor to
 * ForgeConfigSpec.Builder.configure, which runs it once against a fresh builder and then builds
 * the spec from every entry it defined. Inside the constructor, push and pop calls open and close
 * named sections, so an entry's path in the file is its section name followed by its key string,
 * not its Java field name. Other code reads a setting through INSTANCE and the handle's get(),
 * while SPEC is the object handed to Forge for loading.
 */
package com.veltatix.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Tunable switches and numbers for the mod, built as one Forge config spec.
 * Each field is a handle to one config entry; the comment passed to the builder
 * explains what the entry means.
 */
public final class MemeConfig {

    /**
     * Built from every define call the constructor made, so it carries each section, key, default
     * and range; it is assigned only once the static block has run.
     */
    public static final ForgeConfigSpec SPEC;
    /**
     * The only instance, because the constructor is private and is invoked solely through
     * configure in the static block.
     */
    public static final MemeConfig INSTANCE;

    // ---- meme speech ---------------------------------------------------
    public final ForgeConfigSpec.BooleanValue quotesEnabled;
    /**
     * Integer handle counted in blocks; the setting itself is read with get().
     */
    public final ForgeConfigSpec.IntValue     quoteRadius;
    /**
     * Tick count, where 20 ticks make one second, as with every other entry here whose name ends
     * in Ticks.
     */
    public final ForgeConfigSpec.IntValue     quoteCooldownTicks;
    public final ForgeConfigSpec.IntValue     ambientChanceOneIn;
    /**
     * Separate from quotesEnabled: the builder text makes quotesEnabled the switch for all speech
     * and this one only for idle lines.
     */
    public final ForgeConfigSpec.BooleanValue ambientQuotes;
    /**
     * Written to the file as quotes.chatInsteadOfBubbles rather than under this field's name.
     */
    public final ForgeConfigSpec.BooleanValue quotesInChat;

    // ---- broadcast -----------------------------------------------------
    public final ForgeConfigSpec.BooleanValue broadcastsEnabled;
    /**
     * Paired with broadcastsEnabled in the broadcast section, and stored as broadcast.titles.
     */
    public final ForgeConfigSpec.BooleanValue broadcastTitles;

    // ---- spawning ------------------------------------------------------
    public final ForgeConfigSpec.BooleanValue spawningEnabled;
    /**
     * Stored as spawning.strictVillage and true by default, so the bell requirement holds unless a
     * file turns it off.
     */
    public final ForgeConfigSpec.BooleanValue strictVillageSpawning;
    /**
     * Both this and uniqueSpawnRadius are integer block counts; the unique-spawn default of 96 is
     * twice the 48 used to look for a bell.
     */
    public final ForgeConfigSpec.IntValue     villageSearchRadius;
    public final ForgeConfigSpec.IntValue     uniqueSpawnRadius;

    // ---- various switches ----------------------------------------------
    public final ForgeConfigSpec.BooleanValue aweiRevives;
    /**
     * Sits with aweiRevives in the mechanics section rather than in a per-creature section further
     * down.
     */
    public final ForgeConfigSpec.BooleanValue maoziStealsDrops;

    // ---- laoda (牛逼的老大) --------------------------------------------
    public final ForgeConfigSpec.BooleanValue laodaIdleSounds;
    /**
     * Base interval only; the randomised spread described at its define call is applied to this
     * value.
     */
    public final ForgeConfigSpec.IntValue     laodaIdleSoundInterval;
    public final ForgeConfigSpec.BooleanValue laodaPunishPooping;
    public final ForgeConfigSpec.IntValue     laodaPunishRadius;
    public final ForgeConfigSpec.IntValue     laodaPunishTicks;
    public final ForgeConfigSpec.BooleanValue laodaBallPlay;
    public final ForgeConfigSpec.IntValue     laodaBallPassInterval;
    public final ForgeConfigSpec.IntValue     laodaBallPassWindupTicks;

    // ---- aolijia (奥利雅) ----------------------------------------------
    public final ForgeConfigSpec.BooleanValue aolijiaDeathSong;
    public final ForgeConfigSpec.IntValue     aolijiaDeathSongRadius;

    // ---- awei (阿伟) ---------------------------------------------------
    public final ForgeConfigSpec.DoubleValue      aweiTameChance;
    public final ForgeConfigSpec.BooleanValue     aweiWork;
    public final ForgeConfigSpec.IntValue         aweiWorkRadius;
    public final ForgeConfigSpec.BooleanValue     aweiFishing;
    public final ForgeConfigSpec.BooleanValue     aweiHuntMonsters;
    public final ForgeConfigSpec.BooleanValue     aweiWeaponPickup;
    /**
     * DoubleValue holding a fraction of max health, bounded 0.0 to 1.0 at its define call.
     */
    public final ForgeConfigSpec.DoubleValue      aweiFleeHealth;
    public final ForgeConfigSpec.IntValue         aweiHideTicks;
    public final ForgeConfigSpec.BooleanValue     aweiHeldItemVisible;
    /**
     * IntValue degrees, unlike the two neighbouring offsets, which are DoubleValue block
     * distances.
     */
    public final ForgeConfigSpec.IntValue         aweiHeldItemYaw;
    public final ForgeConfigSpec.DoubleValue      aweiHeldItemDrop;
    public final ForgeConfigSpec.DoubleValue      aweiHeldItemForward;

    // ---- toilet system (厕所系统) --------------------------------------
    public final ForgeConfigSpec.BooleanValue     toiletSitting;
    public final ForgeConfigSpec.BooleanValue     toiletMobSeek;
    public final ForgeConfigSpec.IntValue         toiletMobSeekRadius;
    public final ForgeConfigSpec.IntValue         laxativeDelayTicks;
    public final ForgeConfigSpec.IntValue         superLaxativeDelayTicks;
    public final ForgeConfigSpec.IntValue         superLaxativeBurstTicks;
    public final ForgeConfigSpec.IntValue         superLaxativeIntervalTicks;
    /**
     * Its file key differs from this field name; see its define call.
     */
    public final ForgeConfigSpec.IntValue         superLaxativePoopsPerShot;
    public final ForgeConfigSpec.IntValue         jetLaxativeDelayTicks;
    public final ForgeConfigSpec.IntValue         jetLaxativeShots;
    public final ForgeConfigSpec.IntValue         jetLaxativeIntervalTicks;
    public final ForgeConfigSpec.DoubleValue       jetLaxativePower;
    public final ForgeConfigSpec.DoubleValue       jetLaxativeSpreadDegrees;
    public final ForgeConfigSpec.DoubleValue      laxativePotionRadius;
    public final ForgeConfigSpec.IntValue         toiletStinkAfter;
    public final ForgeConfigSpec.IntValue         toiletStinkRadius;
    public final ForgeConfigSpec.IntValue         toiletSitDrainPerSecond;
    public final ForgeConfigSpec.IntValue         toiletPushCost;

    // ---- toilet model transform (模型位姿，纯客户端外观) ----------------
    public final ForgeConfigSpec.DoubleValue      toiletModelYawDegrees;
    public final ForgeConfigSpec.DoubleValue      toiletModelPitchDegrees;
    public final ForgeConfigSpec.DoubleValue      toiletModelRollDegrees;
    public final ForgeConfigSpec.DoubleValue      toiletModelOffsetX;
    public final ForgeConfigSpec.DoubleValue      toiletModelOffsetY;
    public final ForgeConfigSpec.DoubleValue      toiletModelOffsetZ;
    /**
     * Unitless multiplier on the model's size, applied only to the look of the block.
     */
    public final ForgeConfigSpec.DoubleValue      toiletModelScale;

    // ---- toilet rush (抢厕所) ------------------------------------------
    public final ForgeConfigSpec.BooleanValue     toiletRush;
    public final ForgeConfigSpec.IntValue         toiletRushRadius;
    public final ForgeConfigSpec.IntValue         toiletRushSweepTicks;
    public final ForgeConfigSpec.IntValue         toiletRushAnnounceTicks;
    /**
     * Declared with the rush fields but defined later, after the brawl entries, still inside the
     * toilet section.
     */
    public final ForgeConfigSpec.BooleanValue     toiletRushShortensFuse;

    // ---- toilet brawl (抢厕所互殴) -------------------------------------
    public final ForgeConfigSpec.BooleanValue     toiletBrawl;
    public final ForgeConfigSpec.DoubleValue      toiletBrawlRadius;
    public final ForgeConfigSpec.IntValue         toiletBrawlUnseatedTicks;
    public final ForgeConfigSpec.IntValue         toiletBrawlCooldownTicks;
    public final ForgeConfigSpec.DoubleValue      toiletBrawlDamage;

    // ---- dogfans (狗粉们) ----------------------------------------------
    public final ForgeConfigSpec.BooleanValue     dogFanBetrayal;
    public final ForgeConfigSpec.DoubleValue      dogFanBetrayChance;
    public final ForgeConfigSpec.IntValue         dogFanBetrayDelay;

    // ---- poop system (便意系统) ----------------------------------------
    public final ForgeConfigSpec.BooleanValue     poopEnabled;
    public final ForgeConfigSpec.BooleanValue     poopSelf;
    public final ForgeConfigSpec.BooleanValue     poopMobs;
    public final ForgeConfigSpec.IntValue         poopMax;
    public final ForgeConfigSpec.IntValue         poopFillTicks;
    public final ForgeConfigSpec.IntValue         poopShiftGain;
    public final ForgeConfigSpec.IntValue         poopWarningTicks;

    // ---- bath (洗澡系统) -----------------------------------------------
    public final ForgeConfigSpec.BooleanValue     bath;
    public final ForgeConfigSpec.IntValue         bathVillagerGossip;
    public final ForgeConfigSpec.IntValue         bathFriendlySeconds;
    public final ForgeConfigSpec.DoubleValue      bathProtectChance;
    public final ForgeConfigSpec.DoubleValue      bathProtectRadius;

    // ---- hunger (饥饿系统) ---------------------------------------------
    public final ForgeConfigSpec.BooleanValue     hunger;
    /**
     * Satiety is on a 0 to 100 scale, which is why the range at its define call stops at 100.
     */
    public final ForgeConfigSpec.IntValue         hungerPerPoop;
    public final ForgeConfigSpec.IntValue         hungerSeekRadius;
    public final ForgeConfigSpec.IntValue         hungerStarveSeconds;
    /**
     * This field keeps its name while the file key it reads is hungerDamagePer20s.
     */
    public final ForgeConfigSpec.DoubleValue      hungerStarveDamage;
    public final ForgeConfigSpec.DoubleValue      hungerHuntDamage;
    public final ForgeConfigSpec.DoubleValue      hungerHuntChance;
    public final ForgeConfigSpec.IntValue         hungerHuntSatiety;
    public final ForgeConfigSpec.BooleanValue     hungerEatAnything;
    public final ForgeConfigSpec.BooleanValue     hungerEffect;
    public final ForgeConfigSpec.DoubleValue      hungerPoopChance;
    public final ForgeConfigSpec.BooleanValue     hungerPoopStinks;

    // ---- poop demon (屎山 -> 屎山人) -----------------------------------
    public final ForgeConfigSpec.BooleanValue     shitDemonEnabled;
    /**
     * Integer count of poops, not a distance.
     */
    public final ForgeConfigSpec.IntValue         shitDemonThreshold;
    public final ForgeConfigSpec.DoubleValue      shitDemonRadius;
    public final ForgeConfigSpec.BooleanValue     shimoThrow;
    public final ForgeConfigSpec.IntValue         shimoThrowCooldownTicks;
    public final ForgeConfigSpec.DoubleValue      shimoThrowRange;
    public final ForgeConfigSpec.DoubleValue      shimoThrowDamage;
    public final ForgeConfigSpec.BooleanValue     shitDemonAura;
    public final ForgeConfigSpec.DoubleValue      shitDemonAuraRadius;
    public final ForgeConfigSpec.BooleanValue     shitDemonScaresOthers;
    public final ForgeConfigSpec.IntValue         shitDemonDeathPoops;
    public final ForgeConfigSpec.IntValue         shitDemonCooldownTicks;
    public final ForgeConfigSpec.DoubleValue      shitDemonGuardRadius;
    public final ForgeConfigSpec.BooleanValue     shitDemonTargetsPlayers;
    public final ForgeConfigSpec.BooleanValue     shitDemonLeavesTrail;

    // ---- whirl soup / borscht (西伯利亚旋涡汤 / 罗宋汤) ----------------
    public final ForgeConfigSpec.DoubleValue      soupLaunch;
    public final ForgeConfigSpec.DoubleValue      soupSpiralSpeed;
    public final ForgeConfigSpec.IntValue         borschtJetShots;

    // ---- farmer-kindness (农夫善意 + 堆肥机) ---------------------------
    public final ForgeConfigSpec.BooleanValue     farmerWork;
    /**
     * DoubleValue radius, whereas most other radii in this class are IntValue.
     */
    public final ForgeConfigSpec.DoubleValue      farmerPoopRadius;
    public final ForgeConfigSpec.DoubleValue      farmerGiftRadius;
    public final ForgeConfigSpec.IntValue         farmerFoodFromVegetables;
    public final ForgeConfigSpec.DoubleValue      farmerGiftChance;
    public final ForgeConfigSpec.DoubleValue      farmerThrowChance;
    public final ForgeConfigSpec.BooleanValue     farmerHarvestComposter;

    // ---- stench -------------------------------------------------------
    public final ForgeConfigSpec.IntValue         stenchSeconds;
    public final ForgeConfigSpec.IntValue         poopScareRadius;
    // ---- poop decomposition (便分解: 成熟+肥料) ------------------------
    public final ForgeConfigSpec.BooleanValue     poopDecompose;
    public final ForgeConfigSpec.IntValue         poopDecomposeMinTicks;
    /**
     * Paired with poopDecomposeMinTicks as the two ends of a poop's lifetime.
     */
    public final ForgeConfigSpec.IntValue         poopDecomposeMaxTicks;
    public final ForgeConfigSpec.IntValue         poopDecomposeRadius;
    public final ForgeConfigSpec.IntValue         poopDecomposeGrassTries;

    static {
        // Builds the spec and the instance holding its value handles in one pass.
        final Pair<MemeConfig, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(MemeConfig::new);
        // The left half is the instance the constructor filled; the right half is the spec built
        // after the constructor returned.
        INSTANCE = pair.getLeft();
        SPEC     = pair.getRight();
    }

    /**
     * Every final field must be assigned exactly once in here, and each push must be closed by its
     * pop before the next section opens, or later keys nest inside the previous section.
     */
    private MemeConfig(ForgeConfigSpec.Builder b) {
        // Opens the quotes section; until the matching pop every key below is stored as
        // quotes.<key>, for example quotes.radius.
        b.push("quotes");
        // define registers a boolean entry with its default; the key enabled recurs in the
        // broadcast, spawning and poop sections, and only the section tells them apart.
        quotesEnabled = b.comment("Master switch for all meme speech.")
                         .define("enabled", true);
        // defineInRange fixes default 24 and bounds 4 to 128 blocks; a file value outside those
        // bounds fails the spec's range check.
        quoteRadius = b.comment("How far (in blocks) a meme's line can be heard.")
                       .defineInRange("radius", 24, 4, 128);
        // The range 20 to 24000 ticks spans one second to twenty minutes, since 24000 / 20 = 1200
        // seconds.
        quoteCooldownTicks = b.comment(
                    "Minimum ticks between two AMBIENT lines from the same creature.",
                    "Ambient speech and greetings share this. Hurt/death lines only obey a short 1s anti-spam gap.",
                    "20 ticks = 1 second. Default 600 = one idle line per 30 seconds.")
                              .defineInRange("cooldownTicks", 600, 20, 24_000);
        // With both defaults, a line waits first for the 600-tick cooldown and then for this roll
        // of about one in 300 ticks, so idle speech comes no faster than every 30 seconds.
        ambientChanceOneIn = b.comment(
                    "Roughly one ambient line per this many ticks (only rolled when the cooldown is up).",
                    "Effective rate is whichever is slower: this roll or cooldownTicks.",
                    "20 ticks = 1 second. Default 300 = a roll about every 15 seconds.")
                              .defineInRange("ambientChanceOneIn", 300, 20, 24_000);
        ambientQuotes = b.comment("Whether creatures speak on their own while idle.")
                         .define("ambient", true);
        // Default false keeps nearby lines in speech bubbles.
        quotesInChat = b.comment(
                    "Show nearby lines in the chat box instead of a speech bubble above the head.",
                    "Server-wide broadcasts (Niulai alarm, Awei death, version update) always use chat.")
                        .define("chatInsteadOfBubbles", false);
        // Closes quotes so the next push starts a top-level sibling; without it the broadcast keys
        // would land under quotes.broadcast.
        b.pop();

        // Opens broadcast; both of its keys are booleans that default to true.
        b.push("broadcast");
        broadcastsEnabled = b.comment("Server-wide announcements (Niulai alarm, Awei death, BVVD version update).")
                             .define("enabled", true);
        broadcastTitles = b.comment("Also show announcements as an on-screen title, not only chat.")
                           .define("titles", true);
        b.pop();

        b.push("spawning");
        // Stored as spawning.enabled, one of several keys named enabled that differ only by
        // section.
        spawningEnabled = b.comment("Master switch for natural spawning of every meme creature.")
                           .define("enabled", true);
        strictVillageSpawning = b.comment(
                    "Village memes require a village bell nearby. When false they may also appear in the wild.")
                                 .define("strictVillage", true);
        // Integer blocks from 8 to 128, default 48.
        villageSearchRadius = b.comment("Radius (blocks) used when looking for a village bell.")
                               .defineInRange("villageSearchRadius", 48, 8, 128);
        // Range 16 to 512, default 96; its upper bound is four times that of villageSearchRadius.
        uniqueSpawnRadius = b.comment("Radius (blocks) used by the UNIQUE spawn rule (Awei: only one per village).")
                             .defineInRange("uniqueSpawnRadius", 96, 16, 512);
        b.pop();

        // The mechanics section holds just two boolean switches, each for a different creature.
        b.push("mechanics");
        aweiRevives = b.comment("Awei comes back after dying (the famous loop).")
                       .define("aweiRevives", true);
        maoziStealsDrops = b.comment("The Russian streamer hoovers up item drops and gives them back on death.")
                            .define("maoziStealsDrops", true);
        b.pop();

        // Opens laoda; its eight entries end at the pop below.
        b.push("laoda");
        laodaIdleSounds = b.comment(
                    "Laoda hums snippets of 'See you again' while he is just standing around.",
                    "He stays quiet while fighting (has a target) or during mamba mode.")
                           .define("idleSounds", true);
        // Worked: the default 200 ticks scaled by 0.6 to 1.4 gives gaps of 120 to 280 ticks, or 6
        // to 14 seconds between hums.
        laodaIdleSoundInterval = b.comment(
                    "Roughly how many ticks between two hums. 20 ticks = 1 second.",
                    "The actual gap is randomised to 0.6x ~ 1.4x of this value.")
                            .defineInRange("idleSoundIntervalTicks", 200, 40, 24_000);
        // Key punishPublicPooping; this and the two entries after it set whether punishment runs,
        // how far he notices, and how long he chases.
        laodaPunishPooping = b.comment(
                    "Whether Laoda walks over and elbows anyone who poops on the ground (public defecation).",
                    "Pooping into a toilet does not count. He forgets about it after punishTicks.")
                             .define("punishPublicPooping", true);
        // Integer blocks from 4 to 64, default 24.
        laodaPunishRadius = b.comment("How far away he notices the offence (in blocks). Has to be able to see you.")
                             .defineInRange("punishRadius", 24, 4, 64);
        // Default 300 ticks is 15 seconds; the upper bound 24000 is 20 minutes.
        laodaPunishTicks = b.comment("How long he keeps chasing the offender. 20 ticks = 1 second.")
                            .defineInRange("punishTicks", 300, 20, 24_000);
        // ballPlay gates basketball; the two tick entries after it set the cooldown between passes
        // and the wind-up before one.
        laodaBallPlay = b.comment(
                    "Whether Laoda plays basketball: he walks over to any basketball lying on the ground,",
                    "picks it up and passes it back to the nearest player. Balls that are not caught",
                    "bounce around, so he gets to fetch them again.")
                         .define("ballPlay", true);
        // Default 60 ticks is 3 seconds between passes.
        laodaBallPassInterval = b.comment(
                    "Cooldown (ticks) between two passes after he picks a ball up. 20 ticks = 1 second.")
                                 .defineInRange("ballPassIntervalTicks", 60, 10, 24_000);
        // Worked: the default 60 scaled by 0.6 to 1.5 gives 36 to 90 ticks, 1.8 to 4.5 seconds;
        // the cap here is 1200 ticks, not the 24000 most tick entries use.
        laodaBallPassWindupTicks = b.comment(
                    "How long Laoda holds the ball before passing it back. 20 ticks = 1 second.",
                    "He looks at you while he waits; the actual wait is 0.6x ~ 1.5x of this value.",
                    "The user asked for a deliberate pause instead of an instant return.")
                                    .defineInRange("ballPassWindupTicks", 60, 10, 1_200);
        // Closes laoda so the aolijia section opens at top level.
        b.pop();

        b.push("aolijia");
        aolijiaDeathSong = b.comment(
                    "Play the famous death scene (the line + the ED 'Freesia') when Orga dies.",
                    "The clip is cut from BV1q64y1T7hd; see tools/sfx11/来源.txt.")
                            .define("deathSong", true);
        // Integer blocks from 8 to 96, default 40.
        aolijiaDeathSongRadius = b.comment(
                    "How far (in blocks) the death scene can be heard. 20 blocks ~= volume 1.25.")
                                  .defineInRange("deathSongRadius", 40, 8, 96);
        b.pop();

        b.push("awei");
        // Doubles from 0.0 to 1.0; at 0.34 the expected number of loaves per tame is 1 / 0.34,
        // about 2.9.
        aweiTameChance = b.comment(
                    "Chance (0.0 ~ 1.0) that one loaf of bread tames Awei. Bread is eaten either way.",
                    "Default 0.34 is the same feel as taming a wolf with bones.")
                          .defineInRange("tameChance", 0.34d, 0.0d, 1.0d);
        aweiWork = b.comment("Once he has a home (shift + right click), does he farm / harvest / fish / store loot?")
                    .define("work", true);
        // Integer blocks from 4 to 64 around his home, default 24.
        aweiWorkRadius = b.comment("How far (in blocks) from his home he will look for farmland, water and dropped weapons.")
                          .defineInRange("workRadius", 24, 4, 64);
        aweiFishing = b.comment("Whether he walks to water and fishes (rolls the vanilla fishing loot table).")
                       .define("fishing", true);
        aweiHuntMonsters = b.comment(
                    "Whether a tamed Awei attacks zombies, skeletons and spiders on sight.",
                    "He still fights back when something hits him, and he never attacks players.")
                            .define("huntMonsters", true);
        aweiWeaponPickup = b.comment(
                    "Whether he picks up weapons lying on the ground and fights with them.",
                    "He ignores anything a player dropped right in front of them.")
                            .define("weaponPickup", true);
        // Stored as fleeHealthPercent but bounded 0.0 to 1.0: the default 0.30 against a max
        // health of 20 means he flees below 6 health.
        aweiFleeHealth = b.comment(
                    "Below this fraction of max health he teleports into a nearby house and hides.",
                    "Set 0.0 to disable the cowardly escape entirely.")
                              .defineInRange("fleeHealthPercent", 0.30d, 0.0d, 1.0d);
        // Default 200 ticks is 10 seconds hidden.
        aweiHideTicks = b.comment("How long (ticks) he stays hidden in the house before he dares to come out.")
                         .defineInRange("hideTicks", 200, 20, 24_000);
        aweiHeldItemVisible = b.comment(
                    "Draw the picked-up weapon in his right hand.",
                    "Purely cosmetic -- turn it off if the weapon looks wrong in your resource pack.")
                               .define("heldItemVisible", true);
        // Integer degrees from -180 to 180, default 0.
        aweiHeldItemYaw = b.comment("Extra yaw (degrees) for the weapon in his hand. Use 180 if it points the wrong way.")
                           .defineInRange("heldItemYaw", 0, -180, 180);
        // Double in blocks bounded -2.0 to 2.0, which at 16 model pixels per block is 32 pixels
        // either way.
        aweiHeldItemDrop = b.comment(
                    "How far the weapon is moved down his arm, in blocks. 0.625 = the length of his arm",
                    "(his shoulder pivot is at y=22, the hand at y=12, so 10/16 = 0.625).",
                    "If the weapon floats above his shoulder, this sign is wrong for your setup --",
                    "negative values move it the other way. 2026-09 用户反馈'太高了'之后默认改成了 +0.625。")
                            .defineInRange("heldItemDrop", 0.625d, -2.0d, 2.0d);
        // Default 0.125 blocks is two model pixels at 16 per block; bounded to one block either
        // way.
        aweiHeldItemForward = b.comment("How far the weapon is moved forward (out of his palm), in blocks.")
                               .defineInRange("heldItemForward", 0.125d, -1.0d, 1.0d);
        b.pop();

        // Opens toilet, the largest section; the model-pose, rush and brawl entries also land here
        // because they are defined before its pop.
        b.push("toilet");
        toiletSitting = b.comment(
                    "Whether right-clicking a toilet makes you sit on it.",
                    "When false the toilet can still be flushed with shift + right click.")
                         .define("sitting", true);
        toiletMobSeek = b.comment(
                    "Whether a creature that was fed a laxative runs to the nearest toilet and sits on it",
                    "instead of pooping on the floor. Falls back to the floor when no toilet is in range.")
                         .define("mobSeek", true);
        toiletMobSeekRadius = b.comment("How far (blocks) a dosed creature looks for a toilet to use.")
                               .defineInRange("mobSeekRadius", 24, 4, 64);
        // Default 160 ticks is 8 seconds; the range runs from 1 second to 20 minutes.
        laxativeDelayTicks = b.comment(
                    "How many ticks after taking a laxative the creature goes. 20 ticks = 1 second.",
                    "The user asked for 'defecation takes about 8 seconds' -> 160.")
                              .defineInRange("laxativeDelayTicks", 160, 20, 24_000);
        // Default 100 ticks is 5 seconds before spraying.
        superLaxativeDelayTicks = b.comment(
                    "Super laxative: how many ticks before the butt starts spraying. The user asked for 5 -> 100.")
                                   .defineInRange("superDelayTicks", 100, 20, 24_000);
        // With burst 80 and interval 8, the burst covers ten 8-tick intervals; its cap is 1200
        // ticks, one minute.
        superLaxativeBurstTicks = b.comment("Super laxative: how long (ticks) the spraying lasts once it starts.")
                                   .defineInRange("superBurstTicks", 80, 20, 1_200);
        // Worked: 20 ticks per second over 8 ticks per shot gives the 2.5 shots per second quoted,
        // and the lower bound of 2 caps the rate at 10 per second.
        superLaxativeIntervalTicks = b.comment("Super laxative: ticks between two shots. 8 ticks = 2.5 shots per second.")
                                      .defineInRange("superIntervalTicks", 8, 2, 200);
        // Stored under the key superShotsPerShot, not superLaxativePoopsPerShot; range 1 to 4.
        superLaxativePoopsPerShot = b.comment("Super laxative: how many poops leave the butt with every shot.")
                                      .defineInRange("superShotsPerShot", 1, 1, 4);
        // Default 60 ticks is 3 seconds before the jet starts.
        jetLaxativeDelayTicks = b.comment("Super jet laxative: ticks before the butt starts firing. 20 ticks = 1 second.")
                                 .defineInRange("jetDelayTicks", 60, 20, 24_000);
        // Range 1 to 20 shots; the borscht entry in the poop section allows up to 40 for its own
        // count.
        jetLaxativeShots = b.comment("Super jet laxative: how many poops get fired. The user asked for 7.")
                            .defineInRange("jetShots", 7, 1, 20);
        // Worked: seven shots five ticks apart span 6 × 5 = 30 ticks, 1.5 seconds from first to
        // last.
        jetLaxativeIntervalTicks = b.comment("Super jet laxative: ticks between two shots.")
                                    .defineInRange("jetIntervalTicks", 5, 1, 100);
        // Unitless multiplier from 0.2 to 4.0, default 1.4.
        jetLaxativePower = b.comment(
                    "Super jet laxative: 1.4 (default) = about 3-4 blocks of range with a clear arc.",
                    "1.0 = shorter and flatter, 2.0+ = it really flies.")
                            .defineInRange("jetPower", 1.4d, 0.2d, 4.0d);
        // Between the two ends the value widens the allowed cone, so 45 lets a shot stray up to 45
        // degrees from straight back.
        jetLaxativeSpreadDegrees = b.comment(
                    "Super jet laxative: how far a shot may deviate from straight-back, in degrees.",
                    "180 = every shot picks a random direction in the whole circle (a burst of arrows).",
                    "0 = every poop flies straight backwards (old behaviour).")
                                    .defineInRange("jetSpreadDegrees", 180.0d, 0.0d, 180.0d);
        // Double in blocks from 1.0 to 12.0, default 4.0.
        laxativePotionRadius = b.comment("Laxative potion: splash radius in blocks (vanilla splash potions are about 4).")
                                .defineInRange("potionRadius", 4.0d, 1.0d, 12.0d);
        // Count of unflushed poops from 1 to 16; at 1 a single unflushed poop already reaches the
        // threshold.
        toiletStinkAfter = b.comment(
                    "How many unflushed poops before the toilet starts scaring nearby creatures away.",
                    "The user asked for 4: 1-3 unflushed is fine, 4+ stinks.")
                            .defineInRange("stinkAfter", 4, 1, 16);
        // Integer blocks from 1 to 48, default 12.
        toiletStinkRadius = b.comment("Radius (blocks) in which creatures run away from a stinking toilet.")
                             .defineInRange("stinkRadius", 12, 1, 48);
        // Worked with the default poop.maxValue of 100: relieving 2 per second empties a full
        // meter after 50 seconds of sitting.
        toiletSitDrainPerSecond = b.comment(
                    "How much of the 'holding it in' meter is relieved per second while sitting.",
                    "0 disables the passive relief (you can still relieve yourself by right-clicking).")
                                   .defineInRange("sitDrainPerSecond", 2, 0, 100);
        // Tied to poop.maxValue: four pushes of 25 empty a meter of 100, but raising maxValue to
        // 200 makes it eight pushes.
        toiletPushCost = b.comment(
                    "How much meter one right-click ('pushing') costs while sitting on the toilet.",
                    "Each push also drops one poop into the bowl. Default 25 = four pushes empty a full meter.")
                          .defineInRange("pushCost", 25, 1, 100);
        // Client-only pose entries start here; all seven change only how the model is drawn and
        // are stored inside toilet as modelYawDegrees and its siblings.
        toiletModelYawDegrees = b.comment(
                    "LOOK ONLY (client side): extra yaw of the toilet model, in degrees.",
                    "Use it when the placed toilet looks turned the wrong way.",
                    "-90 / 90 / 180 are the usual values. Hitbox and interactions do not move.")
                                 .defineInRange("modelYawDegrees", 0.0d, -180.0d, 180.0d);
        // Pitch is bounded to -90 to 90, narrower than the -180 to 180 of yaw and roll.
        toiletModelPitchDegrees = b.comment("LOOK ONLY: extra pitch of the toilet model (leans it forwards/backwards), in degrees.")
                                   .defineInRange("modelPitchDegrees", 0.0d, -90.0d, 90.0d);
        toiletModelRollDegrees = b.comment("LOOK ONLY: extra roll of the toilet model (leans it left/right), in degrees.")
                                  .defineInRange("modelRollDegrees", 0.0d, -180.0d, 180.0d);
        // Each of the three offsets is bounded to one block either way on its axis.
        toiletModelOffsetX = b.comment("LOOK ONLY: nudge the toilet model along x, in blocks (+x = east).")
                              .defineInRange("modelOffsetX", 0.0d, -1.0d, 1.0d);
        toiletModelOffsetY = b.comment("LOOK ONLY: nudge the toilet model along y, in blocks (+y = up).")
                              .defineInRange("modelOffsetY", 0.0d, -1.0d, 1.0d);
        toiletModelOffsetZ = b.comment("LOOK ONLY: nudge the toilet model along z, in blocks (+z = south).")
                              .defineInRange("modelOffsetZ", 0.0d, -1.0d, 1.0d);
        // Double multiplier from 0.2 to 2.0, with 0.6335 as the default.
        toiletModelScale = b.comment("LOOK ONLY: overall size of the toilet model. 0.6335 is the calibrated value.")
                            .defineInRange("modelScale", 0.6335d, 0.2d, 2.0d);
        // Key rushForToilet; the radius, sweep and announce entries after it belong to the rush.
        toiletRush = b.comment(
                    "Whether several people who are all about to blow at the same time have to fight over the toilets",
                    "when there are not enough free toilets nearby (the user asked for exactly this).",
                    "A toilet only ever seats one person; whoever sits first wins.")
                      .define("rushForToilet", true);
        // Integer blocks from 4 to 64, default 20.
        toiletRushRadius = b.comment("How far (blocks) a toilet counts as 'nearby' when checking whether there are enough of them.")
                            .defineInRange("rushRadius", 20, 4, 64);
        // Default 40 ticks runs the check every 2 seconds; the bounds 10 to 200 ticks are half a
        // second to ten seconds.
        toiletRushSweepTicks = b.comment("How often (ticks) the 'is anyone racing for the toilet' check runs. 20 ticks = 1 second.")
                                .defineInRange("rushSweepTicks", 40, 10, 200);
        // Lower bound 100 ticks is 5 seconds; the default 600 is 30 seconds between broadcasts.
        toiletRushAnnounceTicks = b.comment("Minimum ticks between two 'toilet rush!' broadcasts.")
                                   .defineInRange("rushAnnounceTicks", 600, 100, 24_000);
        // Key brawlForToilet; the radius, unseat time, cooldown and damage entries follow it.
        toiletBrawl = b.comment(
                    "Creatures that were fed a laxative elbow each other out of the way while racing for a toilet.",
                    "Only mobs elbow mobs -- players are never hit by this (the mod keeps 'mobs do not attack players'",
                    "except for the public-pooping punishment). Damage is tiny, the knockback is not.")
                       .define("brawlForToilet", true);
        // Double in blocks from 1.0 to 12.0, default 3.0.
        toiletBrawlRadius = b.comment("How close (blocks) two desperate creatures have to be for one of them to throw an elbow.")
                             .defineInRange("brawlRadius", 3.0d, 1.0d, 12.0d);
        // The only tick entry in this section whose range starts at 0; the default 80 ticks is 4
        // seconds.
        toiletBrawlUnseatedTicks = b.comment(
                    "How long (ticks) the elbowed creature may not sit back down.",
                    "Without this the victim simply re-mounts the seat on the very next tick",
                    "and nobody ever steals the toilet.")
                                    .defineInRange("brawlUnseatedTicks", 80, 0, 1_200);
        // Default 60 ticks is 3 seconds between elbows.
        toiletBrawlCooldownTicks = b.comment("Cooldown between two elbows from the same creature. 20 ticks = 1 second.")
                                    .defineInRange("brawlCooldownTicks", 60, 20, 24_000);
        // From 0.0 to 20.0 health points; the default 1.0 is half a heart, since two health points
        // make one heart.
        toiletBrawlDamage = b.comment("Damage of one elbow. Keep it small -- the point is to steal the toilet, not to kill.")
                             .defineInRange("brawlDamage", 1.0d, 0.0d, 20.0d);
        // Worked: halving a fuse that has 300 ticks left leaves 150 ticks, 7.5 seconds.
        toiletRushShortensFuse = b.comment(
                    "Whether losing the race (or finding the toilet occupied) halves the remaining fuse.",
                    "The fuse is the 'holding it in' countdown for players, or the laxative timer for mobs.",
                    "Never cuts below 20 ticks, so nobody explodes without warning.")
                              .define("rushShortensFuse", true);
        // Closes toilet so the dogfans section opens at top level.
        b.pop();

        b.push("dogfans");
        dogFanBetrayal = b.comment(
                    "Whether Sun Xiaochuan's dog fans may turn on HIM after they finish with an enemy.",
                    "That is the joke: 狗粉丝 attack their own idol. Set false and they stay loyal forever.")
                        .define("betrayal", true);
        // Worked, taking the two-second roll from the builder text: staying loyal at 0.88 per roll
        // gives 0.88^5, about 0.53, for a full 10 seconds.
        dogFanBetrayChance = b.comment(
                    "Chance (0.0 ~ 1.0) that a dog fan betrays him once it has no other target.",
                    "Rolled every 2 seconds per wolf, so keep it small.")
                             .defineInRange("betrayChance", 0.12d, 0.0d, 1.0d);
        // Range 0 to 24000; the default 200 ticks is 10 seconds, and 0 removes the loyal period.
        dogFanBetrayDelay = b.comment("How many ticks a freshly summoned dog fan stays loyal before it may betray him.")
                             .defineInRange("betrayDelayTicks", 200, 0, 24_000);
        b.pop();

        // Everything from here on (bath, hunger, soups, farmers, decomposition, demon) lives in the "poop" section.
        b.push("poop");
        // Key enabled again, so this is poop.enabled, apart from quotes.enabled and
        // spawning.enabled.
        poopEnabled = b.comment("Master switch for the whole poop system. Also toggled by the Poop Wand.")
                       .define("enabled", true);
        // Stored as poop.players.
        poopSelf = b.comment("Whether players can hold it in and eventually poop. Also toggled by the Poop Wand.")
                    .define("players", true);
        // Stored as poop.mobs.
        poopMobs = b.comment("Whether mobs can be made to poop (laxative). Also toggled by the Poop Wand.")
                    .define("mobs", true);
        // Range 10 to 10000; pushCost, shiftGain and sitDrainPerSecond are amounts on this same
        // meter.
        poopMax = b.comment("How full the 'holding it in' meter can get.")
                   .defineInRange("maxValue", 100, 10, 10_000);
        // Worked: at the default 200 ticks per +1, an empty meter of 100 fills in 20000 ticks,
        // about 16.7 minutes, before any shift presses.
        poopFillTicks = b.comment("Ticks between each +1 of the meter. 20 ticks = 1 second.")
                         .defineInRange("fillIntervalTicks", 200, 1, 24_000);
        // Worked: at 3 per press, 34 presses fill an empty meter of 100, since 33 reach only 99; 0
        // adds nothing per press.
        poopShiftGain = b.comment("How much one shift press adds to the meter.")
                         .defineInRange("shiftGain", 3, 0, 1_000);
        // Range 0 to 200 ticks; the default 30 is 1.5 seconds, and 0 leaves no gap.
        poopWarningTicks = b.comment("Delay between the 'you cannot hold it anymore' title and the actual poop.")
                            .defineInRange("warningTicks", 30, 0, 200);

        // Key poop.bath; the bath settings follow through bathProtectRadius.
        bath = b.comment(
                    "Right-click a smelly creature with a water bucket to wash it:",
                    "villagers remember the favour (cheaper trades), hostile mobs stop attacking you",
                    "for a while and may even jump in when you get hit.")
               .define("bath", true);
        // Integer gossip points from 0 to 20.
        bathVillagerGossip = b.comment(
                    "Gossip points a washed villager gives you (vanilla MAJOR_POSITIVE weighs 5).",
                    "4 is roughly a 20% discount, 0 disables the discount.")
                              .defineInRange("bathVillagerGossip", 4, 0, 20);
        // Counted in seconds rather than ticks; the default 300 is 5 minutes.
        bathFriendlySeconds = b.comment("How long a washed hostile mob refrains from attacking you (seconds).")
                               .defineInRange("bathFriendlySeconds", 300, 10, 3_600);
        // Worked: at 0.35 per one-second check, one washed mob steps in within 3 seconds with
        // chance 1 − 0.65³, about 0.73.
        bathProtectChance = b.comment("Chance per check (every second) that a washed mob steps in when you are attacked.")
                             .defineInRange("bathProtectChance", 0.35d, 0.0d, 1.0d);
        // Double in blocks from 2.0 to 48.0, default 12.0.
        bathProtectRadius = b.comment("Radius (blocks) in which washed mobs may come to your aid.")
                             .defineInRange("bathProtectRadius", 12.0d, 2.0d, 48.0d);

        // Key poop.hunger; the hunger entries run through poopStinks.
        hunger = b.comment(
                    "Hunger for creatures: every poop costs satiety, and an empty stomach makes them",
                    "go looking for food (dropped bread, ripe crops, berries ... and 10% of the time, poop).")
                 .define("hunger", true);
        // Stored as poop.perPoop, range 1 to 100.
        hungerPerPoop = b.comment(
                    "Satiety lost per poop (max 100). The default 25 means four poops empty the stomach,",
                    "which is what the user asked for.")
                         .defineInRange("perPoop", 25, 1, 100);
        // Stored as poop.seekRadius, 2 to 48 blocks.
        hungerSeekRadius = b.comment("How far (blocks) a hungry creature looks for food.")
                            .defineInRange("seekRadius", 12, 2, 48);
        // In seconds: the default 120 is two minutes, 2400 ticks.
        hungerStarveSeconds = b.comment("How long without eating before a creature starts losing health.")
                               .defineInRange("starveSeconds", 120, 10, 3_600);
        // Stored as hungerDamagePer20s with default 0.0, so no starving damage applies unless a
        // file sets it above zero.
        hungerStarveDamage = b.comment(
                    "Health lost per hunger tick (once every 20 seconds). 0 = hungry never hurts.",
                    "IMPORTANT: the key was renamed (was starveDamage) precisely so that configs written",
                    "before 2026-09-16 cannot keep the old 1.0 value and silently hurt creatures:",
                    "players reported that as creatures randomly losing health.",
                    "Hunger is meant to be handled by walking up and feeding the creature.")
                              .defineInRange("hungerDamagePer20s", 0.0d, 0.0d, 20.0d);
        // The lower bound of 0.5 means a bite cannot be set below half a health point.
        hungerHuntDamage = b.comment("Damage of one bite when a half-dead hungry creature hunts another creature.")
                            .defineInRange("huntDamage", 2.0d, 0.5d, 20.0d);
        // Stored as poop.huntChance; 0.10 is one roll in ten.
        hungerHuntChance = b.comment(
                    "Chance to go hunt another creature when starving AND below half health.",
                    "The user asked for 10%: eating dropped food / crops / grass comes first.")
                            .defineInRange("huntChance", 0.10d, 0.0d, 1.0d);
        // Range 1 to 100 satiety, default 100.
        hungerHuntSatiety = b.comment("Satiety gained from killing and eating another creature (100 = totally full).")
                             .defineInRange("huntSatiety", 100, 1, 100);
        // Key eatAnything, default true.
        hungerEatAnything = b.comment(
                    "Can starving creatures eat literally anything (potions, chorus fruit, stew, laxatives)?",
                    "The user asked for it: eating also triggers that item is own use effect.")
                             .define("eatAnything", true);
        // Stored as poop.hungryEffect.
        hungerEffect = b.comment("Give starving creatures the visible Hungry effect so you can spot them.")
                        .define("hungryEffect", true);
        // Stored as poop.poopChance; 0.1 is one in ten.
        hungerPoopChance = b.comment("Chance to eat poop when starving (the user asked for 10%).")
                            .defineInRange("poopChance", 0.1d, 0.0d, 1.0d);
        hungerPoopStinks = b.comment("Does eating poop also give the eater the stench effect?")
                            .define("poopStinks", true);
        // Key poop.soupLaunch in blocks per tick; the default 2.2 is 44 blocks per second at 20
        // ticks per second.
        soupLaunch = b.comment(
                    "Siberian Whirl Soup: upward launch speed (blocks/tick).",
                    "1.6 = about 16 blocks high, 2.2 (default) = about 30 blocks high.")
                      .defineInRange("soupLaunch", 2.2d, 0.5d, 6.0d);
        // Range 0.05 to 2.0 blocks per tick; the default 0.42 is 8.4 blocks per second.
        soupSpiralSpeed = b.comment(
                    "Siberian Whirl Soup: horizontal speed while spiralling upward (blocks/tick).",
                    "Bigger = wider circles. 0.42 makes a clearly visible helix.")
                            .defineInRange("soupSpiralSpeed", 0.42d, 0.05d, 2.0d);
        // Range 1 to 40, twice the cap of jetShots in the toilet section.
        borschtJetShots = b.comment(
                    "Super laxative borscht: how many poops it fires out right after you drink it",
                    "(it flies up like the whirl soup and sprays on the way). 7 matches the jet laxative.")
                   .defineInRange("borschtJetShots", 7, 1, 40);
        // Key poop.farmerWork; the farmer entries run through harvestComposter.
        farmerWork = b.comment(
                    "Farmer villagers: fearless of stench, collect poop into composters (which then yields",
                    "bone meal), cook bread out of their vegetables and hand it to hungry creatures.",
                    "Feeding an iron golem makes it hold out a poppy.")
                      .define("farmerWork", true);
        // Stored as poop.poopRadius, a double in blocks from 4.0 to 48.0.
        farmerPoopRadius = b.comment("How far (blocks) a farmer looks for poop to collect.")
                            .defineInRange("poopRadius", 16.0d, 4.0d, 48.0d);
        // Stored as poop.giftRadius.
        farmerGiftRadius = b.comment("How far (blocks) a farmer hands out food.")
                            .defineInRange("giftRadius", 12.0d, 4.0d, 48.0d);
        // Worked: the default 3 turns nine vegetables into three bread; range 1 to 9.
        farmerFoodFromVegetables = b.comment("How many vegetables (wheat/carrot/potato/beetroot) make one bread.")
                                    .defineInRange("foodFromVegetables", 3, 1, 9);
        // The default 0.25 is one chance in four.
        farmerGiftChance = b.comment("Chance to also hand food to somebody who is NOT hungry.")
                            .defineInRange("giftChance", 0.25d, 0.0d, 1.0d);
        farmerThrowChance = b.comment("Chance to throw food at a nearby player.")
                             .defineInRange("throwChance", 0.30d, 0.0d, 1.0d);
        farmerHarvestComposter = b.comment("Does the farmer harvest a full composter into bone meal himself?")
                                  .define("harvestComposter", true);
        // In seconds: the default 300 is 5 minutes, and the range runs from 5 seconds to one hour.
        stenchSeconds = b.comment("How long the stench effect lasts after pooping (seconds).")
                         .defineInRange("stenchSeconds", 300, 5, 3_600);
        // Stored as poop.scareRadius, 1 to 48 blocks.
        poopScareRadius = b.comment("Radius (blocks) in which mobs run away when someone poops.")
                           .defineInRange("scareRadius", 12, 1, 48);
        // Key poop.decompose; the four entries after it set the lifetime, area and grass tries.
        poopDecompose = b.comment(
                    "A poop disappears after a while and fertilises what is around it:",
                    "crops get a bone-meal boost, bare dirt nearby turns into grass_block and a few tufts sprout.",
                    "The user asked for 1-3 minutes.")
                         .define("decompose", true);
        // Both lifetime entries share the same range of 100 to 24000 ticks.
        poopDecomposeMinTicks = b.comment("Shortest lifetime of a poop. 1200 ticks = 1 minute.")
                                 .defineInRange("decomposeMinTicks", 1200, 100, 24_000);
        poopDecomposeMaxTicks = b.comment("Longest lifetime of a poop. 3600 ticks = 3 minutes.")
                                 .defineInRange("decomposeMaxTicks", 3600, 100, 24_000);
        // Integer blocks from 1 to 6, default 2.
        poopDecomposeRadius = b.comment("Radius (blocks) that gets fertilised when a poop decomposes.")
                               .defineInRange("decomposeRadius", 2, 1, 6);
        // Range 0 to 24 tries; at 0 no spot is tried.
        poopDecomposeGrassTries = b.comment(
                    "How many spots around the poop are tried for a new tuft of grass.",
                    "Only grass_block columns are eligible, and only when the block above is air.")
                                   .defineInRange("decomposeGrassTries", 6, 0, 24);
        // Stored as poop.shitDemon, not under this field's name.
        shitDemonEnabled = b.comment(
                    "Poop demon: when enough poop piles up in one spot, the pile coalesces into",
                    "a giant muscular poop demon that attacks nearby creatures that are NOT smelly.")
                            .define("shitDemon", true);
        // Integer count from 2 to 200.
        shitDemonThreshold = b.comment("How many poop in one spot are needed. The user asked for 20.")
                              .defineInRange("shitDemonThreshold", 20, 2, 200);
        // Double in blocks from 1.0 to 16.0, default 4.0.
        shitDemonRadius = b.comment("Radius (blocks) that counts as 'one spot' when counting poop.")
                           .defineInRange("shitDemonRadius", 4.0d, 1.0d, 16.0d);
        // The default 24.0 is six times the 4.0 counting radius.
        shitDemonGuardRadius = b.comment("If a poop demon already stands within this radius, no new one is formed.")
                                .defineInRange("shitDemonGuardRadius", 24.0d, 4.0d, 64.0d);
        // Default 600 ticks is 30 seconds; the range starts at 0.
        shitDemonCooldownTicks = b.comment(
                    "After a demon is formed, this dimension waits this long before another can form.",
                    "600 ticks = 30 seconds.")
                              .defineInRange("shitDemonCooldownTicks", 600, 0, 24_000);
        shitDemonTargetsPlayers = b.comment("Does the poop demon also attack players that do not stink?")
                                   .define("shitDemonTargetsPlayers", true);
        shitDemonLeavesTrail = b.comment(
                    "Does the poop demon leave a trail of (inert) poop while walking?",
                    "Off by default: it litters the world. Inert poop never forms another demon.")
                               .define("shitDemonLeavesTrail", false);
        // Range 0 to 40; at 0 a killed demon bursts into no poop.
        shitDemonDeathPoops = b.comment("How many poops a poop demon bursts into when killed (they are inert).")
                               .defineInRange("shitDemonDeathPoops", 8, 0, 40);
        // Key shimoThrow; its cooldown, range and damage entries follow.
        shimoThrow = b.comment(
                    "Does the poop demon have its piledriver throw? (Zangief style: it grabs the enemy,",
                    "both fly up, then it slams down on top of them. The demon itself takes no fall damage.)")
                   .define("shimoThrow", true);
        // Range 20 to 24000 ticks.
        shimoThrowCooldownTicks = b.comment("Cooldown (ticks) between two piledrivers. 200 ticks = 10 seconds.")
                                   .defineInRange("shimoThrowCooldownTicks", 200, 20, 24_000);
        // Double in blocks from 1.5 to 8.0.
        shimoThrowRange = b.comment("How close (blocks) the target must be for the demon to grab it.")
                           .defineInRange("shimoThrowRange", 3.5d, 1.5d, 8.0d);
        // The default 22.0 health points is eleven hearts.
        shimoThrowDamage = b.comment("Damage of the slam at the end of the piledriver.")
                            .defineInRange("shimoThrowDamage", 22.0d, 1.0d, 200.0d);
        // Key poop.shitDemonAura; its radius and the scare switch follow.
        shitDemonAura = b.comment(
                    "Poop demon aura: iron golems / vindicators / pillagers (and the rest of the",
                    "illager family) get angry and attack it, while everything else runs away.")
                          .define("shitDemonAura", true);
        // Double in blocks from 4.0 to 48.0, default 16.0.
        shitDemonAuraRadius = b.comment("Radius (blocks) of that aura.")
                               .defineInRange("shitDemonAuraRadius", 16.0d, 4.0d, 48.0d);
        shitDemonScaresOthers = b.comment(
                    "Does the aura also scare ordinary creatures away? (Off = only the lawful",
                    "fighters react, everything else ignores the demon.)")
                                 .define("shitDemonScaresOthers", true);
        // Closes poop, the last open section, so the builder is back at the root when configure
        // builds the spec.
        b.pop();
    }
}
