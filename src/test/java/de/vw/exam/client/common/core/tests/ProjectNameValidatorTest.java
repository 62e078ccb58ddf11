/*
 * Checks the messages the project validator returns for a new name, against two workspace projects
 * of which only one is open.
 */
package de.vw.exam.client.common.core.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.vw.exam.client.common.core.validator.AbstractNameValidator;
import de.vw.exam.client.common.core.validator.ExamNameValidatorFactory;
import de.vw.exam.client.common.core.validator.ProjectNameValidator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Test;

/** Job 4: renaming a workspace project. */
class ProjectNameValidatorTest {

    @Test
    void job4ProjectNamesAgainstTheWorkspace() throws Exception {
        IProject alpha = ResourcesPlugin.getWorkspace().getRoot().getProject("Alpha");
        IProject beta = ResourcesPlugin.getWorkspace().getRoot().getProject("Beta");
        alpha.create(null);
        alpha.open(null);
        beta.create(null);

        // For a project the factory returns the project validator, which compares names with the
        // workspace without regard to case.
        AbstractNameValidator validator = ExamNameValidatorFactory.getInputValidator(alpha);
        assertInstanceOf(ProjectNameValidator.class, validator);
        // The project's own name in other case counts as unchanged; another project's name counts
        // as taken even while that project is closed.
        assertEquals("Please enter the new name.", validator.isValid("ALPHA"));
        assertEquals("Name already in use by another project", validator.isValid("bEtA"));
        assertEquals("Please enter a name.", validator.isValid(""));
        // A name with a slash gets some message; null means the name is accepted.
        assertNotNull(validator.isValid("Gamma/Delta")); // the workspace refuses a path as project name
        assertNull(validator.isValid("Gamma"));
    }
}
