package com.vivo.upgrade.library.provider;

/**
 * Shares downloaded packages with the system installer as content URIs (authority
 * <package>.upgrade, paths in res/xml/upgrade_file_paths.xml).
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
