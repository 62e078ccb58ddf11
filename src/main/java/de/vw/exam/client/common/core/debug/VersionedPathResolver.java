/*
 * Resolves the versioned code file path of an attachment belonging to a model element. The
 * constructor reads a list of version picker UUIDs from VersionPickerList.txt under the code path.
 * getVersionedPath then consults each picker's modulenameDict.py in list order and takes the first
 * version suffix found for the element's module name. Each picker's mapping is loaded when first
 * needed and then cached. A missing file surfaces as FileNotFoundException and any other read
 * error as a RuntimeException.
 */
package de.vw.exam.client.common.core.debug;

import de.vw.exam.shared.common.gc.util.GeneratorCommonConventions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VersionedPathResolver {

    private String uuidVersionConfig;
    private List<String> versionPickerUuids;
    private String codepath;
    /**
     * Parsed modulenameDict.py mappings keyed by picker UUID. getVersionedPath fills this lazily,
     * so each picker's file is parsed once it succeeds and is reused afterwards.
     */
    private Map<String, Map<String, String>> versionMapping = new HashMap<>();

    public VersionedPathResolver(String codepath, String uuidVersionConfig) throws FileNotFoundException {
        this.codepath = codepath;
        this.uuidVersionConfig = uuidVersionConfig;
        initVersionPickerList();

    }

    private void initVersionPickerList() throws FileNotFoundException {
        // The picker list sits at the conventional code file path for the config UUID, resolved
        // relative to codepath.
        String pickerListRelPath = GeneratorCommonConventions.uuidToCodeFilePath(uuidVersionConfig, "VersionPickerList.txt");
        File sysCfgFile = new File(codepath, pickerListRelPath);

        versionPickerUuids = readUuidListFile(sysCfgFile);
    }

    /**
     * Keeps every line that is not blank and does not start with '#', in file order and untrimmed.
     * A line with spaces before '#' is kept.
     */
    public static List<String> readUuidListFile(File fileToParse) throws FileNotFoundException {
        List<String> result = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(fileToParse))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    // empty line
                    continue;
                } else if (line.startsWith("#")) {
                    // just read a comment
                    continue;
                }
                result.add(line);
            }
        } catch (FileNotFoundException e) {
            // rethrow this exception...
            throw e;
        } catch (IOException e1) {
            // FileNotFoundException passes through unchanged because its catch comes first. Any
            // other read error becomes an unchecked exception naming the file.
            throw new RuntimeException("Error reading file " + fileToParse.getAbsolutePath(), e1);
        }
        return result;
    }

    public String getVersionedPath(String uuidElement, String attachmentFileName) throws FileNotFoundException {
        String moduleName = GeneratorCommonConventions.uuidToPythonModuleName(uuidElement);
        // Escapes the dots, so a.b becomes a\.b. Only dictionary keys written in that escaped form
        // will match.
        moduleName = moduleName.replace(".", "\\.");
        String foundSuffix = null;
        Iterator<String> iterator = this.versionPickerUuids.iterator();
        // Stops at the first picker whose mapping contains the module, so entries earlier in the
        // picker list take precedence.
        while (iterator.hasNext() && foundSuffix == null) {
            String pickerUuid = iterator.next();
            Map<String, String> pickerVersionMap = this.versionMapping.get(pickerUuid);
            if (pickerVersionMap == null) {
                String moduleDictRelPath = GeneratorCommonConventions.uuidToCodeFilePath(pickerUuid, "modulenameDict.py");
                File moduleDictFile = new File(codepath, moduleDictRelPath);
                pickerVersionMap = readMappingFile(moduleDictFile);
                this.versionMapping.put(pickerUuid, pickerVersionMap);
            }
            foundSuffix = pickerVersionMap.get(moduleName);
        }
        if (foundSuffix != null) {
            return GeneratorCommonConventions.uuidAndSuffixToCodeFilePath(uuidElement, foundSuffix, attachmentFileName);
        }
        // No picker maps the module; this includes the case of an empty picker list.
        return null;
    }

    private static Map<String, String> readMappingFile(File moduleDictFile) throws FileNotFoundException {
        Map<String, String> pickerVersionMap = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(moduleDictFile))) {
            String line = reader.readLine();
            while (line != null) {
                // entries look like 'key': 'value', quoted with single quotes
                String[] parts = line.split("'");
                // Splitting 'a\.b': 'v2', on single quotes gives "", a\.b, ": ", v2 and "," which
                // is five parts, with the key at index 1 and the value at index 3. Lines with any
                // other count are skipped.
                if (parts.length == 5) {
                    pickerVersionMap.put(parts[1], parts[3]);
                }
                line = reader.readLine();
            }
        } catch (FileNotFoundException e) {
            // rethrow
            throw e;
        } catch (IOException e) {
            throw new RuntimeException("Error reading file " + moduleDictFile.getAbsolutePath(), e);
        }
        return pickerVersionMap;
    }

    public String getCodepath() {
        return codepath;
    }
}
