package com.vivo.upgrade.library.common;

/**
 * A patch package could not be turned into the full APK.
 */
public class PatchException extends RuntimeException {
}
