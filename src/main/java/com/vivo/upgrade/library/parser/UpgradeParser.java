package com.vivo.upgrade.library.parser;

/**
 * Turns the body of the server's check answer into an UpgradeInfo.
 */
public interface UpgradeParser {
    Object parseUpgradeInfo(String data);
}
