/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * A named list of elements, kept in one param
 */
public final class Node<T> {

	private final String name;
	private final List<T> elements;

	public Node(String name, List<T> elements) {
		this.name = name;
		this.elements = elements;
	}

	public final String getName() {
		return name;
	}

	public final List<T> getElements() {
		return elements;
	}

	public final Node<T> filterElements(Predicate<? super T> filter) {
		return new Node<>(name, elements.stream().filter(filter).collect(Collectors.toCollection(ArrayList::new)));
	}

	public final <R> Node<R> transform(Function<? super T, ? extends R> function) {
		return new Node<>(name, elements.stream().map(function).collect(Collectors.toCollection(ArrayList::new)));
	}

	public final void forEachElement(Consumer<? super T> consumer) {
		elements.forEach(consumer);
	}

	/**
	 * Replace the first element that matches
	 * @return whether one matched
	 */
	public final boolean replaceElement(Predicate<? super T> filter, T element) {
		for (int i = 0; i < elements.size(); i++) {
			if (filter.test(elements.get(i))) {
				elements.set(i, element);
				return true;
			}
		}
		return false;
	}

	public final void addElement(T element, int index) {
		elements.add(index, element);
	}
}
