package de.vw.exam.shared.ws1.anyeditor;

import de.vw.exam.shared.ws1.base.ObjectTO;

/**
 * An item of an editor's content (e.g. a line of a test case), where breakpoints can be set.
 */
public abstract class AbstractItemWithLocalIdTO extends ObjectTO {
}
