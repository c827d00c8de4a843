// Stand-in for ChatLib's org.chatlib.utils.chat.handlers.JsonMessageClickEvent: what a click does.
package org.chatlib.utils.chat.handlers;

public class JsonMessageClickEvent {
    public enum ClickAction { run_command, suggest_command }

    private final ClickAction action;
    private final String value;

    public JsonMessageClickEvent(ClickAction action, String value) {
        this.action = action;
        this.value = value;
    }

    public ClickAction getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }
}
