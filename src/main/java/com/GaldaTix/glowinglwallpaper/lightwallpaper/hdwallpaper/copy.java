/*
 * Parses one comma-separated ad settings string into limits, a delay, a network name and an ad
 * unit id; every field is zero or empty when the string is malformed.
 */
package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

public class copy {
    long showLimit;
    long startAfterAdRequest;
    long freqAfterAdRequest,maxDailyAmount,clickLimit,delayMs;
    String network, adUnitId;
    public copy(String data){
        String[] fields=data.split(",");
        // Needs at least eight fields with the first six numeric once spaces are removed, and
        // extra fields are ignored. The field order is show limit, delay, click limit, start,
        // frequency, daily max, network, unit id, so "3,500,2,0,4,10,Net,u1" gives delayMs 500,
        // clickLimit 2 and network "net".
        if(fields.length>7&&isNumeric(fields[0].replace(" ",""))&&isNumeric(fields[1].replace(" ",""))&&isNumeric(fields[2].replace(" ",""))&&isNumeric(fields[3].replace(" ",""))&&isNumeric(fields[4].replace(" ",""))&&isNumeric(fields[5].replace(" ",""))){
            showLimit=Long.parseLong(fields[0].replace(" ",""));
            clickLimit=Long.parseLong(fields[2].replace(" ",""));
            delayMs=Long.parseLong(fields[1].replace(" ",""));
            startAfterAdRequest=Long.parseLong(fields[3].replace(" ",""));
            freqAfterAdRequest=Long.parseLong(fields[4].replace(" ",""));
            // Raises a parsed frequency of 0 or below to 1; the fallback branch leaves it at 0.
            if(freqAfterAdRequest<1){
                freqAfterAdRequest=1;
            }
            maxDailyAmount=Long.parseLong(fields[5].replace(" ",""));
            network=fields[6].replace(" ","").toLowerCase();
            adUnitId=fields[7].replace(" ","");
        }else{
            showLimit=0;
            clickLimit=0;
            delayMs=0;
            startAfterAdRequest=0;
            freqAfterAdRequest=0;
            maxDailyAmount=0;
            network="";
            adUnitId="";
        }
    }
    public boolean isNumeric(String str)
    {
        try
        {
            Long.parseLong(str);
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }
}
