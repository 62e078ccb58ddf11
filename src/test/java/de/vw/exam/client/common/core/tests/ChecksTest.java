/*
 * Checks the static ClientChecker field checks, the duplicate-name check against the children the
 * server reports, the rename validator built by ExamNameValidatorFactory, and the two comparers.
 * Each check returns a result whose isConsistent and getDescription are compared for one good and
 * one bad input. Tests that need model data build their own Fixture, which also installs its
 * server in ExamServerRepo. job2 then clears the repository to see how the check behaves without a
 * connection.
 */
package de.vw.exam.client.common.core.tests;

import static de.vw.exam.client.common.core.constraints.ClientChecker.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.core.comparer.StringComparer;
import de.vw.exam.client.common.core.comparer.TOIDComparer;
import de.vw.exam.client.common.core.validator.AbstractNameValidator;
import de.vw.exam.client.common.core.validator.ExamNameValidatorFactory;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.StereotypeTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.ShortnameBrowserTO;
import de.vw.exam.shared.ws1.browser.ShortnameRefBrowserTO;
import de.vw.exam.shared.ws1.types.NameTO;

import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1, 2, 3 and 5: field checks, duplicate names, rename validation, comparers. */
class ChecksTest {

    @Test
    void job1EveryFieldCheckWithAGoodAndABadValue(@TempDir Path dir) throws Exception {
        assertTrue(checkNameNotEmpty("a").isConsistent());
        // A name made of a single space counts as empty, just like no text at all.
        assertEquals("Please enter a name.", checkNameNotEmpty(" ").getDescription());
        assertEquals("Please select a type for the attachment.", checkAttachmentTypeNotEmpty(null).getDescription());
        assertEquals("Please enter a DSL Expression.", checkDSLExpressionNotEmpty("").getDescription());
        assertTrue(checkIsNumber("42").isConsistent());
        // An empty string passes the number check, so only text that is present and not numeric,
        // like "4x", is rejected.
        assertTrue(checkIsNumber("").isConsistent());
        assertEquals("Value '4x' is not a number.", checkIsNumber("4x").getDescription());
        assertTrue(checkParentPackageNotNull(new PackageTO()).isConsistent());
        assertEquals("Please select a parent package.", checkParentPackageNotNull(null).getDescription());
        assertFalse(checkParentStereotypeNotNull((StereotypeTO) null).isConsistent());
        assertEquals(13, checkParentNotNull(null).getCheckId());
        assertTrue(checkPythonConformName("_test_1").isConsistent());
        // Each name breaks a different rule: a leading digit, a Python keyword, a space, a hyphen,
        // empty text and null. The name is also the assertion message, so a failure shows which
        // one broke.
        for (String name : new String[] { "1test", "class", "my test", "a-b", "", null }) {
            assertEquals("The entered name is not Python conform.", checkPythonConformName(name).getDescription(), name);
        }
        assertTrue(checkStartsWithUppercaseLetter("Test").isConsistent());
        assertFalse(checkStartsWithUppercaseLetter("test").isConsistent());
        assertFalse(checkStartsWithUppercaseLetter("1Test").isConsistent());
        // An empty string has no first letter and must give an inconsistent result rather than
        // throw.
        assertFalse(checkStartsWithUppercaseLetter("").isConsistent());

        Path rtf = Files.write(dir.resolve("a.rtf"), new byte[10]);
        assertTrue(checkFileExists(rtf.toString()).isConsistent());
        // A directory exists but is not a file, so it fails the file check.
        assertEquals("Please select a file.", checkFileExists(dir.toString()).getDescription());
        assertTrue(checkFileType(rtf.toString(), "rtf").isConsistent());
        assertEquals("The file type is not as expected (txt).", checkFileType(rtf.toString(), "txt").getDescription());
        // For a file that does not exist the type check does not simply fail. Its description is
        // expected to start with an internal error naming check 11.
        assertTrue(checkFileType("missing.rtf", "rtf").getDescription().startsWith("Internal error, caused by invalid input during check 11"));

        Path big = dir.resolve("big.bin");
        try (RandomAccessFile file = new RandomAccessFile(big.toFile(), "rw")) {
            // 1024 * 1024 + 1 = 1048577 bytes is one byte over the 1 MB limit, while the 10-byte
            // rtf file stays under it.
            file.setLength(1024 * 1024 + 1);
        }
        assertTrue(checkFileLimit(rtf.toString(), 1L).isConsistent());
        assertEquals("The file exceeds the size limit (1 MB).", checkFileLimit(big.toString(), 1L).getDescription());
        // The same call gives a different outcome once this system property is set. The finally
        // block clears it so later tests in the same JVM see the default.
        System.setProperty("EXAM_SERVER", "test");
        try {
            assertTrue(checkFileLimit(big.toString(), 1L).isConsistent()); // the limit holds on the productive server only
        } finally {
            System.clearProperty("EXAM_SERVER");
        }
    }

