/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.ui.components;

import java.util.function.Consumer;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public final class TextComponentUtils {

	/**
	 * Give the text of the component to the consumer on each edit
	 */
	public static void link(JTextComponent component, Consumer<String> consumer) {
		component.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public final void insertUpdate(DocumentEvent e) {
				consumer.accept(component.getText());
			}

			@Override
			public final void removeUpdate(DocumentEvent e) {
				consumer.accept(component.getText());
			}

			@Override
			public final void changedUpdate(DocumentEvent e) {
				consumer.accept(component.getText());
			}
		});
	}
}
