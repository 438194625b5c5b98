// Stand-in for the phone's analytics SDK proxy: singleEvent writes each event to the log instead of uploading it.
package com.vivo.vcode.transbaseproxy;

import android.util.Log;

import java.util.Map;

public final class EventTransferProxy {
    private EventTransferProxy() {
    }

    public static void singleEvent(String moduleId, String eventId, long startTime, long duration, Map<String, String> params) {
        Log.i("EventTransferProxy", "event module=" + moduleId + " id=" + eventId + " time=" + startTime
                + " duration=" + duration + " params=" + params);
    }
}
