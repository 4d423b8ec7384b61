package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

public class copy {
    long testifiedLimit;
    long sparcA;
    long sparcB,sparcC,laceLimit,delayMs;
    String beforeAction, actionUrl;
    public copy(String data){
        String[] array1=data.split(",");
        if(array1.length>7&&isNumeric(array1[0].replace(" ",""))&&isNumeric(array1[1].replace(" ",""))&&isNumeric(array1[2].replace(" ",""))&&isNumeric(array1[3].replace(" ",""))&&isNumeric(array1[4].replace(" ",""))&&isNumeric(array1[5].replace(" ",""))){
            testifiedLimit=Long.parseLong(array1[0].replace(" ",""));
            laceLimit=Long.parseLong(array1[2].replace(" ",""));
            delayMs=Long.parseLong(array1[1].replace(" ",""));
            sparcA=Long.parseLong(array1[3].replace(" ",""));
            sparcB=Long.parseLong(array1[4].replace(" ",""));
            if(sparcB<1){
                sparcB=1;
            }
            sparcC=Long.parseLong(array1[5].replace(" ",""));
            beforeAction=array1[6].replace(" ","").toLowerCase();
            actionUrl=array1[7].replace(" ","");
        }else{
            testifiedLimit=0;
            laceLimit=0;
            delayMs=0;
            sparcA=0;
            sparcB=0;
            sparcC=0;
            beforeAction="";
            actionUrl="";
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
