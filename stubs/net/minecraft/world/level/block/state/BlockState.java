// Stand-in for the game's class, not the real Minecraft one: one state per block.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public boolean m_60713_(Block block) { return this.block == block; }
    public Block m_60734_() { return block; }

    /** Every block but air counts as solid. */
    public boolean m_280296_() { return block != Blocks.f_50016_; }
}
