// Stand-in for Minecraft's FormattedCharSequence: a line of styled text runs, as drawn by the font.
package net.minecraft.util;

import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    record Run(String text, Style style) {
    }

    List<Run> runs();

    default String asString() { return runs().stream().map(Run::text).collect(Collectors.joining()); }

    static FormattedCharSequence forward(String text, Style style) {
        List<Run> runs = List.of(new Run(text, style));
        return () -> runs;
    }
}
