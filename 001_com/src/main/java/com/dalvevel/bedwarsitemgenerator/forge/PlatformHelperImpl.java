/*
 * Creates a BlockEntityType from a block entity supplier and the blocks it belongs to, using
 * Minecraft's BlockEntityType.Builder.
 */
package com.dalvevel.bedwarsitemgenerator.forge;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class PlatformHelperImpl {
	public static <T extends BlockEntity> BlockEntityType<T> getBlockEntityType(
			BlockEntityType.BlockEntitySupplier<T> be, Block... blocks) {
		return BlockEntityType.Builder
				.m_155273_(be, blocks).m_58966_(null);
	}
}
