/*
 * Helpers for property testers that turn a selection receiver into either its first element or a
 * list of entities.
 */
package de.vw.exam.client.common.core.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.expressions.PropertyTester;

/** Base class for all {@link PropertyTester}s of Exam */
public abstract class BasePropertyTester extends PropertyTester {

	/**
	 * Returns null for a receiver that is not a collection or is empty.
	 */
	protected Object getFirstSelected(Object receiver) {
		if (receiver instanceof Collection) {
			Collection<?> selectedObjects = (Collection<?>) receiver;
			Iterator<?> iterator = selectedObjects.iterator();
			if (iterator.hasNext()) {
				return iterator.next();
			}
		}
		return null;
	}

	protected List<Object> getSelectedEntities(Object receiver) {
		List<Object> selectedEntities;
		// A List is returned without copying; anything else, even null or another kind of
		// collection, becomes a one-element list.
		if (receiver instanceof List) {
			selectedEntities = (List<Object>) receiver;
		} else {
			selectedEntities = new ArrayList<Object>();
			selectedEntities.add(receiver);
		}
		return selectedEntities;
	}

}
