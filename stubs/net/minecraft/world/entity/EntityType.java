// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /**
     * Neither type has a factory, so creating one throws a NullPointerException here; in the game,
     * creating an item entity works and creating a player gives null.
     */
    public static final EntityType<Player> f_20532_ = new EntityType<>(null, 0.6F, 1.8F);
    public static final EntityType<ItemEntity> f_20461_ = new EntityType<>(null, 0.25F, 0.25F);
    private final EntityFactory<T> factory;
    final float width;
    final float height;

    /** Host side: the host makes the game's types and registers them in ForgeRegistries.ENTITY_TYPES. */
    public EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    public Component m_20676_() {
        ResourceLocation key = m_20613_(this);
        return Component.m_237115_("entity." + key.m_135827_() + "." + key.m_135815_());
    }

    public static ResourceLocation m_20613_(EntityType<?> type) { return ForgeRegistries.ENTITY_TYPES.getKey(type); }

    public static Optional<EntityType<?>> m_20632_(String id) {
        return Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)));
    }

    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) {
        return m_20632_(tag.m_128461_("id")).map(type -> {
            Entity entity = type.m_20615_(level);
            entity.m_20258_(tag);
            return entity;
        });
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }
}
