package com.vivo.upgrade.library.data;

/**
 * The default identifiers: an app that has none to give sends empty values. Apps override the
 * getters they can fill.
 */
public class Identifier implements IIdentifierInter {
    @Override
    public String getVaid() {
        return "";
    }

    @Override
    public String getGuid() {
        return "";
    }

    @Override
    public String getGaid() {
        return "";
    }

    @Override
    public boolean getGaidLimited() {
        return false;
    }

    @Override
    public String getSn() {
        return "";
    }

    @Override
    public String getImei() {
        return "";
    }
}
