// Stand-in for Minecraft's MutableComponent: only what veltatix calls, not the real one.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** A literal text or a translation key with arguments, then its appended siblings. */
public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_7220_(Component sibling) { // append
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String literal) { // append(String)
        return m_7220_(Component.m_237113_(literal));
    }

    /**
     * Here every format, colour or not, replaces the whole style and becomes its colour. The
     * game's applyFormat merges formats such as bold into the style and sets the colour only for
     * colour formats.
     */
    public MutableComponent m_130940_(ChatFormatting format) { // withStyle
        style = style.apply(format);
        return this;
    }

    /** Host: the style (colour and formats) given by withStyle. */
    public Style getStyle() {
        return style;
    }

    @Override
    public MutableComponent m_6881_() { // copy
        MutableComponent c = new MutableComponent(text, key, args);
        c.siblings.addAll(siblings);
        c.style = style;
        return c;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : translate());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    /**
     * An argument index past the end gives an empty string here, where the game shows the
     * untranslated pattern instead.
     */
    private String translate() {
        String pattern = Language.getInstance().getOrDefault(key);
        Matcher m = ARG.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep = "%";
            if (m.group(2).equals("s")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object a = i < args.length ? args[i] : "";
                rep = a instanceof Component c ? c.getString() : String.valueOf(a);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Host: the component as JSON (text or translate+with, color, extra), as sent over the network. */
    public static String toJson(Component c) {
        return ((MutableComponent) c).json().toString();
    }

    /** Host: the component back from toJson. */
    public static MutableComponent fromJson(String json) {
        return read(JsonParser.parseString(json));
    }

    private JsonObject json() {
        JsonObject o = new JsonObject();
        if (key == null) {
            o.addProperty("text", text);
        } else {
            o.addProperty("translate", key);
            JsonArray with = new JsonArray();
            for (Object a : args) with.add(a instanceof MutableComponent m ? m.json() : new JsonPrimitive(String.valueOf(a)));
            o.add("with", with);
        }
        // The colour is written as the enum name, such as RED, where the game writes the lowercase
        // name, such as red.
        if (style.getColor() != null) o.addProperty("color", style.getColor().name());
        JsonArray extra = new JsonArray();
        for (Component s : siblings) extra.add(((MutableComponent) s).json());
        if (!extra.isEmpty()) o.add("extra", extra);
        return o;
    }

    /**
     * Only JSON objects with a "with" array when translated are read here. The game also reads
     * plain strings and arrays, and allows "with" to be absent.
     */
    private static MutableComponent read(JsonElement j) {
        JsonObject o = j.getAsJsonObject();
        MutableComponent c;
        if (o.has("translate")) {
            JsonArray with = o.getAsJsonArray("with");
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++)
                args[i] = with.get(i).isJsonPrimitive() ? with.get(i).getAsString() : read(with.get(i));
            c = new MutableComponent(null, o.get("translate").getAsString(), args);
        } else {
            c = Component.m_237113_(o.get("text").getAsString());
        }
        if (o.has("color")) c.m_130940_(ChatFormatting.valueOf(o.get("color").getAsString()));
        if (o.has("extra")) o.getAsJsonArray("extra").forEach(e -> c.m_7220_(read(e)));
        return c;
    }

    /**
     * The game's toString shows the contents, style and siblings, not the plain text.
     */
    @Override
    public String toString() {
        return getString();
    }
}
