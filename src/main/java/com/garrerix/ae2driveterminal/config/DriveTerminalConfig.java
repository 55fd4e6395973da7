/*
 * Declares the mod's settings as two NeoForge config specs: shared gameplay rules on the common
 * builder, and per-player display options on the client builder. Each value is created with its
 * key, default and allowed range in static field initializers, and then both builders are turned
 * into specs. Static getters read the current loaded value. Three client toggles also have setters
 * that change the value and save the client spec straight away.
 */
package com.garrerix.ae2driveterminal.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class DriveTerminalConfig {
    /**
     * Every value defined on this builder becomes part of COMMON_SPEC, while CLIENT_BUILDER feeds
     * CLIENT_SPEC.
     */
    private static final ModConfigSpec.Builder COMMON_BUILDER = new ModConfigSpec.Builder();
    private static final ModConfigSpec.Builder CLIENT_BUILDER = new ModConfigSpec.Builder();

    /**
     * Allowed from 1 to 120 ticks; at Minecraft's 20 ticks per second, the default of 10 gives a
     * snapshot every half second.
     */
    private static final ModConfigSpec.IntValue REFRESH_INTERVAL_TICKS = COMMON_BUILDER
            .comment("Ticks between Drive Terminal grid snapshots. Lower values update sooner but cost more server work.")
            .defineInRange("terminal.refresh_interval_ticks", 10, 1, 120);

    /**
     * Allowed from 1 to 256 blocks, with a default of 40.
     */
    private static final ModConfigSpec.IntValue MAX_HIGHLIGHT_DISTANCE = COMMON_BUILDER
            .comment("Maximum same-dimension distance at which a drive can be located and highlighted.")
            .defineInRange("terminal.max_highlight_distance", 40, 1, 256);

    private static final ModConfigSpec.BooleanValue ALLOW_CELL_ACCESS = COMMON_BUILDER
            .comment("Allow inserting and extracting storage cells through the Drive Terminal.")
            .define("terminal.allow_cell_access", true);

    private static final ModConfigSpec.BooleanValue ALLOW_PRIORITY_EDITING = COMMON_BUILDER
            .comment("Allow changing ME Drive priorities through the Drive Terminal.")
            .define("terminal.allow_priority_editing", true);

    /**
     * Each +/- button press changes a priority by this amount, from 1 to 1,000,000.
     */
    private static final ModConfigSpec.IntValue PRIORITY_STEP = COMMON_BUILDER
            .comment("Priority increment used by the +/- buttons in the Drive Terminal.")
            .defineInRange("terminal.priority_step", 1, 1, 1_000_000);

    private static final ModConfigSpec.BooleanValue ALLOW_LOCATION_HIGHLIGHT = COMMON_BUILDER
            .comment("Allow the double-click drive locator feature.")
            .define("terminal.allow_location_highlight", true);

    private static final ModConfigSpec.BooleanValue SHOW_CAPACITY_BARS = CLIENT_BUILDER
            .comment("Show byte and type usage bars below each drive-cell slot.")
            .define("display.show_capacity_bars", true);

    private static final ModConfigSpec.BooleanValue SHOW_TYPE_BAR = CLIENT_BUILDER
            .comment("Show the type-capacity bar as the second capacity bar.")
            .define("display.show_type_capacity_bar", true);

    private static final ModConfigSpec.BooleanValue SHOW_EXTENDED_DRIVES = CLIENT_BUILDER
            .comment("Show compatible extended ME Drives in the Drive Terminal.")
            .define("display.show_extended_drives", true);

    private static final ModConfigSpec.BooleanValue SHOW_OTHER_DIMENSIONS = CLIENT_BUILDER
            .comment("Show drives in dimensions other than the player's current dimension.")
            .define("display.show_other_dimensions", true);

    private static final ModConfigSpec.BooleanValue SHOW_FILL_LEVEL_BORDER = CLIENT_BUILDER
            .comment("Show a fill-level-colored border around occupied drive cell slots.")
            .define("display.show_fill_level_border", false);

    /**
     * Stored in whole seconds from 1 to 60, and turned into milliseconds by
     * highlightDurationMillis.
     */
    private static final ModConfigSpec.IntValue HIGHLIGHT_DURATION_SECONDS = CLIENT_BUILDER
            .comment("How long an approved nearby-drive outline remains visible.")
            .defineInRange("display.highlight_duration_seconds", 10, 1, 60);

    private static final ModConfigSpec.IntValue HIGHLIGHT_BLINK_MILLIS = CLIENT_BUILDER
            .comment("Blink interval of the nearby-drive outline, in milliseconds.")
            .defineInRange("display.highlight_blink_millis", 250, 50, 1_000);

    /**
     * Limited to 24 bits (0 to 0xFFFFFF), so there is no alpha channel.
     */
    private static final ModConfigSpec.IntValue HIGHLIGHT_RGB = CLIENT_BUILDER
            .comment("RGB colour of nearby-drive outlines, as a decimal value (default 0xFF2020).")
            .defineInRange("display.highlight_rgb", 0xFF2020, 0, 0xFFFFFF);

    /**
     * Static initializers run in text order, so these build calls must stay below every define
     * call; any value defined after build would not be part of the spec.
     */
    public static final ModConfigSpec COMMON_SPEC = COMMON_BUILDER.build();
    public static final ModConfigSpec CLIENT_SPEC = CLIENT_BUILDER.build();

    private DriveTerminalConfig() {
    }

    public static int refreshIntervalTicks() {
        return REFRESH_INTERVAL_TICKS.get();
    }

    public static int maxHighlightDistance() {
        return MAX_HIGHLIGHT_DISTANCE.get();
    }

    public static boolean allowCellAccess() {
        return ALLOW_CELL_ACCESS.get();
    }

    public static boolean allowPriorityEditing() {
        return ALLOW_PRIORITY_EDITING.get();
    }

    public static int priorityStep() {
        return PRIORITY_STEP.get();
    }

    public static boolean allowLocationHighlight() {
        return ALLOW_LOCATION_HIGHLIGHT.get();
    }

    public static boolean showCapacityBars() {
        return SHOW_CAPACITY_BARS.get();
    }

    public static boolean showTypeBar() {
        return SHOW_TYPE_BAR.get();
    }

    public static boolean showExtendedDrives() {
        return SHOW_EXTENDED_DRIVES.get();
    }

    /**
     * Saving right after set writes the toggle to the client config file, so a change made from
     * the terminal screen is kept on disk.
     */
    public static void setShowExtendedDrives(boolean value) {
        SHOW_EXTENDED_DRIVES.set(value);
        CLIENT_SPEC.save();
    }

    public static boolean showOtherDimensions() {
        return SHOW_OTHER_DIMENSIONS.get();
    }

    public static void setShowOtherDimensions(boolean value) {
        SHOW_OTHER_DIMENSIONS.set(value);
        CLIENT_SPEC.save();
    }

    public static boolean showFillLevelBorder() {
        return SHOW_FILL_LEVEL_BORDER.get();
    }

    public static void setShowFillLevelBorder(boolean value) {
        SHOW_FILL_LEVEL_BORDER.set(value);
        CLIENT_SPEC.save();
    }

    /**
     * Multiplying by the long literal 1_000L makes the result a long, so the default of 10 seconds
     * gives 10,000 ms.
     */
    public static long highlightDurationMillis() {
        return HIGHLIGHT_DURATION_SECONDS.get() * 1_000L;
    }

    /**
     * The stored int, from 50 to 1,000, is widened to long to match highlightDurationMillis.
     */
    public static long highlightBlinkMillis() {
        return HIGHLIGHT_BLINK_MILLIS.get();
    }

    /**
     * Packed as 0xRRGGBB; for example, the default 0xFF2020 has red 0xFF and green and blue 0x20.
     */
    public static int highlightRgb() {
        return HIGHLIGHT_RGB.get();
    }
}
