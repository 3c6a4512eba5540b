/*
 * Stand-in for the Midarel beacon SDK's EnergySavingMode, which no registry serves. This stand-in reads
 * no beacon settings, so the only value is UNKNOWN (BaseSettings' default; it parcels the ordinal).
 */
package com.midarel.beacon.kit.constants;

public enum EnergySavingMode {
    UNKNOWN
}
