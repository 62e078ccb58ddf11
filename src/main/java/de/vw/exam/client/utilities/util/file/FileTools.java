package de.vw.exam.client.utilities.util.file;

import java.io.File;

/**
 * File name helpers.
 */
public final class FileTools {

    private FileTools() {
    }

    /**
     * @param path a file path
     * @return the extension of the file name without the dot, or "" if it has none
     */
    public static String getFileExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * @param fileType a file type, with or without leading dot
     * @param lowerCase whether to write the type in lower case
     * @return the type as extension with leading dot (".rtf"), or "" if there is no type
     */
    public static String formatFileExtension(String fileType, boolean lowerCase) {
        if (fileType == null || fileType.isBlank()) {
            return "";
        }
        String type = fileType.trim();
        if (lowerCase) {
            type = type.toLowerCase();
        }
        return type.startsWith(".") ? type : '.' + type;
    }
}
