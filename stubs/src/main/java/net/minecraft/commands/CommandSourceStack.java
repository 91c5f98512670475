// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandSourceStack {
    private static final Logger LOG = LoggerFactory.getLogger("Server");
    private final ServerPlayer player;
    private final MinecraftServer server;
    private final Consumer<String> out;

    public CommandSourceStack(ServerPlayer player, MinecraftServer server, Consumer<String> out) {
        this.player = player;
        this.server = server;
        this.out = out;
    }

    /**
     * This stub always echoes the message and names the sender "Player", while Minecraft checks
     * the source's feedback settings and the game rule and uses the sender's real name.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        String text = message.get().getString();
        out.accept("[chat] " + text);
        if (broadcastToAdmins) {
            out.accept("[to operators] [Player: " + text + "]");
            LOG.info("[Player: {}]", text);
        }
    }

    public void sendFailure(Component message) {
        out.accept("[error] " + message.getString());
    }

    public ServerLevel getLevel() {
        return (ServerLevel) player.level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    public BlockPos getPosition() {
        return player.blockPosition();
    }

    public PermissionSet permissions() {
        return player.permissions();
    }
}
