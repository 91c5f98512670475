// Stand-in for Minecraft's Permission: a permission that a command or action asks for.
package net.minecraft.server.permissions;

public interface Permission {
    record HasCommandLevel(PermissionLevel level) implements Permission {
    }
}
