/*
 * A form that edits one MessageSettings object, with one widget per setting laid out in MigLayout
 * rows. The outline, image path and shortcut rows are added, and their listeners attached, only
 * when the application reports pro. Each widget's listener writes its value straight into the
 * current message, and most then fire a "MessageModified" property change; the name field and the
 * shortcut combo write without firing. setMessage loads a settings object into the widgets, which
 * also triggers those listeners, so the order of its steps matters.
 */
package com.quabelix.postonscreen;

import com.quabelix.io.JFileChooserUtils;
import com.quabelix.model.Model;
import com.quabelix.postonscreen.messages.LoadImageAction;
import com.quabelix.ui.ColorUtils;
import com.quabelix.ui.components.JFontChooser;
import com.quabelix.ui.components.JGradientTextField;
import com.quabelix.ui.components.TextComponentUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public final class MessageDetailsPanel extends JPanel {

	private Model model;
	private boolean pro;
	/**
	 * The object that every widget listener writes into; it starts as an empty MessageSettings and
	 * is replaced by setMessage.
	 */
	private MessageSettings message;
	private JTextField nameField = new JTextField(15);
	private JTextField messageField = new JTextField(25);
	private JGradientTextField colorField = new JGradientTextField(15);
	private JSpinner outlineSizeSpinner;
	private JGradientTextField outlineColorField;
	private JSpinner speedSpinner;
	private JCheckBox pausedCheckBox;
	private JFontChooser fontChooser;
	private JTextField imagePathField;
	private JSlider transparencySlider;
	private JComboBox<String> shortcutCombo;
	private JSpinner positionXSpinner, positionYSpinner;
	private JSpinner widthSpinner, heightSpinner;

	public MessageDetailsPanel(Model model) {
		this.model = model;
		pro = model.getApp().isPro();
		// Must run before any createLabel call and before the Paused text lookup, because their
		// resource keys start with getName(), giving keys such as "MessageDetails.Name.text".
		setName("MessageDetails");
		message = new MessageSettings();
		outlineSizeSpinner = new JSpinner();
		outlineColorField = new JGradientTextField(15);
		// Rotation speed ranges from 0 to 9999999, and each arrow click steps by 1000.
		speedSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 9999999, 1000));
		pausedCheckBox = new JCheckBox();
		fontChooser = new JFontChooser(null, false);
		imagePathField = new JTextField(25);
		transparencySlider = new JSlider();
		// Index 0 (the empty entry) means no shortcut, and index n stands for the digit n pressed
		// with Control.
		shortcutCombo = new JComboBox<>(new String[]{"", "1", "2", "3", "4", "5", "6", "7", "8", "9"});
		positionXSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 99999, 10));
		positionYSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 9999, 10));
		// Width and height start at, and cannot drop below, 10.
		widthSpinner = new JSpinner(new SpinnerNumberModel(10, 10, 9999, 10));
		heightSpinner = new JSpinner(new SpinnerNumberModel(10, 10, 9999, 10));

		setLayout(new MigLayout());
		add(createLabel("Name"));
		add(nameField, "wrap");
		add(createLabel("Message"));
		add(messageField, "wrap");
		add(createLabel("Color"));
		// "split 3" places the color field and its two chooser buttons together in one cell.
		add(colorField, "split 3");
		JButton selectColorButton = ColorUtils.createColorChooserButton(colorField, true);
		JButton selectGradientButton = ColorUtils.createGradientChooserButton(colorField);
		add(selectColorButton);
		add(selectGradientButton, "wrap");
		if (pro) {
			// The upper limit comes from the resource "OutlineSize.Max" and falls back to 99.
			int outlineMaxSize = model.getRscInt("OutlineSize.Max", 99);
			outlineSizeSpinner.setModel(new SpinnerNumberModel(0, 0, outlineMaxSize, 1));
			JButton selectOutlineColorButton = ColorUtils.createColorChooserButton(outlineColorField, true);
			JButton selectOutlineGradientButton = ColorUtils.createGradientChooserButton(outlineColorField);
			add(createLabel("Outline"));
			add(outlineSizeSpinner, "split 4");
			add(outlineColorField);
			add(selectOutlineColorButton);
			add(selectOutlineGradientButton, "wrap");
		}
		add(createLabel("RotationSpeed"));
		add(speedSpinner, "wrap");
		pausedCheckBox.setText(model.getRscString(getName() + ".Paused.text"));
		add(pausedCheckBox, "span");
		add(createLabel("Font"));
		add(fontChooser, "wrap");
		if (pro) {
			JButton selectImageButton = JFileChooserUtils.selectFileButton(model, imagePathField, LoadImageAction.IMAGE_EXTENSIONS, "Images");
			add(createLabel("ImagePath"));
			add(imagePathField, "split 2");
			add(selectImageButton, "wrap");
		}
		add(createLabel("Transparency"));
		add(transparencySlider, "wrap");
		if (pro) {
			add(createLabel("Shortcut"));
			add(createLabel("Control"), "split 2");
			add(shortcutCombo, "wrap");
		}
		add(createLabel("Position"));
		add(positionXSpinner, "split 3");
		add(new JLabel("x"));
		add(positionYSpinner, "wrap");
		add(createLabel("Size"));
		add(widthSpinner, "split 3");
		add(new JLabel("x"));
		add(heightSpinner, "wrap");

		// Renaming changes the stored name but deliberately fires no MessageModified event.
		TextComponentUtils.link(nameField, text -> message.setName(text));
		TextComponentUtils.link(messageField, text -> {
			message.setMessage(text);
			fireModified();
		});
		TextComponentUtils.link(colorField, text -> {
			message.setColors(text);
			fireModified();
		});
		if (pro) {
			outlineSizeSpinner.addChangeListener(e -> {
				message.setOutlineSize((Integer) outlineSizeSpinner.getValue());
				fireModified();
			});
			TextComponentUtils.link(outlineColorField, text -> {
				message.setOutlineColors(text);
				fireModified();
			});
		}
		speedSpinner.addChangeListener(e -> {
			message.setSpeed((Integer) speedSpinner.getValue());
			fireModified();
		});
		pausedCheckBox.addChangeListener(e -> {
			message.setPaused(pausedCheckBox.isSelected());
			fireModified();
		});
		fontChooser.addChangeListener(e -> {
			message.setFont(fontChooser.getSelectedFont());
			fireModified();
		});
		if (pro) {
			TextComponentUtils.link(imagePathField, text -> {
				message.setImagePath(text);
				fireModified();
			});
		}
		// Index 3, for example, becomes VK_0 + 3 = VK_3 with CTRL_DOWN_MASK, and index 0 clears
		// the shortcut; this listener fires no modification event either.
		shortcutCombo.addActionListener(e -> message.setShortcut(shortcutCombo.getSelectedIndex() == 0 ? null
				: KeyStroke.getKeyStroke(KeyEvent.VK_0 + shortcutCombo.getSelectedIndex(), InputEvent.CTRL_DOWN_MASK)));
		transparencySlider.addChangeListener(e -> {
			message.setTransparency(transparencySlider.getValue());
			fireModified();
		});
		positionXSpinner.addChangeListener(e -> {
			// Each position spinner rebuilds the whole Point, taking the other coordinate from the
			// other spinner's current value; the size spinners do the same for the Dimension.
			int x = (Integer) positionXSpinner.getValue();
			message.setPosition(new Point(x, (Integer) positionYSpinner.getValue()));
			fireModified();
		});
		positionYSpinner.addChangeListener(e -> {
			int y = (Integer) positionYSpinner.getValue();
			message.setPosition(new Point((Integer) positionXSpinner.getValue(), y));
			fireModified();
		});
		widthSpinner.addChangeListener(e -> {
			int width = (Integer) widthSpinner.getValue();
			message.setSize(new Dimension(width, (Integer) heightSpinner.getValue()));
			fireModified();
		});
		heightSpinner.addChangeListener(e -> {
			int height = (Integer) heightSpinner.getValue();
			message.setSize(new Dimension((Integer) widthSpinner.getValue(), height));
			fireModified();
		});
	}

	/**
	 * For example, the key "Name" reads the resource "MessageDetails.Name.text".
	 */
	private JLabel createLabel(String key) {
		return new JLabel(model.getRscString(getName() + "." + key + ".text"));
	}

	/**
	 * The new message is installed first so that the text, spinner and slider listeners, which
	 * fire as each value is set, write the loaded values back into the same object and raise
	 * MessageModified.
	 */
	public final void setMessage(MessageSettings message) {
		this.message = message;
		nameField.setText(message.getName());
		messageField.setText(message.getMessage());
		colorField.setText(message.getColors());
		outlineSizeSpinner.setValue(message.getOutlineSize());
		outlineColorField.setText(message.getOutlineColors());
		speedSpinner.setValue(message.getSpeed());
		pausedCheckBox.setSelected(message.isPaused());
		fontChooser.setSelectedFont(message.getFont());
		imagePathField.setText(message.getImagePath());
		transparencySlider.setValue(message.getTransparency());
		if (message.getShortcut() != null) {
			int key = message.getShortcut().getKeyCode();
			// Converts the key code back to a combo index, so VK_3 gives 1 + VK_3 - VK_1 = 3, the
			// inverse of the mapping in the combo listener.
			shortcutCombo.setSelectedIndex(1 + key - KeyEvent.VK_1);
		} else {
			shortcutCombo.setSelectedIndex(0);
		}
		this.message = new MessageSettings(); // the spinners' listeners write here while they show the place and size
		// Setting X first makes its listener pair the new X with the previous Y, so a mixed Point
		// would be written; sending these writes to the scratch object keeps the loaded position
		// and size intact. A missing position shows as 0, 0 and a missing size as 100 x 50.
		if (message.getPosition() != null) {
			positionXSpinner.setValue(message.getPosition().x);
			positionYSpinner.setValue(message.getPosition().y);
		} else {
			positionXSpinner.setValue(0);
			positionYSpinner.setValue(0);
		}
		if (message.getSize() != null) {
			widthSpinner.setValue(message.getSize().width);
			heightSpinner.setValue(message.getSize().height);
		} else {
			widthSpinner.setValue(100);
			heightSpinner.setValue(50);
		}
		// From here on, edits to any field, including position and size, go to the loaded message
		// again.
		this.message = message;
	}

    /**
     * The old value false and the new value true always differ, so every call actually delivers an
     * event to the listeners.
     */
    private void fireModified() {
    	firePropertyChange("MessageModified", false, true);
    }


}
