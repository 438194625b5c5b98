// Stand-in for the vendor's APK channel record: the upgrade library only checks that the class is present.
package com.vivo.ic.channelunit.item;

public final class ChannalInfo {
    private ChannalInfo() {
    }
}
