// Stand-in for the phone ROM's device identifier service: gives this device one random GUID, kept for the life of the process.
package com.vivo.identifier;

import android.content.Context;

import java.util.UUID;

public final class IdentifierManager {
    private static final String GUID = UUID.randomUUID().toString();

    private IdentifierManager() {
    }

    public static String getGUID(Context context) {
        return GUID;
    }
}
