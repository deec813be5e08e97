// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) { this.location = location; }

    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation registryName) { return new ResourceKey<>(registryName); }

    public ResourceLocation m_135782_() { return location; }
}
