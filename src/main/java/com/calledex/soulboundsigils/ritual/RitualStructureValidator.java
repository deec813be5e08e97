/*
 * Checks that ritual base blocks sit two blocks from a pedestal on all four sides, level with it.
 * PATTERN maps each offset from the center to the state required there. isValid rotates each
 * offset by the facing, adds it to the center and compares the world state. getPatternRelative
 * returns the rotated offsets.
 */
package com.calledex.soulboundsigils.ritual;

import com.calledex.soulboundsigils.registry.ModBlocks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class RitualStructureValidator {
    // 相对坐标定义，以祭坛为中心（0,0,0）
    private static final Map<BlockPos, BlockState> PATTERN = new HashMap<>();

    static {
        // 我们使用基座方块的默认状态作为参考
        BlockState baseState = ModBlocks.RITUAL_PEDESTAL_BASE.get().m_49966_();
        // 定义四个基座相对于中心的坐标（水平距离2格）
        addPattern(2, 0, 0, baseState);
        addPattern(-2, 0, 0, baseState);
        addPattern(0, 0, 2, baseState);
        addPattern(0, 0, -2, baseState);
    }

    private static void addPattern(int x, int y, int z, BlockState state) {
        PATTERN.put(new BlockPos(x, y, z), state);
    }

    // 验证给定世界位置和朝向的结构是否有效
    public static boolean isValid(Level level, BlockPos center, Direction facing) {
        // 将相对坐标根据朝向旋转后检查
        for (Map.Entry<BlockPos, BlockState> entry : PATTERN.entrySet()) {
            BlockPos relative = entry.getKey();
            BlockPos worldPos = center.m_121955_(rotatePos(relative, facing));
            BlockState actual = level.m_8055_(worldPos);
            // The first mismatch ends the check. HashMap iteration order does not matter, because
            // all four entries must match.
            if (!actual.equals(entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    public static Map<BlockPos, BlockState> getPatternRelative(Direction facing) {
        Map<BlockPos, BlockState> rotated = new HashMap<>();
        for (Map.Entry<BlockPos, BlockState> entry : PATTERN.entrySet()) {
            rotated.put(rotatePos(entry.getKey(), facing), entry.getValue());
        }
        return rotated;
    }

    /**
     * Turns an offset about the vertical axis. EAST maps (2,0,0) to (0,0,2) and (0,0,2) to
     * (-2,0,0). Because the four offsets form a symmetric cross, every facing gives the same set.
     */
    private static BlockPos rotatePos(BlockPos pos, Direction facing) {
        switch (facing) {
            case NORTH: return pos;
            case EAST: return new BlockPos(-pos.m_123343_(), pos.m_123342_(), pos.m_123341_());
            case SOUTH: return new BlockPos(-pos.m_123341_(), pos.m_123342_(), -pos.m_123343_());
            case WEST: return new BlockPos(pos.m_123343_(), pos.m_123342_(), -pos.m_123341_());
            default: return pos;
        }
    }
}
