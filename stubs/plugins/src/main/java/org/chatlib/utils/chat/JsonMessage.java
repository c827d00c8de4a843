// Stand-in for ChatLib's org.chatlib.utils.chat.JsonMessage: a chat component with hover and click events.
package org.chatlib.utils.chat;

import org.chatlib.utils.chat.handlers.JsonMessageClickEvent;
import org.chatlib.utils.chat.handlers.JsonMessageHoverEvent;

public abstract class JsonMessage {
    private JsonMessageHoverEvent hoverEvent;
    private JsonMessageClickEvent clickEvent;

    /** The component's text, colour codes included. */
    public abstract String getText();

    public JsonMessageHoverEvent getHoverEvent() {
        return hoverEvent;
    }

    public void setHoverEvent(JsonMessageHoverEvent hoverEvent) {
        this.hoverEvent = hoverEvent;
    }

    public JsonMessageClickEvent getClickEvent() {
        return clickEvent;
    }

    public void setClickEvent(JsonMessageClickEvent clickEvent) {
        this.clickEvent = clickEvent;
    }
}
