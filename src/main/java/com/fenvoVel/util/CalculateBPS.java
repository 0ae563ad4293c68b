/*
 * Maps a device's camera and model codes, and slider positions, to resolution labels, frame-rate
 * labels and bit-rate values. getResTest picks the list of resolutions a device offers. getRes
 * turns a slider position into one of them and falls back through getNearRes to the next larger
 * label present, while getResNumber and getRESIndex turn a label or a stored position back into a
 * slider value or a list index. getFPSIndex and getFPS map frame rates to the ten labels in
 * mFPSValue, and getdex with getBPSValue picks a bit rate from a resolution row and a frame-rate
 * column.
 */
package com.fenvoVel.util;

import com.pelnerio.MobileClientLib.DevModule;

import java.util.Arrays;
import java.util.List;

public class CalculateBPS {

    /**
     * Index 0 is the fastest rate and 9 the slowest, in the order getFPSIndex returns.
     */
    private String[] mFPSValue = { "25/30FPS", "12/15FPS", "8/10FPS","7FPS", "6FPS", "5FPS", "4FPS",
            "3FPS", "2FPS", "1FPS" };

    public static String[] getResTest(DevModule devModule)
    {
        // The three code fields are decimal strings; parseInt throws NumberFormatException on
        // anything else, and every branch parses them again.
        if(Integer.parseInt(devModule.bCameraType)==0)
        {
            // Camera type 0 is the only case that can return QCIF/QQVGA, which getRes and
            // getRESIndex check for.
            if(Integer.parseInt(devModule.bSubType)==0x85||Integer.parseInt(devModule.bSubType)==0xc5||Integer.parseInt(devModule.bSubType)==0x8F||
                    Integer.parseInt(devModule.bSubType)==0x93||Integer.parseInt(devModule.bSubType)==0x88||Integer.parseInt(devModule.bSubType)==0x8B ||
                    Integer.parseInt(devModule.bSubType)==0xE5)
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "SXGA" };
            }
            else
            {
                return new String[] { "QCIF/QQVGA", "CIF/QVGA", "D1/VGA" };
            }
        }
        else if(Integer.parseInt(devModule.bCameraType)==1)
        {
            // Camera type 1 keys mainly on the main type; main type 0 also checks the sub type,
            // and unmatched models get a 1080P list.
            if(Integer.parseInt(devModule.bMainType)==6)
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "SXGA" };
            }
            else if(Integer.parseInt(devModule.bMainType)==8 || Integer.parseInt(devModule.bMainType)==10)
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "720P" };
            }
            else if(Integer.parseInt(devModule.bMainType)==13)
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "960P" };
            }
            else if(Integer.parseInt(devModule.bMainType)==14 || Integer.parseInt(devModule.bMainType)==12 || Integer.parseInt(devModule.bMainType)==15 || Integer.parseInt(devModule.bMainType)==24)
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "1080P" };
            }
            else if(Integer.parseInt(devModule.bMainType)==23)
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "720P" };
            }
            else if(Integer.parseInt(devModule.bMainType)==0&&(Integer.parseInt(devModule.bSubType)==0x51||Integer.parseInt(devModule.bSubType)==0x54))
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "720P" };
            }
            else if(Integer.parseInt(devModule.bMainType)==0&&(Integer.parseInt(devModule.bSubType)==0x52||Integer.parseInt(devModule.bSubType)==0x55||Integer.parseInt(devModule.bSubType)==0x46))
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "1080P" };
            }
            else
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "1080P" };
            }
        }
        else if(Integer.parseInt(devModule.bCameraType)==5)
        {
            // Camera type 5 mirrors type 1, except that its 1080P lists also carry 720P as a
            // fourth entry and main type 2 gives HD.
            if(Integer.parseInt(devModule.bMainType)==6)
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "SXGA" };
            }
            else if(Integer.parseInt(devModule.bMainType)==8 || Integer.parseInt(devModule.bMainType)==10)
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "720P" };
            }
            else if(Integer.parseInt(devModule.bMainType)==13)
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "960P" };
            }
            else if(Integer.parseInt(devModule.bMainType)==14 || Integer.parseInt(devModule.bMainType)==12 || Integer.parseInt(devModule.bMainType)==15 || Integer.parseInt(devModule.bMainType)==24)
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "1080P", "720P" };
            }
            else if(Integer.parseInt(devModule.bMainType)==23)
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "720P" };
            }
            else if(Integer.parseInt(devModule.bMainType)==0&&(Integer.parseInt(devModule.bSubType)==0x51||Integer.parseInt(devModule.bSubType)==0x54))
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "720P" };
            }
            else if(Integer.parseInt(devModule.bMainType)==0&&(Integer.parseInt(devModule.bSubType)==0x52||Integer.parseInt(devModule.bSubType)==0x55||Integer.parseInt(devModule.bSubType)==0x46))
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "1080P", "720P" };
            }
            else if(Integer.parseInt(devModule.bMainType)==2)
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "HD" };
            }
            else
            {
                return new String[] { "CIF/QVGA", "D1/VGA", "1080P" };
            }
        }
        else
            return new String[] { "CIF/QVGA", "D1/VGA", "1080P" };
    }

    public static String getRes(int progress, DevModule devModule) {
        String[] mResValue=getResTest(devModule);
        // Bands: 2 or less asks for QCIF/QQVGA, 3 to 4 for CIF/QVGA, 5 to 7 for D1/VGA, 8 for the
        // top label and anything higher for 720P; a label the device lacks goes to getNearRes.
        // Example: 1 on CIF/QVGA, D1/VGA, SXGA finds no QCIF/QQVGA, and getNearRes returns
        // CIF/QVGA.
        if (progress <= 2) {
            for (String strRes : mResValue) {
                if (strRes.equals("QCIF/QQVGA")) {
                    return "QCIF/QQVGA";
                }
            }
            return getNearRes(mResValue,"QCIF/QQVGA");
        } else if(progress > 2 && progress <= 4) {
            for (String strRes : mResValue) {
                if (strRes.equals("CIF/QVGA")) {
                    return "CIF/QVGA";
                }
            }
            return getNearRes(mResValue,"CIF/QVGA");
        } else if (progress > 4 && progress <= 7) {
            for (String strRes : mResValue) {
                if (strRes.equals("D1/VGA")) {
                    return "D1/VGA";
                }
            }
            return getNearRes(mResValue,"D1/VGA");
        } else if(progress == 8) {
            // Returns whichever high label comes first in the list, so on a four-entry type-5 list
            // 1080P wins over the 720P after it.
            for (String strRes : mResValue) {
                if (strRes.equals("720P")) {
                    return "720P";
                } else if (strRes.equals("960P")) {
                    return "960P";
                } else if (strRes.equals("1080P")) {
                    return "1080P";
                } else if (strRes.equals("SXGA")) {
                    return "SXGA";
                }else if (strRes.equals("HD")) {
                    return "HD";
                }
            }
            // With no high label present, this falls back to the second entry.
            return mResValue[1];
        } else {
            for (String strRes : mResValue) {
                if (strRes.equals("720P")) {
                    return "720P";
                }
            }
            // Example: for CIF/QVGA, D1/VGA, 1080P, getNearRes at 720P checks only 960P one step
            // up, finds nothing and returns "NULL".
            return getNearRes(mResValue,"720P");
        }
    }
    /**
     * Gives a progress value inside the band of res, so getRes maps it back. 720P gives 9 on
     * camera type 5, where it sits beside 1080P, and 8 otherwise. Unknown strings, "NULL"
     * included, give 9.
     */
    public static byte getResNumber(String res,DevModule devModule){
        if (res.equals("QCIF/QQVGA")) {
            return 1;
        } else if (res.equals("CIF/QVGA")) {
            return 3;
        } else if (res.equals("D1/VGA")) {
            return 5;
        } else if (res.equals("1080P")||res.equals("960P")||res.equals("SXGA")||res.equals("HD")) {
            return 8;
        } else if (res.equals("720P")) {
            if(Integer.parseInt(devModule.bCameraType)==5){
                return 9;
            }else{
                return 8;
            }
        }else{
            return 9;
        }
    }

    public String getFPS(int progress) {
        // progress outside 0 to 9 throws ArrayIndexOutOfBoundsException.
        return mFPSValue[progress];
    }
    /**
     * Gives the getBPSValue row; every label above D1/VGA, and any unknown string, shares row 3.
     */
    public static int getdex(String res){
        if(res.equals("QCIF/QQVGA")){
            return 0;
        }else if(res.equals("CIF/QVGA"))
        {
            return 1;
        }else if(res.equals("D1/VGA"))
        {
            return 2;
        }else {
            return 3;
        }
    }
    /**
     * resRow is a getdex row (0-3) and progress a frame-rate index (0-9). For example, D1/VGA at
     * 8/10FPS is row 2, column 2, giving 160.
     */
    public static int getBPSValue(int resRow, int progress) {
        int[][] mBPSValue = {
                { 160, 100, 80, 70, 60, 50, 40, 30, 20, 10 },
                { 240, 150, 120, 100, 90, 80, 60, 40, 30, 10 },
                { 320, 200, 160, 140, 120, 100, 80, 60, 40, 20 },
                { 1000, 600, 400, 350, 300, 250, 200, 150, 100, 60 }
        };
        return mBPSValue[resRow][progress];
    }

    public String getRES(int progress,DevModule deviceModule) {
        String[] mResValue=getResTest(deviceModule);
        // progress indexes the getResTest list directly: 0 to 2, or 3 on four-entry lists;
        // anything beyond that throws.
        return mResValue[progress];
    }
    public static int getRESIndex(byte progress,DevModule deviceModule){
        List<String> strs = Arrays.asList(getResTest(deviceModule));
        // progress is a slider value like those from getResNumber; each band becomes its index in
        // the device list by counting which lower labels the list holds. Example: 5 on CIF/QVGA,
        // D1/VGA, SXGA finds only CIF/QVGA and gives 1, the D1/VGA entry.
        if(progress==1||progress==2){
            return 0;
        }else if(progress==3||progress==4){
            if(strs.contains("QCIF/QQVGA")){
                return 1;
            }else{
                return 0;
            }
        }else if(progress==5||progress==7||progress==6){
            if((strs.contains("QCIF/QQVGA")&&strs.contains("CIF/QVGA"))){
                return 2;
            }else if((strs.contains("QCIF/QQVGA")||strs.contains("CIF/QVGA"))){
                return 1;
            }else{
                return 0;
            }
        }else if(progress==8){
            // 8 gives the third entry, the top label of three-entry lists; 9 gives index 3, which
            // only the four-entry type-5 lists have, where it is 720P.
            return 2;
        }else if(progress==9){
            return 3;
        }else{
            return 2;
        }
    }
    
    public static String getNearRes(String[] strResValue,String res) {
        // The ladder holds neither SXGA nor HD, so those inputs, or any res absent from it, give
        // "NULL".
        String[] resLadder = { "QCIF/QQVGA", "CIF/QVGA", "D1/VGA",
                "720P", "960P", "1080P" };
        List<String> strs = Arrays.asList(strResValue);
        for (int i = 0; i < resLadder.length; i++) {
            if(resLadder[i].equals(res)){
                // Tries one step up, then two, and so on; the bounds keep i plus the step at most
                // 5. Example: CIF/QVGA is index 1 and checks D1/VGA, 720P, 960P and 1080P in turn.
                if (i < 5 && strs.contains(resLadder[i + 1])) {
                    return resLadder[i + 1];
                }else if (i < 4 && strs.contains(resLadder[i + 2])) {
                    return resLadder[i + 2];
                }else if (i < 3 && strs.contains(resLadder[i + 3])) {
                    return resLadder[i + 3];
                }else if (i < 2 && strs.contains(resLadder[i + 4])) {
                    return resLadder[i + 4];
                }else if (i < 1 && strs.contains(resLadder[i + 5])) {
                    return resLadder[i + 5];
                }
            }
        }
        return "NULL";
    }
    public static int getFPSIndex(int frameRate){
       // Rates of 11, and of 1 or less including 0 and negatives, all fall to the last index, 9
       // (1FPS).
       if(frameRate>15){
           return 0;
       }else if(frameRate>=12&&frameRate<=15){
           return 1;
       }else if(frameRate>=8&&frameRate<=10){
           return 2;
       }else if(frameRate==7){
           return 3;
       }else if(frameRate==6){
           return 4;
       }else if(frameRate==5){
           return 5;
       }else if(frameRate==4){
           return 6;
       }else if(frameRate==3){
           return 7;
       }else if(frameRate==2){
           return 8;
       }else{
           return 9;
       }
    }
}
