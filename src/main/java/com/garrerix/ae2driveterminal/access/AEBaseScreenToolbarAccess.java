/*
 * Lets callers add a button to an AE2 screen's left toolbar.
 */
package com.garrerix.ae2driveterminal.access;

import net.minecraft.client.gui.components.Button;

public interface AEBaseScreenToolbarAccess {
    <B extends Button> B ae2driveterminal$addToLeftToolbar(B button);
}
