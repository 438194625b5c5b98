// Stand-in for the app store's install service (com.vivo.appstore) parcel type ApkInfo: the upgrade library only checks that the class is present.
package com.vivo.appstore.installserver;

public final class ApkInfo {
    private ApkInfo() {
    }
}
