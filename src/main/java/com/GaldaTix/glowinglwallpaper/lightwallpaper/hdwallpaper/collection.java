/*
 * Plain data holder that Gson fills from the JSON stored under the "rage" preference; the staying
 * fields hold comma-separated ad settings strings that copy parses, and keys absent from the JSON
 * stay null or 0.
 */
package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

/**
 * Settings object filled by Gson; field names match the JSON keys.
 */
public class collection {
    public String augustine;
    public long browsers;
    public long canine;
    public String cardboard;
    public long jasamit;
    public long madhusudan;
    public long peugeot;
    public String policing;
    public String sooner;
    public String staying11;
    public String staying12;
    public String staying21;
    public String staying22;
    public String staying31;
    public String staying32;
    public String staying41;
    public String staying42;
}
