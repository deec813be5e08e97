/*
 * Declares the mod's Forge config in a static block under the sections ritual, materials, taming,
 * tools and visual, and builds SPEC from them. Every value field is assigned before SPEC is built,
 * so the spec covers them all. getMaterialBonus reads the materials list at call time, parsing its
 * "item=number" strings into a bonus.
 */
package com.calledex.soulboundsigils.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public static final ForgeConfigSpec SPEC;

    // 仪式
    public static final ForgeConfigSpec.IntValue BASE_SUCCESS_RATE;
    public static final ForgeConfigSpec.IntValue MAX_SUCCESS_RATE;
    public static final ForgeConfigSpec.DoubleValue COMPLETE_STRUCTURE_MULTIPLIER;

    // 材料加成
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> MATERIAL_BONUSES;

    // 捕获
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLIST;
    public static final ForgeConfigSpec.BooleanValue BAN_ALL_BOSSES;
    public static final ForgeConfigSpec.IntValue ASSIST_RANGE;

    // 工具
    public static final ForgeConfigSpec.IntValue MANA_CHISEL_DURABILITY;

    // 可视化
    public static final ForgeConfigSpec.BooleanValue SHOW_GHOST_BLOCKS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // 仪式配置
        builder.push("ritual");
        // Bounds are enforced by the spec: both rates accept 0 to 100 with defaults 5 and 75.
        // Nothing here ties the base rate to be below the max.
        BASE_SUCCESS_RATE = builder.defineInRange("base_success_rate", 5, 0, 100);
        MAX_SUCCESS_RATE = builder.defineInRange("max_success_rate", 75, 0, 100);
        COMPLETE_STRUCTURE_MULTIPLIER = builder.defineInRange("complete_structure_multiplier", 1.5, 1.0, 10.0);
        builder.pop();

        // 材料加成
        builder.push("materials");
        // The validator only requires a String containing "=", so entries like "x=abc" or "a=b=c"
        // are accepted here and later skipped by getMaterialBonus.
        MATERIAL_BONUSES = builder.defineList("bonuses", List.of(
                "minecraft:lapis_lazuli=1",
                "minecraft:gold_ingot=3",
                "minecraft:diamond=5",
                "minecraft:nether_star=15",
                "minecraft:enchanted_golden_apple=10",
                "minecraft:skull=4"
        ), s -> s instanceof String && ((String) s).contains("="));
        builder.pop();

        // 捕获
        builder.push("taming");
        BLACKLIST = builder.defineList("blacklist", List.of(
                "minecraft:ender_dragon",
                "minecraft:player",
                "minecraft:warden",
                "minecraft:wither"
        ), s -> s instanceof String);
        BAN_ALL_BOSSES = builder.define("ban_all_bosses", false);
        // The range accepts 1 to 256 with a default of 32.
        ASSIST_RANGE = builder.defineInRange("assist_range", 32, 1, 256);
        builder.pop();

        // 工具
        builder.push("tools");
        MANA_CHISEL_DURABILITY = builder.defineInRange("mana_chisel_durability", 1024, 1, 10000);
        builder.pop();

        // 可视化
        builder.push("visual");
        SHOW_GHOST_BLOCKS = builder.define("show_ghost_blocks", true);  // 默认开启
        builder.pop();

        // Built last, after every push has its matching pop, so all values above belong to the
        // finished spec.
        SPEC = builder.build();
    }

    /**
     * Returns the bonus of the first well-formed entry whose id equals itemId. For example,
     * "minecraft:diamond" matches the default "minecraft:diamond=5" and gives 5.
     */
    public static int getMaterialBonus(String itemId) {
        for (String entry : MATERIAL_BONUSES.get()) {
            // Splitting on "=" means an entry with two equals signs yields three parts and fails
            // the length check.
            String[] parts = entry.split("=");
            if (parts.length == 2 && parts[0].equals(itemId)) {
                try {
                    // If the number fails to parse, the exception is swallowed and the loop
                    // continues to later entries with the same id.
                    return Integer.parseInt(parts[1]);
                } catch (NumberFormatException ignored) {}
            }
        }
        // Unknown ids, and ids whose entries are all malformed, give 0, meaning no bonus.
        return 0;
    }
}
