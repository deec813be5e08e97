// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() { return item == null || count <= 0; }
    /**
     * An empty stack gives null here; the game gives the air item instead.
     */
    public Item m_41720_() { return m_41619_() ? null : item; }
    public int m_41613_() { return count; }
    public void m_41764_(int count) { this.count = count; }
    public void m_41774_(int amount) { count -= amount; }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    public ItemStack m_41620_(int amount) {
        ItemStack split = m_41777_();
        split.count = Math.min(amount, count);
        count -= split.count;
        return split;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public CompoundTag m_41783_() { return tag; }
    public boolean m_41782_() { return tag != null; }
    public void m_41751_(CompoundTag tag) { this.tag = tag; }
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }

    /** Adds damage to a damageable item unless a creative player holds it; at the item's max damage it breaks. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // No client-side check, no Unbreaking roll and no Forge damage hook here; the game has all
        // three, so each point lands.
        if (entity instanceof Player player && player.getAbilities().instabuild || !item.isDamageable(this)) return;
        int damage = m_41773_() + amount;
        m_41784_().m_128405_("Damage", damage);
        if (damage >= item.getMaxDamage(this)) {
            onBroken.accept(entity);
            m_41774_(1);
            tag.m_128405_("Damage", 0);
        }
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", ForgeRegistries.ITEMS.getKey(item).toString());
        // Count is stored as an int here; the game stores a byte.
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id"))), in.m_128451_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }
}
