// Stand-in for Minecraft's NonNullList: a list that can be pre-filled with a default.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;

public class NonNullList<E> extends ArrayList<E> {
    public static <E> NonNullList<E> create() { return new NonNullList<>(); }

    public static <E> NonNullList<E> withSize(int size, E fill) {
        var list = new NonNullList<E>();
        list.addAll(Collections.nCopies(size, fill));
        return list;
    }
}
