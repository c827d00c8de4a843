// Stand-in for ChatLib's org.chatlib.utils.chat.handlers.JsonMessageHoverEvent: text shown on hover.
package org.chatlib.utils.chat.handlers;

public class JsonMessageHoverEvent {
    public enum HoverAction { show_text }

    private final HoverAction action;
    private final String value;

    public JsonMessageHoverEvent(HoverAction action, String value) {
        this.action = action;
        this.value = value;
    }

    /** Lines joined with line breaks. */
    public JsonMessageHoverEvent(HoverAction action, String[] lines) {
        this(action, String.join("\n", lines));
    }

    public HoverAction getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }
}
