package com.quadenor.tdf_language;

/**
 * Told when the language data finished loading, with the path of the loaded file.
 */
public interface ILanguageNotification {
    void languageSourcesLoadComplete(String filePath);
}
