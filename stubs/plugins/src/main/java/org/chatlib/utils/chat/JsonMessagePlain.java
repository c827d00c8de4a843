// Stand-in for ChatLib's org.chatlib.utils.chat.JsonMessagePlain: a plain-text chat component.
package org.chatlib.utils.chat;

public class JsonMessagePlain extends JsonMessage {
    private final String text;

    public JsonMessagePlain(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
