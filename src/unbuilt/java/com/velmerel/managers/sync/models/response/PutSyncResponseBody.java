package com.velmerel.managers.sync.models.response;

import L6.c_2;

/**
 * Esta clase es para mapear la respuesta de la llamada PUT de sincronización
 */
public final class PutSyncResponseBody {

    @c_2("code")
    private final int code;

    @c_2("message")
    private final String message;

    @c_2("last_event")
    private final Long lastEvent;

    public PutSyncResponseBody(int code, String message, Long lastEvent) {
        this.code = code;
        this.message = message;
        this.lastEvent = lastEvent;
    }

    /**
     * Boxed Long may be null, unlike the primitive in LastSyncEventResponseBody; check before
     * unboxing to long.
     */
    public final Long getLastEvent() {
        return lastEvent;
    }

}
