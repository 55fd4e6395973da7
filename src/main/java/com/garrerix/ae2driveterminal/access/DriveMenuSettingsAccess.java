/*
 * Lets drive menus request hidden-state and name changes and read or refresh names.
 */
package com.garrerix.ae2driveterminal.access;

public interface DriveMenuSettingsAccess {
    void ae2driveterminal$requestHideInDriveTerminal(boolean hidden);

    void ae2driveterminal$requestName(String name);

    String ae2driveterminal$getDriveName();

    void ae2driveterminal$refreshName();
}
