// Stand-in for the vendor's APK channel reader: the upgrade library only checks that the class is present.
package com.vivo.ic.channelreader;

public final class ChannelReaderUtil {
    private ChannelReaderUtil() {
    }
}
