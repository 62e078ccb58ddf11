/*
 * Checks that Debug hands out the breakpoint factory the test bundle contributes, and that
 * VersionedPathResolver maps an element id to its versioned code path. The second test writes two
 * kinds of files into a temporary code directory: a configuration's version picker list and each
 * picker's module name dictionary. It then resolves paths from them.
 */
package de.vw.exam.client.common.core.tests;

import static de.vw.exam.shared.common.gc.util.GeneratorCommonConventions.uuidToCodeFilePath;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.vw.exam.client.common.core.debug.Debug;
import de.vw.exam.client.common.core.debug.DummyBreakpointFactory;

import de.vw.exam.client.common.core.debug.VersionedPathResolver;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 17 and 18: the breakpoint factory, versioned code paths. */
class DebugTest {

    /** The factory that this test bundle contributes (plugin.xml). */
    public static class TestBreakpointFactory extends DummyBreakpointFactory {
    }

    @Test
    void job17BreakpointFactoryIsTheContributedOne() {
        // Two calls return the same instance, so the factory is created once and kept.
        assertInstanceOf(TestBreakpointFactory.class, Debug.getBreakpointFactory());
        assertSame(Debug.getBreakpointFactory(), Debug.getBreakpointFactory());
    }

    /**
     * Writes content to relPath below the code directory, creating any missing parent directories
     * first so that nested relative paths can be written.
     */
    private static void write(Path codePath, String relPath, String content) throws Exception {
        Path file = codePath.resolve(relPath);
        Files.createDirectories(file.getParent());
        Files.writeString(file, content);
    }

    @Test
    void job18VersionedPathOfAnAttachmentFile(@TempDir Path dir) throws Exception {
        // The picker list has a comment line and a blank line before the two picker ids. Each
        // picker then gets a dictionary that maps a module name pattern to a version.
        write(dir, uuidToCodeFilePath("cfg-1", "VersionPickerList.txt"), "# pickers\n\npick-1\npick-2\n");
        write(dir, uuidToCodeFilePath("pick-1", "modulenameDict.py"), "{\n 'exam\\.m_other': 'v1',\n}\n");
        write(dir, uuidToCodeFilePath("pick-2", "modulenameDict.py"), "{\n 'exam\\.m_elem_1': 'v2',\n}\n");
        VersionedPathResolver resolver = new VersionedPathResolver(dir.toString(), "cfg-1");
        // elem-1 matches the pattern in pick-2's dictionary with version v2, so the folder becomes
        // m_elem_1_v2 ahead of the file name. elem-2 appears in neither dictionary and resolves to
        // null.
        assertEquals("exam/m_elem_1_v2/code.py", resolver.getVersionedPath("elem-1", "code.py"));
        assertNull(resolver.getVersionedPath("elem-2", "code.py"));
        // A configuration without a picker list fails when the resolver is constructed, not later
        // on lookup.
        assertThrows(FileNotFoundException.class, () -> new VersionedPathResolver(dir.toString(), "cfg-2"));
    }
}
