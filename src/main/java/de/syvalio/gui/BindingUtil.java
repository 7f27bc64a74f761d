/*
 * Binds Swing components to JavaFX properties and observable values, one way or both ways. Text
 * components are watched through addChangeListener, which turns document edits into ChangeEvents
 * delivered later on the Swing event thread. The two-way text bindings then push the converted
 * text into the property from there. Property listeners write back only when the shown text no
 * longer matches the new value, which stops the two sides from echoing each other. Each bind
 * method first copies the current value across and then installs its listeners.
 */
package de.syvalio.gui;

import de.syvalio.api.unit.SystemUnits;
import de.syvalio.api.unit.interfaces.UnitListener;
import de.syvalio.gui.translation.Translator;
import de.syvalio.gui.translation.format.DecimalScientificFormat;
import de.syvalio.unit.helper.CombinedUnitValue;

import java.awt.Component;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Objects;

import javafx.beans.WeakInvalidationListener;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.util.StringConverter;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BindingUtil {

    private static final Logger logger = LoggerFactory.getLogger(BindingUtil.class);

    /**
     * Only static methods are offered, so no instance is ever created.
     */
    private BindingUtil() {
    }

    /**
     * Both arguments must be non-null. The listener follows the component's Document, so replacing
     * the document through setDocument keeps notifications coming.
     */
    public static void addChangeListener(JTextComponent text, ChangeListener changeListener) {
        Objects.requireNonNull(text, "text must be non null");
        Objects.requireNonNull(changeListener, "changeListener must be non null");
        DocumentListener dl = new DocumentListener() {

            // lastChange counts document events and lastNotifiedChange holds the count already
            // reported. volatile keeps their reads current, because changedUpdate may run off the
            // event thread.
            volatile private int lastChange = 0, lastNotifiedChange = 0;

            @Override
            public void insertUpdate(DocumentEvent e) {
                // Insertions and removals are routed to changedUpdate so every kind of edit is
                // counted the same way.
                changedUpdate(e);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                lastChange++;
                // coalesce several document changes into a single notification on the EDT
                SwingUtilities.invokeLater(() -> {
                	// Three quick inserts raise lastChange to 3 and queue three tasks. The first
                	// task sets lastNotifiedChange to 3 and notifies, and the other two find the
                	// counters equal and do nothing.
                	if (lastNotifiedChange != lastChange) {
                		lastNotifiedChange = lastChange;
                		changeListener.stateChanged(new ChangeEvent(text));
                	}
                });
            }
        };

        text.addPropertyChangeListener("document", e -> {
            Document d1 = (Document) e.getOldValue();
            Document d2 = (Document) e.getNewValue();
            if (d1 != null) d1.removeDocumentListener(dl);
            if (d2 != null) d2.addDocumentListener(dl);
            // A document swap counts as a change, so the listener hears about the text that came
            // with the new document. Passing null works because changedUpdate never reads its
            // event.
            dl.changedUpdate(null);
        });
        // This attaches to the document present at bind time, while later documents are handled by
        // the property listener above.
        Document d = text.getDocument();
        if (d != null) d.addDocumentListener(dl);

    }

    /**
     * Exceptions from property.setValue, such as those from a property bound elsewhere, are logged
     * instead of reaching the event thread.
     */
    public static void bindBidirectional(JTextComponent text, Property<String> property) {
        addChangeListener(text, (evt) -> {
            try {
                property.setValue(text.getText());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        });
        property.addListener((observable, oldValue, newValue) -> {
            // The equality check keeps the listener from rewriting text the user just typed, which
            // would raise further document events.
            if (!Objects.equals(text.getText(), newValue)) setAndUpdate(text, newValue);
        });
        // The property's value overwrites whatever the component held, so the property wins at
        // bind time.
        setAndUpdate(text, property.getValue());
    }

    /**
     * The comparison is done on the converted string, so values that convert to the shown text
     * cause no rewrite. Converter failures while typing are logged.
     */
    public static <T> void bindBidirectional(JTextComponent text, Property<T> property, StringConverter<T> converter) {
        addChangeListener(text, (evt) -> {
            try {
                property.setValue(converter.fromString(text.getText()));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        });
        property.addListener((observable, oldValue, newValue) -> {
            String converted = converter.toString(newValue);
            if (!Objects.equals(text.getText(), converted)) setAndUpdate(text, converted);
        });
        setAndUpdate(text, converter.toString(property.getValue()));
    }

    /**
     * Programmatic text writes in the two-way bindings go through here so a FormattedField is also
     * told to update its text.
     */
    private static void setAndUpdate(JTextComponent text, String value) {
        text.setText(value);
        if (text instanceof FormattedField) {
            ((FormattedField) text).updateText();
        }
    }

    /**
     * This form also hands the number itself to a FormattedField, for when the exact value is
     * known rather than only its text.
     */
    private static void setAndUpdate(JTextComponent textComponent, String text, Number value) {
        textComponent.setText(text);
        if (textComponent instanceof FormattedField) {
            ((FormattedField) textComponent).updateText();
            ((FormattedField) textComponent).setValue(value);
        }
    }

    public static void bindBidirectional(JTextComponent text, Property<Number> property, NumberFormat format) {
        addChangeListener(text, (evt) -> {
            try {
                // NumberFormat.parse reads from the start and ignores trailing characters, so text
                // such as 12abc yields 12.
                Number parse = format.parse(text.getText());
                // the binding's own echo of the property leaves it as it is
                if (Double.compare(parse.doubleValue(), property.getValue().doubleValue()) != 0
                        && !text.getText().equals(format.format(property.getValue()))) {
                    // The write happens only if the parsed number differs and the text is not the
                    // property's own formatted form. With a two-decimal format and a property of
                    // 1.234, the text 1.23 parses differently but equals format(1.234), so the
                    // property keeps 1.234.
                    property.setValue(parse);
                }
            } catch (ParseException e) {
                // the text is not a proper number, but this could be a temporal state while editing
                // -> do nothing
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        });

        property.addListener((observable, oldValue, newValue) -> {
            String formatedNumber = format.format(newValue);
            try {
                // The text is replaced only when it no longer parses to the new value. A typed
                // 1.50 for a property of 1.5 is therefore left alone.
                if (Double.compare(newValue.doubleValue(), format.parse(text.getText()).doubleValue()) != 0) {
                    setAndUpdate(text, formatedNumber, newValue);
                }
            } catch (ParseException ignored) {
                // Unparsable text is always replaced by the formatted value.
                setAndUpdate(text, formatedNumber);
            }
        });

        setAndUpdate(text, format.format(property.getValue()), property.getValue());
    }

    /**
     * Each call creates its own format instance, so no two bindings share format state.
     */
    public static void bindBidirectional(JTextComponent text, DoubleProperty property) {
        bindBidirectional(text, property, new DecimalScientificFormat());
    }

    /**
     * The argument order is only swapped here, and the property still overwrites the text at bind
     * time.
     */
    public static void bindBidirectional(Property<String> property, JTextComponent text) {
        bindBidirectional(text, property);
    }

    /**
     * The first argument's state is copied to the second before listening, so here the button's
     * selection wins.
     */
    public static void bindBidirectional(JToggleButton toggleButton, Property<Boolean> selectedProperty) {
        selectedProperty.setValue(toggleButton.isSelected());
        bindBidirectional_internal(toggleButton, selectedProperty);
    }

    /**
     * Here the property's value wins and sets the button.
     */
    public static void bindBidirectional(Property<Boolean> selectedProperty, JToggleButton toggleButton) {
        toggleButton.setSelected(selectedProperty.getValue());
        bindBidirectional_internal(toggleButton, selectedProperty);
    }

    private static void bindBidirectional_internal(JToggleButton toggleButton, Property<Boolean> selectedProperty) {
        // No guard is needed, because a property set to an equal value fires no change listener,
        // and setSelected with the same state fires no item event.
        selectedProperty.addListener((observable, oldValue, newValue) -> toggleButton.setSelected(newValue));
        toggleButton.addItemListener(e -> selectedProperty.setValue(((JToggleButton) e.getSource()).isSelected()));
    }

    public static void bindBidirectional(Property<Number> property, JSlider slider) {
        // intValue truncates, so a property of 3.9 shows as 3.
        slider.setValue(property.getValue().intValue());
        slider.addChangeListener(e -> {
            // Writes wait until the user releases the knob, so a drag produces one property
            // update. The property listener's setValue also passes through here, so when the
            // slider value actually changes a fractional property is written back as the truncated
            // integer.
            if (!slider.getValueIsAdjusting()) property.setValue(slider.getValue());
        });
        property.addListener((observable, oldValue, newValue) -> slider.setValue(newValue.intValue()));
    }

    public static void bindBidirectional(JSlider slider, Property<Number> property) {
        bindBidirectional(property, slider);
    }

    /**
     * The flow runs from text to property only after the initial copy, and later property changes
     * do not reach the text.
     */
    public static void bind(JTextComponent text, Property<String> property) {
        setAndUpdate(text, property.getValue());
        addChangeListener(text, (evt) -> property.setValue(text.getText()));
    }

    public static void bind(JTextComponent text, Property<Number> property, NumberFormat format) {
        setAndUpdate(text, format.format(property.getValue()));
        addChangeListener(text, (evt) -> {
            try {
                // Unparsable text leaves the property unchanged.
                property.setValue(format.parse(text.getText()));
            } catch (ParseException ignored) {
            }
        });
    }

    public static void bind(JTextComponent text, DoubleProperty property) {
        bind(text, property, new DecimalScientificFormat());
    }

    /**
     * Only the initial write goes through setAndUpdate, while later updates call setText directly.
     */
    public static void bind(ObservableValue<String> value, JTextComponent text) {
        setAndUpdate(text, value.getValue());
        value.addListener((observable, oldValue, newValue) -> text.setText(newValue));
    }

    public static void bind(Property<String> property, JLabel label) {
        label.setText(property.getValue());
        property.addListener((observable, oldValue, newValue) -> label.setText(newValue));
    }

    public static void bind(DoubleProperty property, JLabel label) {
        bind(property, label, new DecimalScientificFormat());
    }

    /**
     * The label is a display only, so nothing flows back to the property.
     */
    public static void bind(Property<Number> property, JLabel label, NumberFormat format) {
        label.setText(format.format(property.getValue()));
        property.addListener((observable, oldValue, newValue) -> label.setText(format.format(newValue)));
    }

    public static void bind(DoubleProperty property, JTextComponent text) {
        bind(property, text, new DecimalScientificFormat());
    }

    public static void bind(Property<Number> property, JTextComponent text, NumberFormat format) {
        setAndUpdate(text, format.format(property.getValue()));
        property.addListener((observable, oldValue, newValue) -> text.setText(format.format(newValue)));
    }

    public static void bind(ObservableValue<Number> value, JTextComponent text, NumberFormat format) {
        setAndUpdate(text, format.format(value.getValue()));
        value.addListener((observable, oldValue, newValue) -> text.setText(format.format(newValue)));
    }

    public static void bindVisibility(ObservableValue<Boolean> visible, Component component) {
        component.setVisible(visible.getValue());
        visible.addListener((observable, oldValue, newValue) -> component.setVisible(newValue));
    }

    /**
     * The negated variants invert both the initial value and every update, and the same holds for
     * bindDisable and bindNotEditable.
     */
    public static void bindInvisibility(ObservableValue<Boolean> invisible, Component component) {
        component.setVisible(!invisible.getValue());
        invisible.addListener((observable, oldValue, newValue) -> component.setVisible(!newValue));
    }

    public static void bindEnable(ObservableValue<Boolean> enable, Component component) {
        component.setEnabled(enable.getValue());
        enable.addListener((observable, oldValue, newValue) -> component.setEnabled(newValue));
    }

    public static void bindDisable(ObservableValue<Boolean> disable, Component component) {
        component.setEnabled(!disable.getValue());
        disable.addListener((observable, oldValue, newValue) -> component.setEnabled(!newValue));
    }

    public static void bindEditable(ObservableValue<Boolean> editable, JTextComponent component) {
        component.setEditable(editable.getValue());
        editable.addListener((observable, oldValue, newValue) -> component.setEditable(newValue));
    }

    public static void bindNotEditable(ObservableValue<Boolean> notEditable, JTextComponent component) {
        component.setEditable(!notEditable.getValue());
        notEditable.addListener((observable, oldValue, newValue) -> component.setEditable(!newValue));
    }

    /**
     * The property is seeded from the component first, so the binding's initial write puts back
     * the same text.
     */
    public static StringProperty textProperty(JTextComponent text) {
        StringProperty property = new SimpleStringProperty();
        property.setValue(text.getText());
        bindBidirectional(text, property);
        return property;
    }

    /**
     * The property holds the value in the unit returned by Translator.unit(), and writes to it are
     * stored back in that unit.
     */
    public static DoubleProperty doubleProperty(CombinedUnitValue unitValue) {
        DoubleProperty property = new SimpleDoubleProperty(unitValue.getValue(Translator.unit()).doubleValue());
        UnitListener listener = new UnitListener() {

            @Override
            public void unitChanged(SystemUnits newUnit) {
                // A unit change re-reads the value in the new unit, while valueChanged re-reads it
                // in Translator.unit().
                property.set(unitValue.getValue(newUnit).doubleValue());
            }

            @Override
            public void valueChanged() {
                property.set(unitValue.getValue(Translator.unit()).doubleValue());
            }

        };
        unitValue.addLocaleListener(listener);
        property.addListener((observable, oldValue, newValue) -> unitValue.setValue(newValue, Translator.unit()));
        // WeakInvalidationListener keeps only a weak reference to the lambda, and nothing else
        // holds it, so this write-back runs only until the lambda is garbage-collected.
        property.addListener(new WeakInvalidationListener(observable -> {
            logger.trace("observable {} invalidated: unitValue {} vs {}", observable, property.getValue(), unitValue);
            unitValue.setValue(property.getValue(), Translator.unit());
        }));
        return property;
    }


}
