// Stand-in for AE2's Setting: a named setting with its list of possible values.
package appeng.api.config;

import java.util.List;

public record Setting<T>(String getName, List<T> getValues) {
}
