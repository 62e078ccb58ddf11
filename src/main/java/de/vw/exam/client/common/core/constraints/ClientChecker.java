package de.vw.exam.client.common.core.constraints;

import de.vw.exam.client.common.core.internal.constraints.DuplicateNameConstraint;
import de.vw.exam.client.common.core.internal.constraints.FilePathExistsConstraint;
import de.vw.exam.client.common.core.internal.constraints.FileSizeLimitConstraint;
import de.vw.exam.client.common.core.internal.constraints.FileTypeConstraint;
import de.vw.exam.client.common.core.internal.constraints.IsNumberConstraint;
import de.vw.exam.client.common.core.internal.constraints.NameStartsWithUppercaseLetterConstraint;
import de.vw.exam.client.common.core.internal.constraints.NotEmptyConstraint;
import de.vw.exam.client.common.core.internal.constraints.NotNullConstraint;
import de.vw.exam.client.common.core.internal.constraints.PythonConformNameConstraint;
import de.vw.exam.client.common.core.internal.constraints.constants.CheckIds;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.StereotypeTO;
import de.vw.exam.shared.ws1.types.NameTO;

/**
 * Utility class which manages all available checks for objects in the client.
 * 
 */
public class ClientChecker {

    /**
     * Only static checks are offered, so the class is never instantiated.
     */
    private ClientChecker() {
        // don't call me
    }

    /**
     * Shared by the not-empty checks. Only the check id differs between callers, and it is handed
     * to the constraint together with the text.
     */
    private static ResultModel checkNotEmpty(int checkId, String text) {
        NotEmptyConstraint c = new NotEmptyConstraint(checkId, text);
        return c.check(true);
    }

    public static ResultModel checkNameNotEmpty(String name) {
        return checkNotEmpty(CheckIds.NAME_NOT_EMPTY, name);
    }

    /**
     * Check if given value is a number
     * @param value value to be checked
     * @return check result
     */
    public static ResultModel checkIsNumber(String value) {
        // Unlike the other checks here, this one calls check with false instead of true.
        IsNumberConstraint c = new IsNumberConstraint(value);
        return c.check(false);
    }

    public static ResultModel checkAttachmentTypeNotEmpty(String attachmentType) {
        return checkNotEmpty(CheckIds.ATTACHMENT_TYPE_NOT_EMPTY, attachmentType);
    }

    public static ResultModel checkDSLExpressionNotEmpty(String dslExpression) {
        return checkNotEmpty(CheckIds.DSL_EXPRESSION_NOT_EMPTY, dslExpression);
    }

    /**
     * Shared by the not-null checks. The check id tells apart which parent was missing.
     */
    private static ResultModel checkNotNull(int checkId, Object value) {
        NotNullConstraint c = new NotNullConstraint(checkId, value);
        return c.check(true);
    }

    public static ResultModel checkParentPackageNotNull(PackageTO parentPackage) {
        return checkNotNull(CheckIds.PARENT_PACKAGE_NOT_NULL, parentPackage);
    }

    public static ResultModel checkParentStereotypeNotNull(StereotypeTO stereotype) {
        return checkNotNull(CheckIds.PARENT_STEREOTYPE_NOT_NULL, stereotype);
    }

    public static ResultModel checkParentNotNull(ModelElementTO element) {
        return checkNotNull(CheckIds.PARENT_ELEMENT_NOT_NULL, element);
    }

    /**
     * Check if given name is already used within a container.
     * 
     * @param container
     *            Container containing all names use for comparison.
     * @param toBeCheckedName
     *            Name which has to be checked.
     * @param fastReturn
     * 			  if true: check is returning directly when a conflict was found
     * 
     * @return Result model containing the check result.
     */
    public static ResultModel checkDuplicateName(ModelElementTO container, NameTO toBeCheckedName, boolean fastReturn) {
        // The caller chooses fastReturn. With false, the constraint does not return directly on
        // the first conflict found in the container.
        DuplicateNameConstraint c = new DuplicateNameConstraint(toBeCheckedName, container);

        return c.check(fastReturn);
    }

    public static ResultModel checkPythonConformName(String name) {
        PythonConformNameConstraint c = new PythonConformNameConstraint(name);
        return c.check(true);
    }

    public static ResultModel checkFileExists(String filePath) {
        FilePathExistsConstraint c = new FilePathExistsConstraint(filePath);
        return c.check(true);
    }

    public static ResultModel checkFileLimit(String filePath, Long maxSizeLimitInMB) {
        // An unset EXAM_SERVER property counts as productive, so the size limit applies by
        // default. Any other value skips the constraint and reports a consistent result under
        // FILE_SIZE_LIMIT with no argument, whatever the file size.
        String serverName = System.getProperty("EXAM_SERVER", "productive");
        if ("productive".equals(serverName)) {
            FileSizeLimitConstraint c = new FileSizeLimitConstraint(filePath, maxSizeLimitInMB);
            return c.check(true);
        } else {
            // the size limit is only enforced on the productive server
            return new ResultModel(CheckIds.FILE_SIZE_LIMIT, true, null);
        }
    }

    public static ResultModel checkFileType(String filePath, String expectedType) {
        FileTypeConstraint c = new FileTypeConstraint(filePath, expectedType);
        return c.check(true);
    }

    /**
     * Check if given name starts with an uppercase letter.
     * 
     * @param name name to be checked
     * @return check result
     */
    public static ResultModel checkStartsWithUppercaseLetter(String name) {
        NameStartsWithUppercaseLetterConstraint c = new NameStartsWithUppercaseLetterConstraint(name);
        return c.check(true);
    }
}
