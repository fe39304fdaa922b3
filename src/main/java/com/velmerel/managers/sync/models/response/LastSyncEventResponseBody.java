package com.velmerel.managers.sync.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * Esta clase es para mapear la respuesta de la llamada al obtener el último id de evento
 */
public final class LastSyncEventResponseBody {

    @SerializedName("code")
    private final int code;

    @SerializedName("last_event")
    private final long lastEvent;

    public LastSyncEventResponseBody(int code, long lastEvent) {
        this.code = code;
        this.lastEvent = lastEvent;
    }

    /**
     * Only the event id is exposed; code is stored without any getter here.
     */
    public final long getLastEvent() {
        return lastEvent;
    }

}
