/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.ui.components.tree;

import com.quabelix.model.Node;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The elements of a node in a tree, which its management buttons add, edit and remove
 */
public final class NodeTree<T> extends JPanel {

	private final Node<T> node;
	private final JTree tree = new JTree();
	private BiFunction<Boolean, T, T> editor;
	private Consumer<T> remover;

	public NodeTree(Node<T> node, boolean multiSelection) {
		super(new BorderLayout());
		this.node = node;
		tree.setRootVisible(false);
		tree.getSelectionModel().setSelectionMode(multiSelection
				? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : TreeSelectionModel.SINGLE_TREE_SELECTION);
		ToolTipManager.sharedInstance().registerComponent(tree);
		add(new JScrollPane(tree), BorderLayout.CENTER);
		reload();
	}

	private void reload() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(node.getName());
		node.forEachElement(element -> root.add(new DefaultMutableTreeNode(element)));
		tree.setModel(new DefaultTreeModel(root));
	}

	public final JTree getJTree() {
		return tree;
	}

	public final T getSelectedValue() {
		List<T> values = getSelectedValues();
		return values.isEmpty() ? null : values.get(0);
	}

	@SuppressWarnings("unchecked")
	public final List<T> getSelectedValues() {
		List<T> values = new ArrayList<>();
		TreePath[] paths = tree.getSelectionPaths();
		for (int i = 0; paths != null && i < paths.length; i++) {
			values.add((T) ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject());
		}
		return values;
	}

	/**
	 * @param renderer sets the label of an element
	 */
	@SuppressWarnings("unchecked")
	public final void setCellRenderer(BiFunction<T, JLabel, JLabel> renderer) {
		tree.setCellRenderer(new DefaultTreeCellRenderer() {
			@Override
			public final Component getTreeCellRendererComponent(JTree jTree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focused) {
				JLabel label = (JLabel) super.getTreeCellRendererComponent(jTree, value, selected, expanded, leaf, row, focused);
				label.setToolTipText(null);
				return ((DefaultMutableTreeNode) value).getParent() != null ? renderer.apply((T) ((DefaultMutableTreeNode) value).getUserObject(), label) : label;
			}
		});
	}

	/**
	 * @param editor given whether the element is new and the element (null when new), returns the edited one or null
	 * @param remover told of each removed element
	 */
	public final void enableEditing(BiFunction<Boolean, T, T> editor, Consumer<T> remover) {
		this.editor = editor;
		this.remover = remover;
	}

	/**
	 * Add the buttons Add, Edit and Remove, which act on the node
	 */
	public final void addManagementButtons() {
		JPanel buttons = new JPanel();
		buttons.add(createButton("Add", () -> {
			T added = editor.apply(true, null);
			if (added != null) {
				node.addElement(added, node.getElements().size());
			}
		}));
		buttons.add(createButton("Edit", () -> {
			T selected = getSelectedValue();
			T edited = selected == null ? null : editor.apply(false, selected);
			if (edited != null) {
				node.replaceElement(element -> element == selected, edited);
			}
		}));
		buttons.add(createButton("Remove", () -> {
			for (T selected : getSelectedValues()) {
				node.getElements().remove(selected);
				remover.accept(selected);
			}
		}));
		add(buttons, BorderLayout.SOUTH);
	}

	private JButton createButton(String text, Runnable task) {
		JButton button = new JButton(text);
		button.addActionListener(e -> {
			task.run();
			reload();
		});
		return button;
	}
}
