/*
 * Rejects every input for an element whose id contains an underscore; otherwise applies the
 * inherited checks, with empty and current names forbidden and Python-conform names required.
 */
package de.vw.exam.client.common.core.validator;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * Input Validator for Renaming Elements
 *
 */
public class ElementTONameValidator extends AbstractNameValidator {

    private boolean cannotRename = false;

    /**
     * Constructor
     * 
     * @param element
     *            element to rename
     */
    public ElementTONameValidator(final ModelElementTO element) {
        // Python conformity is required, and forbidden names stay case-sensitive.
        super(true);
        if (element.getId().indexOf('_') >= 0) {
            this.cannotRename = true;
        }
        forbidEmptyName();
        forbidOriginalName(element.getName().getDisplayText());
    }

    @Override
    public String isValid(final String newText) {
        // Checked before the inherited rules, so even a valid name is refused.
        if (this.cannotRename) {
            return "Cannot rename this Element. Its name is calculated.";
        } else {
            return super.isValid(newText);
        }
    }

}
