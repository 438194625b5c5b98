package com.vivo.upgrade.library.data;

/**
 * Gives the country the app runs in, where the app knows it better than the system.
 */
public interface ICountryCode {
    String getCountryCode();
}
