package de.syvalio.unit.helper;

import de.syvalio.api.unit.SystemUnits;
import de.syvalio.api.unit.interfaces.UnitListener;
import de.syvalio.api.unit.interfaces.UnitValue;
import de.syvalio.gui.translation.Translator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * A value with a unit in each unit system, and the conversion between them:
 * {@code ip = si * factor + offset}. The names are translation keys, translated
 * on each call. A value is kept as it was set, in its own system; read in the
 * other system it is converted. {@link Translator#EMPTY} stays EMPTY in both.
 * <p>
 * It tells its listeners when the value is set and when the {@link Translator}
 * switches the unit system.
 */
public class GuiUnitValue implements UnitValue, UnitListener {
    private final String[] longName, shortName, symbol;
    private final double factor, offset;
    private final Set<UnitListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());

    private double value;
    private SystemUnits system;

    /**
     * @param longNameSI  translation key of the long name of the SI unit, e.g. "metre"
     * @param shortNameSI translation key of its short name
     * @param symbolSI    its symbol, e.g. "m"
     * @param longNameIP  translation key of the long name of the IP unit, e.g. "foot"
     * @param shortNameIP translation key of its short name
     * @param symbolIP    its symbol, e.g. "ft"
     * @param factor      the IP value of one SI unit (without offset)
     * @param offset      the IP value of zero SI units
     * @param value       the initial value
     * @param system      the unit system of the initial value
     */
    public GuiUnitValue(@NotNull String longNameSI, @NotNull String shortNameSI, @NotNull String symbolSI,
                        @NotNull String longNameIP, @NotNull String shortNameIP, @NotNull String symbolIP,
                        double factor, double offset, @NotNull Number value, @NotNull SystemUnits system) {
        this.longName = new String[]{longNameSI, longNameIP};
        this.shortName = new String[]{shortNameSI, shortNameIP};
        this.symbol = new String[]{symbolSI, symbolIP};
        this.factor = factor;
        this.offset = offset;
        this.value = value.doubleValue();
        this.system = system;
        Translator.addWeakUnitListener(this);
    }

    @Override
    public Double getValue(@NotNull SystemUnits unit) {
        if (unit == system || Translator.EMPTY.equals(value)) return value;
        return unit == SystemUnits.IP ? value * factor + offset : (value - offset) / factor;
    }

    public String getValue(@NotNull SystemUnits unit, @NotNull NumberFormat format) {
        return format.format(getValue(unit));
    }

    /**
     * Sets the value in the given unit system and tells the listeners valueChanged().
     */
    public void setValue(@NotNull Number value, @NotNull SystemUnits unit) {
        if (getValue(unit).equals(value.doubleValue())) return;
        this.value = value.doubleValue();
        this.system = unit;
        valueChanged();
    }

    public String getSymbol(@NotNull SystemUnits unit) {
        return symbol[unit.ordinal()];
    }

    public String getShortName(@NotNull SystemUnits unit) {
        return Translator.translate(shortName[unit.ordinal()]);
    }

    public String getLongName(@NotNull SystemUnits unit) {
        return Translator.translate(longName[unit.ordinal()]);
    }

    /**
     * Adds a listener, held weakly.
     */
    public void addWeakUnitListener(@NotNull UnitListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeUnitListener(UnitListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Tells the listeners that the unit system was switched.
     */
    @Override
    public void unitChanged(SystemUnits newUnit) {
        tell(listener -> listener.unitChanged(newUnit));
    }

    /**
     * Tells the listeners that the value was set.
     */
    @Override
    public void valueChanged() {
        tell(UnitListener::valueChanged);
    }

    private void tell(Consumer<UnitListener> call) {
        List<UnitListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        copy.forEach(call);
    }
}
