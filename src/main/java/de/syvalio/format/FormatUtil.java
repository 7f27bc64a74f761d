/*
 * Supplies shared latitude and longitude number formats whose suffixes are translated cardinal
 * direction words, with north or east for positive values and south or west for negative ones. The
 * instance registers itself with the Translator and rebuilds both patterns when the locale
 * changes.
 */
package de.syvalio.format;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translator;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

@Deprecated
public class FormatUtil implements LocaleListener {

    private DecimalFormat latitude;
    private DecimalFormat longitude;

    private static FormatUtil instance;

    private FormatUtil() {
        // A negative value takes the second subpattern's suffix without a minus sign, so -12.3
        // formats as 12.30 followed by the translated south word.
        latitude = new DecimalFormat("0.00 " + translate("cardinal.direction.north") + ";0.00 " + translate("cardinal.direction.south"));
        longitude = new DecimalFormat("0.00 " + translate("cardinal.direction.east") + ";0.00 " + translate("cardinal.direction.west"));
        Translator.addLocaleListener(this);
    }

    private static FormatUtil getInstance() {
        if (instance == null) {
            instance = new FormatUtil();
        }
        return instance;
    }

    public static NumberFormat longitude() {
        return getInstance().longitude;
    }

    public static NumberFormat latitude() {
        return getInstance().latitude;
    }

    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        // applyPattern changes the existing objects, so a format already returned by latitude() or
        // longitude() switches language too.
        latitude.applyPattern("0.00 " + translate("cardinal.direction.north") + ";0.00 " + translate("cardinal.direction.south"));
        longitude.applyPattern("0.00 " + translate("cardinal.direction.east") + ";0.00 " + translate("cardinal.direction.west"));
    }

    private String translate(String translationKey) {
        // Dots are removed because an unquoted period in a DecimalFormat pattern is a pattern
        // symbol, not literal suffix text.
        return Translator.translate(translationKey).replace(".", "");
    }

}
