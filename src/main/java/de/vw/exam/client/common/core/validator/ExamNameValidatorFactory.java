package de.vw.exam.client.common.core.validator;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.core.resources.IProject;

/**
 * a small helper class to access the correct name validator
 *
 */
public class ExamNameValidatorFactory {

    private ExamNameValidatorFactory() {
        // hide
    }

    /**
     * Get the correct input valudator for the given object. May return <code>null</code>
     * @param obj the object to be renamed
     * @return an input validator or <code>null</code> if no validator is available
     */
    public static AbstractNameValidator getInputValidator(final Object obj) {
        // IProject is tested before ModelElementTO. Any other type, including null, yields null,
        // so callers must handle a missing validator.
        if (obj instanceof IProject) {
            return new ProjectNameValidator((IProject) obj);
        }
        if (obj instanceof ModelElementTO) {
            return new ElementTONameValidator((ModelElementTO) obj);
        }
        return null;
    }
}
