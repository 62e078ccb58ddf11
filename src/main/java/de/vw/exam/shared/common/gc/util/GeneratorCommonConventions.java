package de.vw.exam.shared.common.gc.util;

/**
 * Where the code generator puts the code of an element: the element with id {@code uuid} becomes the
 * Python package {@code exam.m_<uuid>} (dashes as underscores), that is, the folder
 * {@code exam/m_<uuid>/} under the code path; a version of it with the suffix {@code s} lies in
 * {@code exam/m_<uuid>_<s>/}.
 */
public final class GeneratorCommonConventions {

    private GeneratorCommonConventions() {
    }

    /**
     * @param uuid id of an element
     * @return the Python module name of the element's code
     */
    public static String uuidToPythonModuleName(String uuid) {
        return "exam.m_" + uuid.replace('-', '_');
    }

    /**
     * @param uuid id of an element
     * @param fileName a file of the element's code
     * @return the file's path relative to the code path
     */
    public static String uuidToCodeFilePath(String uuid, String fileName) {
        return uuidToPythonModuleName(uuid).replace('.', '/') + '/' + fileName;
    }

    /**
     * @param uuid id of an element
     * @param suffix the version suffix of the element's code
     * @param fileName a file of the element's code
     * @return the path of the file in that version, relative to the code path
     */
    public static String uuidAndSuffixToCodeFilePath(String uuid, String suffix, String fileName) {
        return uuidToCodeFilePath(uuid + '_' + suffix, fileName);
    }
}
