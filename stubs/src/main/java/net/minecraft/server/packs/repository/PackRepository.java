// Stand-in for Minecraft's PackRepository: the ids of the selected data packs.
package net.minecraft.server.packs.repository;

import java.util.Collection;
import java.util.List;

public final class PackRepository {
    private final List<String> selected;

    public PackRepository(List<String> selected) {
        this.selected = selected;
    }

    public Collection<String> getSelectedIds() {
        return selected;
    }
}
