/*
 * Reads and sets whether a drive is hidden from drive terminals.
 */
package com.garrerix.ae2driveterminal.access;

public interface DriveTerminalVisibility {
    boolean ae2driveterminal$isHidden();

    void ae2driveterminal$setHidden(boolean hidden);
}
