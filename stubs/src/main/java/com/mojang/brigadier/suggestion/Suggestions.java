// Stand-in for Brigadier's Suggestions: a sorted list of distinct suggested texts.
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());
    private final List<String> list;

    Suggestions(Collection<String> texts) {
        // Sorting is case-sensitive here, unlike Brigadier's case-insensitive order.
        list = List.copyOf(new TreeSet<>(texts));
    }

    public List<String> getList() {
        return list;
    }

    public static Suggestions empty() {
        return EMPTY;
    }

    public static Suggestions merge(Collection<Suggestions> all) {
        var texts = new TreeSet<String>();
        all.forEach(s -> texts.addAll(s.list));
        return new Suggestions(texts);
    }
}
