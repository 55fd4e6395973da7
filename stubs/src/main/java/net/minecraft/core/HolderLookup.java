// Stand-in for Minecraft's HolderLookup: only its Provider type, passed around but unused.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
