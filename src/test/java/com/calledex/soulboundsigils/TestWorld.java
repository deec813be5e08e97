/*
 * Registers the game's entity types and items under their minecraft: ids in a static block, then
 * gives each instance a server level with the mod loaded and a first player named Steve. Tests add
 * players with player(), spawn entities with spawn(), place blocks with set() and advance the
 * level with tick().
 */
package com.calledex.soulboundsigils;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/** The host's part for the tests: the mod loaded through the loader, the game's types it needs, and a small world. */
public final class TestWorld {
    /**
     * ZOMBIE and WITHER both construct plain Mob instances, so the two differ only in the id they
     * are registered under.
     */
    public static final EntityType<Mob> ZOMBIE = new EntityType<>(Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> WITHER = new EntityType<>(Mob::new, 0.9F, 3.5F);
    public static final EntityType<IronGolem> IRON_GOLEM = new EntityType<>(IronGolem::new, 1.4F, 2.7F);
    public static final EntityType<Slime> SLIME = new EntityType<>(Slime::new, 0.52F, 0.52F);
    public static final EntityType<Vex> VEX = new EntityType<>(Vex::new, 0.4F, 0.8F);
    public static final Item DIAMOND = new Item(new Item.Properties());
    public static final Item GOLD_INGOT = new Item(new Item.Properties());

    static {
        // The tests rely on these ids: saved tags are loaded back by id, and the tether resolves
        // minecraft:zombie but not an unregistered id.
        ForgeRegistries.ENTITY_TYPES.register("minecraft:zombie", ZOMBIE);
        ForgeRegistries.ENTITY_TYPES.register("minecraft:wither", WITHER);
        ForgeRegistries.ENTITY_TYPES.register("minecraft:iron_golem", IRON_GOLEM);
        ForgeRegistries.ENTITY_TYPES.register("minecraft:slime", SLIME);
        ForgeRegistries.ENTITY_TYPES.register("minecraft:vex", VEX);
        ForgeRegistries.ITEMS.register("minecraft:diamond", DIAMOND);
        ForgeRegistries.ITEMS.register("minecraft:gold_ingot", GOLD_INGOT);
    }

    public final ServerLevel level;
    public final Player player;

    public TestWorld() {
        // Each instance loads with DEDICATED_SERVER, and only the first load counts, so every test
        // in the JVM runs with that dist.
        load(Dist.DEDICATED_SERVER);
        level = new ServerLevel(new MinecraftServer());
        player = player("Steve");
    }

    /** Loads the mod once per JVM; the first call's dist is the one that counts. */
    public static void load(Dist dist) { ModLoader.load(SoulboundSigils.class, dist); }

    public Player player(String name) {
        // The random UUID keeps two players with the same name distinct.
        Player player = new Player(level, new GameProfile(UUID.randomUUID(), name));
        level.m_7967_(player);
        return player;
    }

    public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(level);
        // The position is set before the entity is added, so code run on adding sees its final
        // place.
        entity.m_6034_(x, y, z);
        level.m_7967_(entity);
        return entity;
    }

    public void set(BlockPos pos, Block block) { level.m_46597_(pos, block.m_49966_()); }

    public void tick(int ticks) {
        // Each step calls m_8793_ with a supplier that returns true.
        for (int i = 0; i < ticks; i++) level.m_8793_(() -> true);
    }
}
