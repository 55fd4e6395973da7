// Stand-in for AE2's ScreenStyle: text, widget and slot-group positions read from assets/ae2/screens/*.json; unknown ids are errors.
package appeng.client.gui.style;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ScreenStyle {
    public record Position(int left, int top, int width, int height) {}
    public record SlotPosition(int left, int bottom) {}

    private final String path;
    private final Map<String, Position> text = new HashMap<>(), widgets = new HashMap<>();
    private final Map<String, SlotPosition> slots = new HashMap<>();
    public final String background;

    /**
     * Reads only text, widgets, background and slots, and ignores an includes list, which AE2
     * merges in from other style files.
     */
    private ScreenStyle(String path, JsonObject json) {
        this.path = path;
        read(json.getAsJsonObject("text"), text);
        read(json.getAsJsonObject("widgets"), widgets);
        background = json.has("background") ? json.get("background").getAsString() : null;
        if (json.has("slots")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("slots").entrySet()) {
                JsonObject p = e.getValue().getAsJsonObject();
                // Only left and bottom are read, while AE2 slot positions also take top and right
                // anchors and grid layouts.
                slots.put(e.getKey(), new SlotPosition(i(p, "left"), i(p, "bottom")));
            }
        }
    }

    private static void read(JsonObject o, Map<String, Position> into) {
        if (o == null) return;
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            into.put(e.getKey(), new Position(i(p, "left"), i(p, "top"), i(p, "width"), i(p, "height")));
        }
    }

    private static int i(JsonObject o, String key) { return o.has(key) ? o.get(key).getAsInt() : 0; }

    public static ScreenStyle load(String path) {
        String resource = "assets/ae2" + path;
        try (InputStream in = ScreenStyle.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("Missing screen style " + resource);
            return new ScreenStyle(path, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) { throw new IllegalStateException("Cannot read screen style " + resource, e); }
    }

    public boolean hasText(String id) { return text.containsKey(id); }
    public SlotPosition getSlots(String semantic) { return slots.get(semantic); }
    public Position getText(String id) { return get(text, "text", id); }
    public Position getWidget(String id) { return get(widgets, "widget", id); }

    private Position get(Map<String, Position> map, String kind, String id) {
        Position p = map.get(id);
        if (p == null) throw new IllegalStateException("Screen style " + path + " declares no " + kind + " '" + id + "'");
        return p;
    }
}
