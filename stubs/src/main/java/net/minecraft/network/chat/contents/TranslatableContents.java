// Stand-in for Minecraft's TranslatableContents: a lang key with %s / %n$s arguments.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public final class TranslatableContents implements ComponentContents {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() { return key; }

    @Override public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        String format = Language.getInstance().getOrDefault(key, key);
        Matcher m = ARG.matcher(format);
        int pos = 0, next = 0;
        Optional<T> r;
        while (m.find()) {
            if ((r = consumer.accept(style, format.substring(pos, m.start()))).isPresent()) return r;
            // An out-of-range index or a letter other than s is accepted here, but Minecraft
            // rejects such a format and shows it raw.
            int i = m.group(2).equals("%") ? -1 : m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            r = i < 0 ? consumer.accept(style, "%") : i >= args.length ? consumer.accept(style, m.group())
                    : args[i] instanceof Component c ? c.visit(consumer, style) : consumer.accept(style, String.valueOf(args[i]));
            if (r.isPresent()) return r;
            pos = m.end();
        }
        return consumer.accept(style, format.substring(pos));
    }

    @Override public boolean equals(Object o) { return o instanceof TranslatableContents t && t.key.equals(key) && Arrays.equals(t.args, args); }

    @Override public int hashCode() { return key.hashCode() * 31 + Arrays.hashCode(args); }
}
