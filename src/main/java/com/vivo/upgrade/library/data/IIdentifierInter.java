package com.vivo.upgrade.library.data;

/**
 * The device identifiers the check request carries, for the server's signature checks.
 */
public interface IIdentifierInter {
    String getVaid();

    String getGuid();

    String getGaid();

    boolean getGaidLimited();

    String getSn();

    String getImei();
}
