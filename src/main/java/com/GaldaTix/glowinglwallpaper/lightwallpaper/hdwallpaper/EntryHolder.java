/*
 * Holds an entries value of type collection alongside a long timestamp.
 */
package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

public class EntryHolder {
    public collection entries;
    public long timestamp;
}
