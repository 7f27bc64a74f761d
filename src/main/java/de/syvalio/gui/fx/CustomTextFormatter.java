/*
 * Supplies JavaFX text-input filters that check each proposed edit against the whole resulting
 * text and reject it by returning null. Both nested variants let empty text through, optionally
 * allow the "----" placeholder, and otherwise require a DecimalScientificFormat parse to consume
 * the full text. They differ only in how a leading minus sign is handled.
 */
package de.syvalio.gui.fx;

import de.syvalio.gui.translation.format.DecimalScientificFormat;

import java.text.ParsePosition;
import java.util.Objects;
import java.util.function.UnaryOperator;

import javafx.scene.control.TextFormatter;

public class CustomTextFormatter extends TextFormatter<TextFormatter.Change> {
    
    /**
     * Placeholder text, accepted only by filters built with allowEmpty set to true.
     */
    private static final String EMPTY = "----";
    
    /**
     * Creates a {@code TextFormatter}.
     *
     * @param filter An operator which can modify/reject a Change. Can be null to allow all changes to occur in the TextInputControl.
     */
    public CustomTextFormatter(UnaryOperator<Change> filter) {
        super(filter);
    }
    
    public static class Positive extends CustomTextFormatter {
        public Positive() {
            // Without the flag the "----" placeholder is rejected unless it parses as a number.
            this(false);
        }
        
        public Positive(boolean allowEmpty) {
            super((change) -> {
                // A new format is created for every change, so no parse state carries over between
                // edits.
                final DecimalScientificFormat format = new DecimalScientificFormat();
                if (change.getControlNewText().isEmpty()) {
                    return change;
                }
                if (allowEmpty && change.getControlNewText().equals(EMPTY)) {
                    return change;
                }
                final ParsePosition parsePosition = new ParsePosition(0);
                final Object number = format.parse(change.getControlNewText(), parsePosition);
                // A leading minus is refused regardless of the parse result, so "-5" is rejected
                // even if it would parse.
                if (change.getControlNewText().startsWith("-")) {
                    return null;
                } else {
                    // If parsing stops early, for example at index 2 of a 5-character text, then 2
                    // < 5 and the change is rejected.
                    if (number == null || parsePosition.getIndex() < change.getControlNewText().length()) {
                        return null;
                    } else {
                        return change;
                    }
                }
            });
        }
    }
    
    public static class Negative extends CustomTextFormatter {
        public Negative() {
            this(false);
        }
        
        public Negative(boolean allowEmpty) {
            super(change -> {
                final DecimalScientificFormat decimalScientificFormat = new DecimalScientificFormat();
                if (change.getControlNewText().isEmpty()) {
                    return change;
                }
                if (allowEmpty && change.getControlNewText().equals(EMPTY)) {
                    return change;
                }
                final ParsePosition parsePosition = new ParsePosition(0);
                final Object number = decimalScientificFormat.parse(change.getControlNewText(), parsePosition);
                // A lone "-" is accepted so a negative number can be typed one character at a
                // time, even though "-" by itself may not parse.
                if (Objects.equals(change.getControlNewText(), "-")) {
                    return change;
                } else {
                    if (number == null || parsePosition.getIndex() < change.getControlNewText().length()) {
                        return null;
                    } else {
                        return change;
                    }
                }
            });
        }
    }
}
