package com.garrerix.ae2driveterminal.access;

import java.util.function.Consumer;

/**
 * Provides client-action registration and sending for AE2 menus.
 */
public interface AEBaseMenuActionAccess {
    <T> void ae2driveterminal$registerClientAction(String action, Class<T> type, Consumer<T> handler);

    <T> void ae2driveterminal$sendClientAction(String action, T value);
}
