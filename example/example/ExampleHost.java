// The example host: it plays the game's part, loading the mod on the stand-in and running a few of its jobs.
package example;

import java.util.UUID;

import com.calledex.soulboundsigils.SoulboundSigils;
import com.calledex.soulboundsigils.blocks.blockentity.RitualPedestalBlockEntity;
import com.calledex.soulboundsigils.registry.ModBlocks;
import com.calledex.soulboundsigils.registry.ModItems;
import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class ExampleHost {
    /**
     * Each stage works on what the stage before it left behind. The ritual needs the block
     * placements and the diamond, and the taming step needs the sigil that the tick loop charged.
     * The zombie and diamond registered at the top are used by the later stages, so nothing here
     * can be reordered or run on its own.
     */
    public static void main(String[] args) {
        // Loading comes first because every ModItems and ModBlocks RegistryObject read below
        // through get() only holds a value once the mod's registers have run.
        ModLoader.load(SoulboundSigils.class, Dist.DEDICATED_SERVER);
        EntityType<Mob> zombieType = new EntityType<>(Mob::new, 0.6F, 1.95F);
        // The zombie type and diamond item are registered under the vanilla ids so that the
        // ForgeRegistries.ITEMS.getKey calls in the prints find a key for them. The diamond is
        // also the ritual offering.
        ForgeRegistries.ENTITY_TYPES.register("minecraft:zombie", zombieType);
        Item diamond = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register("minecraft:diamond", diamond);

        ServerLevel level = new ServerLevel(new MinecraftServer());
        Player player = new Player(level, new GameProfile(UUID.randomUUID(), "Steve"));
        player.m_6034_(0.5, 64, -3.5);
        level.m_7967_(player);

        // The mana chisel carves an inert sigil out of stone.
        BlockPos stone = new BlockPos(5, 64, 5);
        level.m_46597_(stone, Blocks.f_50069_.m_49966_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MANA_CHISEL.get()));
        player.destroyBlock(stone);
        // The box covers exactly the one block cell at (5, 64, 5), so only drops from the broken
        // stone are listed.
        level.m_6443_(ItemEntity.class, new AABB(5, 64, 5, 6, 65, 6), item -> true).forEach(item ->
                System.out.println("Breaking stone with the chisel dropped: " + ForgeRegistries.ITEMS.getKey(item.m_32055_().m_41720_())));

        // The ritual: a pedestal with four bases, a diamond offered, the inert sigil set on the pedestal.
        BlockPos pedestal = new BlockPos(0, 64, 0);
        level.m_46597_(pedestal, ModBlocks.RITUAL_PEDESTAL.get().m_49966_());
        // The four bases sit two blocks out from the pedestal along +x, -x, +z and -z at the same
        // height, the same layout RitualTest keeps in B.
        for (BlockPos base : new BlockPos[] { pedestal.m_7918_(2, 0, 0), pedestal.m_7918_(-2, 0, 0), pedestal.m_7918_(0, 0, 2), pedestal.m_7918_(0, 0, -2) }) {
            level.m_46597_(base, ModBlocks.RITUAL_PEDESTAL_BASE.get().m_49966_());
        }
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(diamond));
        // The diamond is used on the base at +2 x, not on the pedestal, so it becomes an offering
        // on that base.
        System.out.println("Offering a diamond: " + player.useItemOn(pedestal.m_7918_(2, 0, 0), InteractionHand.MAIN_HAND));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.INERT_SIGIL.get()));
        // The sigil goes on last, after all four bases and the offering exist, so placing it
        // starts the ritual. RitualTest shows that a sigil placed before the offerings needs a
        // redstone neighbour before the ritual starts.
        System.out.println("Setting the inert sigil on the pedestal: " + player.useItemOn(pedestal, InteractionHand.MAIN_HAND));
        RitualPedestalBlockEntity pedestalEntity = (RitualPedestalBlockEntity) level.m_7702_(pedestal);
        System.out.println("Ritual active: " + pedestalEntity.isActive());
        int ticks = 0;
        // There is no tick cap: the loop ends only when isActive turns false. In RitualTest, four
        // offerings finish after 420 ticks.
        while (pedestalEntity.isActive()) {
            level.m_8793_(() -> true);
            ticks++;
        }
        ItemStack charged = pedestalEntity.getItem();
        System.out.println("After " + ticks + " ticks the pedestal holds " + ForgeRegistries.ITEMS.getKey(charged.m_41720_())
                + " with SuccessRate " + charged.m_41783_().m_128451_("SuccessRate"));

        // Taming: the charged sigil, taken from the pedestal, used on a zombie.
        player.useItemOn(pedestal, InteractionHand.MAIN_HAND);
        Mob zombie = zombieType.m_20615_(level);
        zombie.m_6034_(3.5, 64, -3.5);
        level.m_7967_(zombie);
        System.out.println("Using the charged sigil on the zombie: " + player.interactOn(zombie, InteractionHand.MAIN_HAND));
        // Newlines in the name are replaced so the print stays on one output line.
        System.out.println("The zombie is now called: " + zombie.m_7755_().getString().replace("\n", " / "));
    }
}
