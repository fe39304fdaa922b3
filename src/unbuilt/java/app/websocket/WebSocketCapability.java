/*
 * Single shared e_2 instance with a private constructor; toString returns a fixed name.
 */
package app.websocket;

import lt.e_2;

public final class WebSocketCapability implements e_2 {
    public static final WebSocketCapability INSTANCE = new WebSocketCapability();

    private WebSocketCapability() {
    }

    @Override
    public String toString() {
        return "WebSocketCapability";
    }
}