    @Test
    void job2DuplicateNamesAmongTheChildrenTheServerReports() {
        Fixture f = new Fixture();
        // Login is a child of Tests on the server, so checking that name against Tests reports a
        // collision.
        assertEquals("The already exists.", checkDuplicateName(f.tests, new NameTO("Login"), true).getDescription());
        // With the flag false the check still finds Spec among the children of Tests. Logon is not
        // a child, so it passes.
        assertFalse(checkDuplicateName(f.tests, new NameTO("Spec"), false).isConsistent());
        assertTrue(checkDuplicateName(f.tests, new NameTO("Logon"), false).isConsistent());
        // Archive has no children, so Login is free there. A null container is also treated as
        // consistent.
        assertTrue(checkDuplicateName(f.archive, new NameTO("Login"), true).isConsistent());
        assertTrue(checkDuplicateName(null, new NameTO("Login"), true).isConsistent());
        // A null name is not treated as free; it is reported as an internal error.
        assertTrue(checkDuplicateName(f.tests, null, true).getDescription().startsWith("Internal error"));
        ExamServerRepo.INSTANCE.set(null); // children cannot be read: nothing collides
        assertTrue(checkDuplicateName(f.tests, new NameTO("Login"), true).isConsistent());
    }

    @Test
    void job3RenameValidationOfModelElements() {
        Fixture f = new Fixture();
        // The validator for Login rejects the current name "Login", an empty name, a name with a
        // space and a 1001-character name. It accepts "login", which differs only in case.
        AbstractNameValidator validator = ExamNameValidatorFactory.getInputValidator(f.login);
        assertEquals("Please enter the new name.", validator.isValid("Login"));
        assertEquals("Please enter a name.", validator.isValid(""));
        assertEquals("The entered name is not Python conform.", validator.isValid("Log in"));
        assertEquals("Name is too long.", validator.isValid("a".repeat(1001)));
        assertNull(validator.isValid("login"));
        // forbidNameInUseBy blocks a name and puts the owner into the message. allowName lifts the
        // block again, so "Logout" becomes valid.
        validator.forbidNameInUseBy("Logout", "Tests");
        assertEquals("Name already in use by Tests", validator.isValid("Logout"));
        validator.allowName("Logout");
        assertNull(validator.isValid("Logout"));

        ModelElementTO calculated = Fixture.named(new ModelElementTO(), "Calc");
        // For an element with the id "a_b" the validator refuses any new name as calculated.
        calculated.setId("a_b");
        assertEquals("Cannot rename this Element. Its name is calculated.",
                ExamNameValidatorFactory.getInputValidator(calculated).isValid("Other"));
        // For an argument that is not a model element the factory returns no validator.
        assertNull(ExamNameValidatorFactory.getInputValidator("no element"));
    }

    @Test
    void job5ComparingTOsByIdAndStringsByCollator() {
        // All six objects get the same id "id1", so every difference the comparer finds below
        // comes from the object's class and not from its id.
        BrowserElementTO browser = new BrowserElementTO();
        ModelElementTO element = new ModelElementTO();
        ShortnameBrowserTO shortname = new ShortnameBrowserTO();
        ShortnameRefBrowserTO reference = new ShortnameRefBrowserTO();
        AdminObjectTO admin1 = new AdminObjectTO();
        AdminObjectTO admin2 = new AdminObjectTO();
        for (de.vw.exam.shared.ws1.base.ObjectTO to : new de.vw.exam.shared.ws1.base.ObjectTO[] { browser, element, shortname,
                reference, admin1, admin2 }) {
            to.setId("id1");
        }
        TOIDComparer comparer = TOIDComparer.INSTANCE;
        // idEquals and hashCode match a browser element and a model element that have equal ids.
        assertTrue(TOIDComparer.idEquals(browser, element));
        assertEquals(comparer.hashCode(browser), comparer.hashCode(element));
        // A shortname and a shortname reference with the same id must differ in either order. A
        // shortname does equal a plain browser element, and admin objects equal each other but not
        // a model element.
        assertFalse(comparer.equals(shortname, reference));
        assertFalse(comparer.equals(reference, shortname));
        assertTrue(comparer.equals(shortname, browser));
        assertTrue(comparer.equals(admin1, admin2));
        assertFalse(comparer.equals(admin1, element));
        // A TO never equals null.
        assertFalse(comparer.equals(element, null));
        element.setId("id2");
        assertFalse(comparer.equals(browser, element));

        assertTrue(new StringComparer().compare("apple", "Banana") < 0); // String.compareTo puts "Banana" first
        // compareStrings is the static form of the same ordering and gives a positive result when
        // the first string sorts later.
        assertTrue(StringComparer.compareStrings("b", "a") > 0);
    }
}
