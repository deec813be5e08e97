// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.f_20461_, level);
        this.stack = stack;
        m_6034_(x, y, z);
    }

    public ItemStack m_32055_() { return stack; }
    /**
     * The delay is only stored; nothing here counts it down or picks the item up.
     */
    public void m_32010_(int delay) { pickupDelay = delay; }
    public void m_32060_() { pickupDelay = 10; }
}
