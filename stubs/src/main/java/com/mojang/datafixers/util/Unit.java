// Stand-in for DataFixerUpper's Unit: a value carrying no data.
package com.mojang.datafixers.util;

public enum Unit { INSTANCE }
