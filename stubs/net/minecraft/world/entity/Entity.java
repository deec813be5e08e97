// Stand-in for the game's entity, not the real Minecraft one: a data holder, no physics.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean noGravity;
    private boolean glowing;
    private boolean customNameVisible;
    private boolean removed;
    private Component customName;
    private CompoundTag persistentData;
    private Entity vehicle;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities = event.getCapabilities();
    }

    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    public String m_20149_() { return uuid.toString(); }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public EntityType<?> m_6095_() { return type; }
    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }
    public void m_6593_(@Nullable Component name) { customName = name; }
    public void m_20340_(boolean visible) { customNameVisible = visible; }
    public boolean m_20151_() { return customNameVisible; }

    /**
     * Every block that is not air stops the ray here, fluids included, and partialTick and
     * hitFluids are ignored; the game traces the real block shapes and, when hitFluids is false,
     * passes through fluids.
     */
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public void m_146915_(boolean glowing) { this.glowing = glowing; }
    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }

    /** The view vector from pitch and yaw, as the game computes it. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Direction m_6350_() { return Direction.m_122364_(yRot); }

    /** A ray from the eyes along the look angle; hits the first block that is not air. */
    public HitResult m_19907_(double distance, float partialTick, boolean hitFluids) {
        Vec3 look = m_20154_();
        // The eyes always sit at 85% of the type's height here, so a 1.8-high player looks from
        // 1.53; in the game a standing player's eyes are at 1.62.
        double eyeY = y + type.height * 0.85;
        for (double d = 0; d <= distance; d += 0.05) {
            BlockPos pos = BlockPos.m_274561_(x + look.f_82479_ * d, eyeY + look.f_82480_ * d, z + look.f_82481_ * d);
            if (!level.m_8055_(pos).m_60713_(Blocks.f_50016_)) return new BlockHitResult(pos, false);
        }
        return new BlockHitResult(BlockPos.m_274561_(x + look.f_82479_ * distance, eyeY + look.f_82480_ * distance, z + look.f_82481_ * distance), true);
    }

    public AABB m_20191_() {
        double half = type.width / 2;
        return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    public float m_20206_() { return type.height; }

    public double m_20280_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(this));
    }

    /**
     * This always succeeds and only records the vehicle, and the vehicle gets no passenger; in the
     * game, riding can be refused.
     */
    public boolean m_20329_(Entity vehicle) {
        this.vehicle = vehicle;
        return true;
    }

    public void m_8127_() { vehicle = null; }
    public boolean m_213877_() { return removed; }
    public boolean m_6084_() { return !removed; }
    public boolean m_5833_() { return false; }
    public boolean m_6072_() { return true; }
    public MinecraftServer m_20194_() { return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (cap.isRegistered()) {
            for (ICapabilityProvider provider : capabilities.values()) {
                LazyOptional<T> found = provider.getCapability(cap, side);
                if (found.isPresent()) return found;
            }
        }
        return LazyOptional.empty();
    }

    /** Like the game's, writes nothing for a passenger and returns false. */
    public boolean m_20223_(CompoundTag tag) {
        if (vehicle != null) return false;
        // Position and angles are written under separate keys here, where the game stores a Pos
        // list and a Rotation list, and motion, name and flags are left out, so a tag saved by the
        // game does not load the same here.
        tag.m_128359_("id", EntityType.m_20613_(type).toString());
        tag.m_128362_("UUID", uuid);
        tag.m_128347_("PosX", x);
        tag.m_128347_("PosY", y);
        tag.m_128347_("PosZ", z);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable) caps.m_128365_(key.toString(), serializable.serializeNBT());
        });
        tag.m_128365_("ForgeCaps", caps);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        return true;
    }

    @SuppressWarnings("unchecked")
    public void m_20258_(CompoundTag tag) {
        uuid = tag.m_128342_("UUID");
        m_6034_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        yRot = tag.m_128457_("YRot");
        xRot = tag.m_128457_("XRot");
        CompoundTag caps = tag.m_128469_("ForgeCaps");
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable && caps.m_128441_(key.toString())) {
                ((INBTSerializable<Tag>) serializable).deserializeNBT(caps.m_128469_(key.toString()));
            }
        });
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
    }
}
