package de.syvalio.unit.helper;

import de.syvalio.api.unit.SystemUnits;
import de.syvalio.api.unit.interfaces.UnitListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link GuiUnitValue} that can also hold its listeners strongly.
 */
public class CombinedUnitValue extends GuiUnitValue {
    /**
     * The strong hold for listeners added through addLocaleListener; they stay reachable as long
     * as this value does.
     */
    private final List<UnitListener> heldListeners = new CopyOnWriteArrayList<>();

    /**
     * @see GuiUnitValue#GuiUnitValue(String, String, String, String, String, String, double, double, Number, SystemUnits)
     */
    public CombinedUnitValue(@NotNull String longNameSI, @NotNull String shortNameSI, @NotNull String symbolSI,
                             @NotNull String longNameIP, @NotNull String shortNameIP, @NotNull String symbolIP,
                             double factor, double offset, @NotNull Number value, @NotNull SystemUnits system) {
        super(longNameSI, shortNameSI, symbolSI, longNameIP, shortNameIP, symbolIP, factor, offset, value, system);
    }

    /**
     * Adds a listener of the unit system and the value, held strongly.
     */
    public void addLocaleListener(@NotNull UnitListener listener) {
        heldListeners.add(listener);
        // Registers through the weak path, so this list is what keeps the listener reachable.
        addWeakUnitListener(listener);
    }

    /**
     * Removes a listener, also one that is held strongly.
     */
    @Override
    public void removeUnitListener(UnitListener listener) {
        // Dropped here too, so a removed listener is no longer reachable from this value.
        heldListeners.remove(listener);
        super.removeUnitListener(listener);
    }
}
