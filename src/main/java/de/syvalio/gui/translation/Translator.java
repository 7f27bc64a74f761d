package de.syvalio.gui.translation;

import de.syvalio.api.unit.SystemUnits;
import de.syvalio.api.unit.interfaces.UnitListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the language and the unit system in use, translates keys with the
 * message bundle and tells its listeners when either is switched.
 */
public final class Translator {
	/**
	 * Stands for "no value"; it lies outside every range of values.
	 */
	public static final Double EMPTY = Double.NEGATIVE_INFINITY;

	private static final String BUNDLE = "de.syvalio.gui.translation.messages";
	private static final ResourceBundle.Control CONTROL =
			ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

	private static volatile Locale locale = Locale.getDefault();
	private static volatile ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, locale, CONTROL);
	private static volatile SystemUnits unit = SystemUnits.SI;

	private static final List<Listener> localeListeners = new CopyOnWriteArrayList<>();
	private static final Set<UnitListener> unitListeners = Collections.newSetFromMap(new WeakHashMap<>());

	private record Listener(Supplier<LocaleListener> listener, Executor executor) {}

	private Translator() {
	}

	public static Locale locale() {
		return locale;
	}

	public static SystemUnits unit() {
		return unit;
	}

	/**
	 * @param key the translation key
	 * @return its text in the current locale, the key itself when it has none, "" for null
	 */
	public static String translate(@Nullable String key) {
		if (key == null) return "";
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * @param translatable the translatable
	 * @return its text in the current locale, "" for null
	 */
	public static String translate(@Nullable Translatable translatable) {
		return translatable == null ? "" : translatable.translate();
	}

	/**
	 * Adds a listener that is held strongly and called on the thread that switches.
	 */
	public static void addLocaleListener(LocaleListener listener) {
		localeListeners.add(new Listener(() -> listener, Runnable::run));
	}

	/**
	 * Adds a listener that is held weakly and called on the thread that switches.
	 */
	public static void addWeakLocaleListener(LocaleListener listener) {
		addWeakLocaleListener(listener, Runnable::run);
	}

	/**
	 * Adds a listener that is held weakly and called through the given executor.
	 */
	public static void addWeakLocaleListener(LocaleListener listener, Executor executor) {
		localeListeners.add(new Listener(new WeakReference<>(listener)::get, executor));
	}

	/**
	 * Adds a listener of the unit system, held weakly.
	 */
	public static void addWeakUnitListener(UnitListener listener) {
		synchronized (unitListeners) {
			unitListeners.add(listener);
		}
	}

	/**
	 * Switches the language and tells the locale listeners.
	 */
	public static void setLocale(Locale newLocale) {
		Locale oldLocale = locale;
		bundle = ResourceBundle.getBundle(BUNDLE, newLocale, CONTROL);
		locale = newLocale;
		tellLocaleListeners(oldLocale, newLocale);
	}

	/**
	 * Switches the unit system, tells the unit listeners and then the locale listeners.
	 */
	public static void setUnit(SystemUnits newUnit) {
		unit = newUnit;
		List<UnitListener> listeners;
		synchronized (unitListeners) {
			listeners = new ArrayList<>(unitListeners);
		}
		listeners.forEach(listener -> listener.unitChanged(newUnit));
		tellLocaleListeners(locale, locale);
	}

	private static void tellLocaleListeners(Locale oldLocale, Locale newLocale) {
		for (Listener entry : localeListeners) {
			LocaleListener listener = entry.listener().get();
			if (listener == null) localeListeners.remove(entry);
			else entry.executor().execute(() -> listener.localeChanged(oldLocale, newLocale));
		}
	}
}
