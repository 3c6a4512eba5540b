/*
 * Stand-in for the Umeng share SDK's Config, which no registry serves: its global switches.
 */
package com.umeng.socialize;

public class Config {
    /** Whether a share carries the user's location; this stand-in never adds one. */
    public static boolean ShareLocation;
}
