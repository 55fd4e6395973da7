// Stand-in for AE2's IGrid: a network of nodes, their machines and its energy.
package appeng.api.networking;

import appeng.api.networking.energy.IEnergyService;
import java.util.Set;

public interface IGrid {
    Set<Class<?>> getMachineClasses();

    <T> Set<T> getMachines(Class<T> machineClass);

    <T> Set<T> getActiveMachines(Class<T> machineClass);

    IEnergyService getEnergyService();
}
