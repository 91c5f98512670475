/*
 * Defines the generator block. Its mining speed and blast resistance come from config, and server
 * ticking is handed to its block entity. A right-click with an item either upgrades the generator
 * with the kind's upgrade item or sets an output override. A right-click with an empty hand clears
 * the override or opens the upgrade menu. State changes happen only on the logical server, while
 * the interaction result is returned on both sides. The held-item handler runs first and passes
 * control to the empty-hand handler through TRY_WITH_EMPTY_HAND.
 */
package com.dalvevel.bedwarsitemgenerator.block;

import com.dalvevel.bedwarsitemgenerator.GeneratorKind;
import com.dalvevel.bedwarsitemgenerator.GeneratorLogic;
import com.dalvevel.bedwarsitemgenerator.ModRegistry;
import com.dalvevel.bedwarsitemgenerator.config.BIGConfig;
import com.dalvevel.bedwarsitemgenerator.config.Compiled;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.event.EventHooks;

import org.jspecify.annotations.Nullable;

public class GeneratorBlock extends BaseEntityBlock {

    /**
     * Fixed for each block instance. It picks the upgrade item and the override permission, is
     * sent to the menu, and the block entity reads it back through kind().
     */
    private final GeneratorKind kind;

    public GeneratorBlock(GeneratorKind kind, BlockBehaviour.Properties properties) {
        super(properties);
        this.kind = kind;
    }

    public GeneratorKind kind() {
        return kind;
    }

    @Override
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Zero progress per tick means no player can finish mining it while the unbreakable option
        // is set.
        if (BIGConfig.get(BIGConfig.UNBREAKABLE)) return 0;
        float hardness = BIGConfig.get(BIGConfig.HARDNESS).floatValue();
        // Same divisors vanilla uses for correct-tool vs. wrong-tool mining
        int modifier = EventHooks.doPlayerHarvestCheck(player, state, level, pos) ? 30 : 100;
        // Example: hardness 5 and destroy speed 8 with a correct tool give 8 / 5 / 30 ≈ 0.053
        // progress per tick, so breaking takes about 19 ticks.
        return player.getDestroySpeed(state, pos) / hardness / modifier;
    }

    @Override
    public float getExplosionResistance() {
        // When unbreakable, a very large resistance keeps explosions from removing it; otherwise
        // the configured hardness is reused as blast resistance.
        return BIGConfig.get(BIGConfig.UNBREAKABLE) ? 3_600_000f : (float) BIGConfig.get(BIGConfig.HARDNESS).doubleValue();
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GeneratorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks. The helper returns null unless the type matches the registered
        // generator block entity type, so the cast in the lambda only sees generator block
        // entities.
        return level.isClientSide() ? null : createTickerHelper(type, ModRegistry.GENERATOR_BE.get(),
                (lvl, pos, s, be) -> GeneratorBlockEntity.serverTick(lvl, pos, s, (GeneratorBlockEntity) be));
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // An empty hand or a missing generator entity hands the click to useWithoutItem.
        if (stack.isEmpty() || !(level.getBlockEntity(pos) instanceof GeneratorBlockEntity be)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // Upgrade items are checked before overrides, so while item upgrades are on, the kind's
        // upgrade item is applied as an upgrade and never becomes the override.
        if (GeneratorLogic.itemUpgradesOn() && GeneratorLogic.isUpgradeItem(kind, stack)) {
            if (!level.isClientSide()) {
                Component why = GeneratorLogic.tryUpgrade(be, stack, player);
                // A null result from tryUpgrade is treated as success and shows the new level
                // against the max; a non-null component is shown as the reason instead.
                player.sendOverlayMessage(why != null ? why
                        : Component.translatable("message.bedwarsitemgenerator.upgraded",
                                be.getUpgradeLevel(), Compiled.maxLevel()));
            }
            return InteractionResult.SUCCESS;
        }
        if (GeneratorLogic.mayOverride(player, kind)) {
            if (!level.isClientSide()) {
                // Only a one-item template of the held stack is stored; this line does not change
                // the player's stack.
                be.setOverride(ItemStackTemplate.fromNonEmptyStack(stack, 1));
                player.sendOverlayMessage(Component.translatable("message.bedwarsitemgenerator.override_set",
                        stack.getHoverName()));
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof GeneratorBlockEntity be)) return InteractionResult.PASS;
        // Sneaking with an empty hand clears an existing override if the player may override this
        // kind; otherwise the click falls through to the menu check.
        if (player.isShiftKeyDown() && be.getOverride() != null && GeneratorLogic.mayOverride(player, kind)) {
            if (!level.isClientSide()) {
                be.setOverride(null);
                player.sendOverlayMessage(Component.translatable("message.bedwarsitemgenerator.override_cleared"));
            }
            return InteractionResult.SUCCESS;
        }
        if (GeneratorLogic.guiUpgradesOn()) {
            // The menu is opened only through the server-side player, but SUCCESS is returned on
            // both sides so the click is consumed.
            if (player instanceof ServerPlayer sp) {
                // Extra data read by the client-side menu: position, kind and upgrade item id
                sp.openMenu(be, buf -> {
                    buf.writeBlockPos(pos);
                    buf.writeVarInt(kind.ordinal());
                    // The client-side reader must read position, kind ordinal and item id in this
                    // same order.
                    buf.writeUtf(BuiltInRegistries.ITEM.getKey(Compiled.upgradeItem(kind)).toString());
                });
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
