package de.syvalio.gui;

import de.syvalio.api.unit.SystemUnits;
import de.syvalio.gui.translation.Translator;
import de.syvalio.unit.helper.CombinedUnitValue;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import javax.swing.SwingUtilities;

/** Shared set-up of the tests: language, unit system, event threads. */
public final class TestSupport {
	/**
	 * Guarded by the synchronized startFx, since Platform.startup throws when the toolkit is
	 * already running.
	 */
	private static boolean fxStarted;

	private TestSupport() {
	}

	/** English and SI, as each test starts. */
	public static void reset() {
		Translator.setLocale(Locale.ENGLISH);
		Translator.setUnit(SystemUnits.SI);
	}

	/** A length in metres (SI) and feet (IP). */
	public static CombinedUnitValue length(double metres) {
		return new CombinedUnitValue("unit.metre", "unit.metre.short", "m", "unit.foot", "unit.foot.short", "ft",
				1 / 0.3048, 0, metres, SystemUnits.SI);
	}

	/** Runs the change on the Swing event thread and waits for the work that it queued there. */
	public static void onEdt(Runnable change) throws Exception {
		SwingUtilities.invokeAndWait(change);
		// Runs after any events the change posted with invokeLater.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Starts the JavaFX toolkit once per test JVM. */
	public static synchronized void startFx() {
		if (!fxStarted) {
			// Keeps the toolkit alive when its last window closes between tests.
			Platform.setImplicitExit(false);
			Platform.startup(() -> { });
			fxStarted = true;
		}
	}

	/** Waits for the work queued with Platform.runLater. */
	public static void flushFx() throws InterruptedException {
		CountDownLatch latch = new CountDownLatch(1);
		Platform.runLater(latch::countDown);
		// Waits at most 5 s; a timeout returns without failing.
		latch.await(5, TimeUnit.SECONDS);
	}
}
