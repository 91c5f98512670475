// Stand-in for Minecraft's CommandBuildContext: what argument types may look up while the tree is built (nothing here).
package net.minecraft.commands;

public final class CommandBuildContext {
}
