/*
 * Detects storage volumes and their free space, identifies the handset and its carrier, and
 * reports display, locale, version and identity values for an Android app. The storage checks
 * chain together: isAvailableUseSDcard reads a stored preference and may call
 * getAvailableExternalMemorySize, which calls isSupportExternalMemory and then
 * getExternalMemoryPath. Both of those consult isSupportSubMemory. Sub-memory support depends on a
 * four-character code taken from a profile string, which getUAProfileData resolves from the model
 * name, then a system file, then a reflective TelephonyManager call. The other methods read Build,
 * PackageManager, Display and TelephonyManager values on their own, and the nested Installation
 * class keeps a per-install random ID in a file and caches it in a static field.
 */
package com.norvilix.tomotv.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.norvilix.tomotv.Constants;
import com.norvilix.tomotv.SharedPref;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceUtil {
    /**
     * Names of environment variables that getExternalMemoryPath reads, chosen per manufacturer, to
     * find a secondary storage mount point.
     */
    public static final String SECONDARY_STORAGE = "SECONDARY_STORAGE";
    public static final String EXTERNAL_STORAGE_EXT = "EXTERNAL_STORAGE_EXT";
    public static final String EXTERNAL_STORAGE2 = "EXTERNAL_STORAGE2";
    public static final String EXTERNAL_ADD_STORAGE = "EXTERNAL_ADD_STORAGE";
    /**
     * Exact number of characters a profile read from the system file must yield; a shorter read
     * leaves the profile empty, so the reflective fallback runs.
     */
    private static final int UACODE_LEN = 25;

    public static final String CARRIER_SKT_TSTORE_V3 = "skt";
    public static final String CARRIER_KTF_TSTORE_V3 = "kt";
    public static final String CARRIER_LGT_TSTORE_V3 = "lgt";
    /**
     * Carrier labels that getCarrier returns; isOtherCarrier treats the KTF and LGT labels as
     * other carriers.
     */
    public final static String CARRIER_SKT = "SKT";
    public final static String CARRIER_KTF = "KTF";
    public final static String CARRIER_LGT = "LGT";

    /**
     * Total bytes of the data partition, computed as block size times block count. Both values are
     * held as long before multiplying, so large partitions do not overflow int.
     */
    public static long getTotalInternalMemorySize(Context context) {
        MyLog.e(context, ">> getTotalInternalMemorySize()");
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long lBlockSize = stat.getBlockSize();
        long ltotalBlocks = stat.getBlockCount();
        long lRetVal = lBlockSize * ltotalBlocks;
        MyLog.e(context, "-- return( lRetVal = " + lRetVal);
        return lRetVal;
    }

    /**
     * Free bytes on the primary external storage directory. Any failure from StatFs is caught and
     * reported as -1, which stays distinct from a real result of 0 bytes free.
     */
    public static long getAvailableSubMemorySize(Context context) {
        MyLog.e(context, ">> getAvailableSubMemorySize()");
        long lRetVal = 0;
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long lBlockSize = stat.getBlockSize();
            long lAvailableBlocks = stat.getAvailableBlocks();
            lRetVal = lBlockSize * lAvailableBlocks;
        } catch (Exception ex) {
            ex.printStackTrace();
            lRetVal = -1;
        }

        MyLog.e(context, "-- return( available sub memory size. lRetVal = " + lRetVal);
        return lRetVal;
    }

    public static long getAvailableExternalMemorySize(Context context) {

        MyLog.e(context, ">> getAvailableExternalMemorySize()");
        // -1 remains the result when isSupportExternalMemory finds no usable external volume;
        // isAvailableUseSDcard relies on that negative value to fall back to primary storage.
        long lRetVal = -1;
        if (isSupportExternalMemory(context) == true) {
            String strPath = getExternalMemoryPath(context);
            // In the sub-memory case isSupportExternalMemory has just checked that this path is
            // non-empty and exists; without sub-memory support the path is the primary storage
            // path.
            StatFs stat = new StatFs(strPath);

            long lBlockSize = stat.getBlockSize();
            long lAvailableBlocks = stat.getAvailableBlocks();
            lRetVal = lBlockSize * lAvailableBlocks;
        }
        MyLog.e(context, "-- return( available external memory size. lRetVal= " + lRetVal);
        return lRetVal;
    }

    /**
     * Decides whether a download of downloadSize bytes fits, with a safety margin that depends on
     * its size. The secondary volume is used only when the preference selects it and
     * getAvailableExternalMemorySize does not report -1.
     */
    public static boolean isAvailableUseSDcard(Context context, long downloadSize)
    {
        SharedPref pref = new SharedPref(context);
        // The "memory_type" preference defaults to true, so primary external storage is checked
        // when no choice is stored.
        boolean select = pref.getBooleanPref("memory_type", true);
        long blockSize ;
        long availableSize;
        if(select)
        {
            File sdcard_path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(sdcard_path.getAbsolutePath());
            blockSize = stat.getBlockSize();
            availableSize = (stat.getAvailableBlocks()* blockSize);
        }
        else{
            // sub memory check
            if(getAvailableExternalMemorySize(context) < 0)
            {
                File sdcard_path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(sdcard_path.getAbsolutePath());
                blockSize = stat.getBlockSize();
                availableSize = (stat.getAvailableBlocks()* blockSize);
            }
            else{
                // getAvailableExternalMemorySize is called a second time here, which repeats the
                // whole volume detection and StatFs query.
                availableSize = getAvailableExternalMemorySize(context);
            }
        }
        // 500*1024*1024 is 524,288,000 bytes and fits in an int. Above that size the free space
        // must be at least 1.2 times the download, so 600 MiB needs 720 MiB free. At or below it
        // the free space must be three times the download, so 100 MiB needs 300 MiB free.
        if(downloadSize > 500*1024*1024) {
            return (downloadSize * 1.2 <= availableSize);
        }
        else return 3*downloadSize <= availableSize;
    }
    /**
     * Resolves the secondary storage mount point. With sub-memory support it tries a
     * manufacturer-specific environment variable first and scans /proc/mounts if that gives
     * nothing. Otherwise it returns the primary external storage path.
     */
    public static String getExternalMemoryPath(Context context) {
        MyLog.e(context, ">> getExternalMemoryPath()");
        String strPath = "";

        // The result can be null or empty when no secondary volume is found. isExternalMemory
        // treats that as no external memory.
        if (isSupportSubMemory(context) == true) {
            // Environment variable names are joined with newlines so the Samsung branch can test
            // for a key with indexOf. That test also matches any key that contains the name as a
            // substring.
            Object[] oKeys = getEnvs();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < oKeys.length; i++) {
                sb.append(oKeys[i].toString()).append("\n");
            }

            String strManufacturer = Build.MANUFACTURER;
            String strEnvs = sb.toString();
            int nVer = Build.VERSION.SDK_INT;

            MyLog.e(context, "++ Manufacturer = " + strManufacturer);
            MyLog.e(context, "++ Envs = " + strEnvs);
            MyLog.e(context, "++ SDK Level = " + nVer);

            // Manufacturer names are compared ignoring case. A manufacturer with no branch leaves
            // strPath empty and goes straight to the mount scan.
            if ("samsung".equalsIgnoreCase(strManufacturer)) {
                if (strEnvs.indexOf(SECONDARY_STORAGE) != -1) {
                    strPath = System.getenv(SECONDARY_STORAGE);
                    // SECONDARY_STORAGE may hold several paths separated by colons, and only the
                    // first is kept: "/a:/b" gives "/a".
                    String[] strData = strPath.split(":");
                    if (strData.length > 1) {
                        strPath = strData[0];
                    }
                } else {
                    strPath = System.getenv(EXTERNAL_STORAGE2);

                    // For this model the EXTERNAL_STORAGE2 value is discarded, which forces the
                    // /proc/mounts scan below.
                    if ("SHV-E150S".equalsIgnoreCase(getModelName())) {
                        strPath = null;
                    }
                }
            } else if ("PANTECH".equalsIgnoreCase(strManufacturer)) {
                strPath = System.getenv(SECONDARY_STORAGE);
            } else if ("lge".equalsIgnoreCase(strManufacturer)) {
                strPath = System.getenv(EXTERNAL_ADD_STORAGE);
            } else if ("KTTech".equalsIgnoreCase(strManufacturer)) {
                strPath = System.getenv(EXTERNAL_STORAGE_EXT);
            }

            // Reached when no manufacturer branch matched, the chosen variable was unset or empty,
            // or the model override set the path to null.
            if (strPath == null || strPath.length() < 1) {

                FileInputStream fileStream = null;
                InputStreamReader streamReader = null;
                BufferedReader bufReader = null;

                // Captured so the scan can skip the mount that is already the primary storage.
                String internalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

                try
                {
                    fileStream = new FileInputStream("/proc/mounts");
                    streamReader = new InputStreamReader(fileStream);
                    bufReader = new BufferedReader(streamReader);

                    String strLine = null;

                    while( (strLine = bufReader.readLine())!= null )
                    {
                        // Splitting on a space or a comma puts the device in field 0, the mount
                        // point in field 1, the filesystem type in field 2 and the first mount
                        // option in field 3, so field 3 is "rw" only for writable mounts.
                        String[] strSplit = strLine.split(" |,");
                        // The first line that passes every filter wins. It must not be tmpfs, must
                        // be backed by a vold block device and mounted read-write, and its mount
                        // point must not be the primary storage path, /mnt, or a path containing
                        // "asec" or "secure".
                        if (false == strSplit[2].equals("tmpfs")) {
                            if (strSplit[0].contains("/dev/block/vold") || strSplit[0].contains("/dev/block//vold"))
                            {
                                if( strSplit[3].equals("rw")==true)
                                {
                                    if( false == strSplit[1].equals(internalStoragePath) &&
                                            false == strSplit[1].equals("/mnt") &&
                                            false == strSplit[1].contains("asec")   &&
                                            false == strSplit[1].contains("secure") )
                                    {
                                        strPath = strSplit[1];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                finally{

                    try{
                        if(bufReader != null ) {bufReader.close(); bufReader = null;}
                        if(streamReader != null ) {streamReader.close(); streamReader = null;}
                        if(fileStream != null ) {fileStream.close(); fileStream = null;}
                    }
                    catch(IOException ex){ex.printStackTrace();}

                    // Mount points under /mnt/media_rw are rewritten to the /storage form, so
                    // "/mnt/media_rw/ext" becomes "/storage/ext". This runs in finally, so it also
                    // applies to a path found before an IOException stopped the reading.
                    if (strPath != null && strPath.contains("/mnt/media_rw") ) {
                         strPath = strPath.replace("/mnt/media_rw", "/storage");
                    }
                }
            }
        } else {
            // Without sub-memory support the primary storage path is returned, and
            // isExternalMemory then sees no separate external memory.
            strPath = Environment.getExternalStorageDirectory().getPath();
        }

        MyLog.e(context, "-- return( strPath =  " + strPath);
        return strPath;
    }

    /**
     * True only when getExternalMemoryPath yields a non-empty path that, after trimming, differs
     * from the trimmed primary external storage path.
     */
    public static boolean isExternalMemory(Context context) {
        boolean bRetVal = false;
        String strPath = Environment.getExternalStorageDirectory().getPath();
        strPath = strPath.trim();

        String strCurrentPath = getExternalMemoryPath(context);
        if (TextUtils.isEmpty(strCurrentPath)) {
            return bRetVal;
        }
        strCurrentPath = strCurrentPath.trim();

        if (strPath.equals(strCurrentPath)) {
            bRetVal = false;
        } else {
            bRetVal = true;
        }
        return bRetVal;
    }

    /**
     * Decides whether the secondary volume is usable. With sub-memory support the resolved path
     * must be non-empty and exist, and its free space is compared with that of primary storage.
     * Without support, the answer is whether primary external storage is mounted. Any exception
     * yields false.
     */
    public static boolean isSupportExternalMemory(Context context) {
        MyLog.e(context, ">> isSupportExternalMemory()");
        boolean bRetVal = false;

        try {
            if (isSupportSubMemory(context)) {
                File path = Environment.getExternalStorageDirectory();
                MyLog.e(context, "++ path.getPath()=" + path.getPath());
                String strSD = getExternalMemoryPath(context);

                if(TextUtils.isEmpty(strSD)) {MyLog.e(context, "-- getExternalMemoryPath() is null"); return bRetVal;}
                MyLog.e(context, "++ strSDPath=" + strSD);
                // The path must exist before StatFs is built on it, because StatFs rejects a path
                // it cannot query.
                File file = new File(strSD + "/");
                try {
                    if (!file.exists()) {
                        MyLog.e(context, "-- DeviceWrapper.isSupportExternalMemory(false)");
                        return false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }

                StatFs stat = new StatFs(path.getPath());
                StatFs statSD = new StatFs(strSD);

                long lBlockSize = stat.getBlockSize();
                long lAvailableBlocks = stat.getAvailableBlocks();
                MyLog.e(context, "++ lBlockSize = " + lBlockSize + " lAvailableBlocks =  " + lAvailableBlocks);

                long lSDBlockSize = statSD.getBlockSize();
                long lSDAvailableBlocks = statSD.getAvailableBlocks();
                MyLog.e(context, "++ lSDBlockSize = " + lSDBlockSize + " lAvailableBlocks =  " + lSDAvailableBlocks);

                long lRetVal = lBlockSize * lAvailableBlocks;
                long lRetValSD = lSDBlockSize * lSDAvailableBlocks;

                MyLog.e(context, "++ lRetVal =  " + lRetVal + " lRetValSD =  " + lRetValSD);
                // For UA codes MT58 and MT62, any free space on the secondary path is enough.
                // Otherwise the secondary free bytes must be non-zero and differ from the primary
                // free bytes, because equal figures are taken to mean the same volume:
                // 2,000,000,000 bytes free on both gives false. getUACode may run twice here, each
                // time rebuilding the profile.
                if (getUACode(context).equals("MT58") || getUACode(context).equals("MT62"))
                {
                    MyLog.e(context, "++ lRetValSD = " + lRetValSD);
                    if ( lRetValSD > 0 )
                        bRetVal =  true;
                    else
                        bRetVal =  false;
                }
                else if (lRetValSD != 0 && lRetVal != lRetValSD) {
                    MyLog.e(context, "++ lRetVal != lRetValSD");
                    bRetVal = true;
                }
            } else {
                MyLog.e(context, "++ It's not support a sub memory.");
                // Here the mount state of the primary storage decides, so a mounted primary volume
                // counts as usable external memory.
                bRetVal = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            bRetVal = false;
        }
        MyLog.e(context, "-- return( bRetVal = % " + bRetVal);
        return bRetVal;
    }

    /**
     * @brief : On KitKat and above, appends the app-specific directory
     * (/Android/data/packagename) to the given path.
     */
    public static String changeUpperKitkatSDExternalMemoryPath(Context oContext, String strPath) {
        String strReturn = strPath;
        if (true == isUpperKitkat(oContext))
            strReturn = strPath + "/Android/data/" +  oContext.getPackageName();

        return strReturn;
    }

    /**
     * True on API level 19 and above. Below 19 it is true only when the build codename equals
     * "keylimepie", ignoring case.
     */
    public static boolean isUpperKitkat(Context context) {
        boolean bReturn = true;
        if (getAPILevelNumber(context) < 19) {
            if (Build.VERSION.CODENAME.equalsIgnoreCase("keylimepie")) {
                bReturn = true;
            } else {
                bReturn = false;
            }
        }
        return bReturn;
    }

    public static int getAPILevelNumber(Context context ) {
        MyLog.e(context, ">> getAPILevelNumber() = " + Build.VERSION.SDK_INT);
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns the names, not the values, of all process environment variables, in the map's
     * iteration order.
     */
    public static Object[] getEnvs() {
        Map<String, String> map = System.getenv();
        Set<String> keys = map.keySet();
        return keys.toArray();
    }

    /**
     * Defaults to true, including when no UA code can be found. Only an exact, case-sensitive
     * match with one of the listed codes turns it off.
     */
    public static boolean isSupportSubMemory(Context context) {
        MyLog.e(context, ">> isSupportSubMemory()");
        boolean bRetVal = true;

        String strModelCode = getUACode(context);
        if (!TextUtils.isEmpty(strModelCode)) {
            // 서브 메모리를 지원하지 않는 모델
            if (    strModelCode.equals("MT49") || strModelCode.equals("SSMD") || strModelCode.equals("SK97")
                    || strModelCode.equals("LGDE") ||strModelCode.equals("SKB1")
                    || strModelCode.equals("MT51") || strModelCode.equals("XXC3")
                    || strModelCode.equals("SKB2") ||strModelCode.equals("LGED")
                    || strModelCode.equals("SKB3") || strModelCode.equals("SSNP")
                    || strModelCode.equals("SKB6") || strModelCode.equals("XXC7")
                    || strModelCode.equals("SSNR") || strModelCode.equals("HT17")
                    || strModelCode.equals("HT14") || strModelCode.equals("MT55")
                    ||strModelCode.equals("SE02") || strModelCode.equals("HT11")
                    || strModelCode.equals("MT57") || strModelCode.equals("MT56")
                    || strModelCode.equals("SE06") || strModelCode.equals("SE07")
                    || strModelCode.equals("KTW1") ||strModelCode.equals("KPWB")
                    || strModelCode.equals("KSWS") || strModelCode.equals("ZZAJ")
                    || strModelCode.equals("SKX1") || strModelCode.equals("LGEM")
                    || strModelCode.equals("SKX0") || strModelCode.equals("LGEN")
                    || strModelCode.equals("SP04") || strModelCode.equals("SKX2")
                    || strModelCode.equals("KTW4") || strModelCode.equals("ZZAW")
                    || strModelCode.equals("LGFB") || strModelCode.equals("LGFC")
                    || strModelCode.equals("SKY0") || strModelCode.equals("SKY1")
                    || strModelCode.equals("KTW5") || strModelCode.equals("HT21")
                    || strModelCode.equals("LGEP") || strModelCode.equals("LGFD")
                    || strModelCode.equals("T009") || strModelCode.equals("T008")
                    || strModelCode.equals("T003")
                    ) {

                bRetVal = false;
            }
            MyLog.e(context,"-- return( bRetVal = " + bRetVal);
        }
        return bRetVal;
    }

    /**
     * Takes the four characters at indexes 5 to 8 of the UA profile, so a profile beginning
     * "abcdeWXYZ" gives "WXYZ". For a profile shorter than nine characters, substring throws; the
     * exception is caught and the code stays "".
     */
    public static String getUACode(Context context) {
        MyLog.e(context, ">> getUACode()");
        String strUACode = "";
        String strUAProfile = getUAProfileData(context);
        if (strUAProfile != null && strUAProfile.length() > 0) {
            try {
                strUACode = strUAProfile.substring(5, 9);
            } catch (Exception ex) {
                MyLog.e(context, "" + ex.toString());
            }
        }
        MyLog.e(context, "-- return( strUACode =  " + strUACode);
        return strUACode;
    }

    /**
     * Builds the UA profile in three stages. First it uses a hard-coded profile chosen by the
     * first model-name substring that matches. If none matches, it reads the first 25 characters
     * of a system file. If that fails, it makes a reflective call to TelephonyManager.getUAField.
     * When all three fail the result is "".
     */
    public static String getUAProfileData(Context context) {
        MyLog.e(context, ">> getUAProfileData()");
        String strUAProfile = "";

        String strModelName = Build.MODEL;
        MyLog.e(context, "++ strModelName = " + strModelName);

        // Checks run from top to bottom and the first substring match wins, so a model name
        // containing two listed fragments gets the earlier profile. Within this branch, a name
        // that also contains "HD" gets a different profile.
        if (strModelName.indexOf("Desire") != -1) {
            if (strModelName.lastIndexOf("HD") != -1) {
                strUAProfile = "0106CKTW45009480800447716";
            } else {
                strUAProfile = "0106CHT145009480800447716";
            }
        } else if (strModelName.indexOf("A853") != -1) {
            strUAProfile = "0106CMT555009480800447716";
        } else if (strModelName.indexOf("XT720") != -1) {
            strUAProfile = "01062MT494511480854221124";
        }
        else if (strModelName.indexOf("SU310") != -1) {
            strUAProfile = "0108CLGEC4511320480483316";
        } else if (strModelName.indexOf("MB525") != -1) {
            strUAProfile = "01062MT574511480854221124";
        } else if (strModelName.indexOf("X10i") != -1) {
            strUAProfile = "0106CSE0245AD480800447716";
        } else if (strModelName.indexOf("MB501") != -1) {
            strUAProfile = "01067MT5645AD320480221124";
        } else if (strModelName.indexOf("SU370") != -1) {
            strUAProfile = "01083LGED4511320480483316";
        } else if (strModelName.indexOf("Nexus S") != -1) {
            // For this model the profile also depends on the SIM carrier, through isOtherCarrier.
            if (DeviceUtil.isOtherCarrier(context)) {
                strUAProfile = "0108CSSNU50AD480800230016";
            } else {
                strUAProfile = "0108CSSNL50AD480800230016";
            }

        } else if (strModelName.indexOf("LT15i") != -1) {
            strUAProfile = "0108CSE0650AD480854230016";
        } else if (strModelName.indexOf("Sensation") != -1) {
            strUAProfile = "0108CHT1750AD540960230016";
        } else if (strModelName.indexOf("Nexus One") != -1) {
            if (DeviceUtil.isOtherCarrier(context)) {
                strUAProfile = "0106CKTW124AD480800220016";
            } else {
                strUAProfile = "0106CHT1124AD480800220016";
            }
        } else if (strModelName.indexOf("A630K") != -1) {
            strUAProfile = "0106CKPWB24AD480800210016";
        } else if (strModelName.indexOf("M130K") != -1) {
            strUAProfile = "0106CKSWS24AD480800220016";
        } else if (strModelName.indexOf("M130L") != -1) {
            strUAProfile = "0106CZZAJ24AD480800210016";
        } else if (strModelName.indexOf("M180L") != -1) {
            strUAProfile = "0106CZZAL27AD600986220016";
        } else if (strModelName.indexOf("M250K") != -1) {
            strUAProfile = "0106CSP014611480754442216";
        } else if (strModelName.indexOf("A710K") != -1) {
            strUAProfile = "0106CSKX14611480754442216";
        } else if (strModelName.indexOf("KU3700") != -1) {
            strUAProfile = "01083LGEM4511320480483316";
        } else if (strModelName.indexOf("M250L") != -1) {
            strUAProfile = "0106CSP024611480754442216";
        } else if (strModelName.indexOf("A720L") != -1) {
            strUAProfile = "0106CSKX04611480754442216";
        } else if (strModelName.indexOf("LU3700") != -1) {
            strUAProfile = "01083LGEN4511320480483316";
        } else if (strModelName.indexOf("HTC Raider") != -1) {
            strUAProfile = "0106CHT1824AD480800220016";
        } else if (strModelName.indexOf("ST18i") != -1) {
            strUAProfile = "01083SE074511320480483316";
        }
        else if (strModelName.indexOf("MB861") != -1)
        {
            strUAProfile = "0106CMT604611480854221124";
        } else if (strModelName.indexOf("KU5900") != -1)
        {
            strUAProfile = "0108CLGEY4511320480483316";
        } else if (strModelName.indexOf("LU6800") != -1)
        {
            strUAProfile = "0108CLGEZ4511320480483316";
        } else if (strModelName.indexOf("LU3000") != -1)
        {
            strUAProfile = "0108CLGFB4511320480483316";
        } else if (strModelName.indexOf("A780L") != -1) {
            strUAProfile = "0106CSKY24611480754442216";
        } else if (strModelName.indexOf("A725L") != -1) {
            strUAProfile = "0106CSKY14611480754442216";
        } else if (strModelName.indexOf("A770K") != -1) {
            strUAProfile = "0106CSKX34611480754442216";
        } else if (strModelName.indexOf("A750K") != -1) {
            strUAProfile = "0106CSKX24611480754442216";
        } else if (strModelName.indexOf("M290K") != -1) {
            strUAProfile = "01083SP044511320480483316";
        } else if (strModelName.indexOf("M220L") != -1) {
            strUAProfile = "0106CZZAW24AD480800220016";
        } else if (strModelName.indexOf("LU3100") != -1)
        {
            strUAProfile = "01083LGFC4511320480483316";
        } else if (strModelName.indexOf("A690L") != -1)
        {
            strUAProfile = "01083SKY04511320480483316";
        } else if (strModelName.indexOf("Galaxy Nexus") != -1)
        {
            strUAProfile = "0108CSSO050AD720280230016";
        } else if (strModelName.indexOf("Nexus 5") != -1)
        {
            strUAProfile = "01062000450AD720280230016";
        } else if (strModelName.indexOf("Nexus 4") != -1)
        {
            strUAProfile = "01062000350AD720280230016";
        } else if (strModelName.indexOf("SM-N900K") != -1)
        {
            strUAProfile = "01062SP0I50AD720280230016";
        } else if (strModelName.indexOf("SM-N900L") != -1)
        {
            strUAProfile = "01062SP0H50AD720280230016";
        }else if(strModelName.indexOf("LG-F350K") != -1 )
        {
            strUAProfile = "01062LGG950AD720280230016";
        }else if(strModelName.indexOf("LG-F350L") != -1 )
        {
            strUAProfile = "01062LGGA50AD720280230016";
        }else if(strModelName.indexOf("LG-F200K") != -1 )
        {
            strUAProfile = "01062LGFT50AD720280230016";
        }else if(strModelName.indexOf("LG-F200L") != -1 )
        {
            strUAProfile = "01062T02250AD720280230016";
        }else if(strModelName.indexOf("SHV-E210K") != -1){
            strUAProfile = "01062SP0A50AD720280230016";
        }else if(strModelName.indexOf("SHV-E210L") != -1){
            strUAProfile = "01062T01850AD720280230016";
        }else if(strModelName.indexOf("SHV-E300K") != -1){
            strUAProfile = "01062SP0E50AD720280230016";
        }else if (strModelName.indexOf("SHV-E300L") != -1){
            strUAProfile = "01062T03150AD720280230016";
        }else if (strModelName.indexOf("SHV-E330K") != -1){
            strUAProfile = "01062SP0F50AD720280230016";
        }else if (strModelName.indexOf("SHV-E330L") != -1){
            strUAProfile = "01062T03550AD720280230016";
        }else if(strModelName.indexOf("M280S") != -1){
            strUAProfile = "0108CSSNV50AD480800230016";
        }else if(strModelName.indexOf("SU690") != -1){
            strUAProfile = "01083LGEF4511480800483316";
        }else if (strModelName.indexOf("MZ601") != -1){
            strUAProfile = "01062MT594511480854221124";
        }

        else {
            // Reached only when no listed model fragment matched.
            String strPath = "/system/skt/ua/uafield.dat";
            File uaFile = new File(strPath);
            if (uaFile != null) {
                FileReader fileReader = null;
                BufferedReader bufReader = null;

                try {
                    fileReader = new FileReader(uaFile);
                    if (fileReader != null) {
                        bufReader = new BufferedReader(fileReader);
                        if (bufReader != null) {
                            char[] uacode = new char[UACODE_LEN];
                            // One read may return fewer than UACODE_LEN characters, or -1 at end
                            // of file. Only a full 25-character read is accepted; otherwise the
                            // profile stays empty and the reflective fallback below runs.
                            int nReadByte = bufReader.read(uacode, 0, UACODE_LEN);

                            if (UACODE_LEN == nReadByte) {
                                strUAProfile = String.valueOf(uacode);
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    MyLog.e(context, "" + e.toString());
                } catch (IOException e) {
                    MyLog.e(context, "" + e.toString());
                } catch (Exception ex) {
                    MyLog.e(context, "" + ex.toString());
                } finally {
                    if (bufReader != null) {
                        try {
                            bufReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fileReader != null) {
                        try {
                            fileReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        if (strUAProfile == null || strUAProfile.length() == 0) {
            try {
                // invoke(null) calls getUAField as a static method. Where TelephonyManager has no
                // such method, getMethod throws and the profile becomes "".
                Method invMethod = TelephonyManager.class.getMethod("getUAField");
                strUAProfile = (String) invMethod.invoke(null);
            } catch (Exception ex) {
                strUAProfile = "";
                ex.printStackTrace();
            }
        }

        MyLog.e(context, "-- return ( strUAProfile : " + strUAProfile + " )");
        return strUAProfile;
    }
    /**
     * True when getCarrier returns the KTF or LGT label; the SKT label or an empty carrier gives
     * false.
     */
    public static boolean isOtherCarrier(Context context) {
        MyLog.e(context, ">> isOtherCarrier()");
        boolean bOtherCarrier = false;

        String strCarrier = DeviceUtil.getCarrier(context);
        MyLog.e(context, "++ strCarrier =  " + strCarrier);

        if (!(TextUtils.isEmpty(strCarrier))) {
            if (strCarrier.equals(CARRIER_KTF) || strCarrier.equals(CARRIER_LGT)) {
                bOtherCarrier = true;
            }
        }

        MyLog.e(context, "-- return ( " + bOtherCarrier + " )");
        return bOtherCarrier;
    }

    /**
     * Returns one of the uppercase carrier labels, or "" when the context is null, no
     * TelephonyManager is available or the SIM operator is empty.
     */
    public static String getCarrier(Context context) {
        MyLog.e(context, ">> getCarrier()");

        String strCarrier = "";
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (tm != null ) {
                String strNetworkOperator = tm.getSimOperator();
                MyLog.e(context, "++ strNetworkOperator = " + strNetworkOperator);

                // Tests run in order and stop at the first hit, so "0502" matches "05" and gives
                // SKT although it also contains "02". A code containing none of "05", "02", "04",
                // "08" or "06" leaves the carrier empty.
                if (!TextUtils.isEmpty(strNetworkOperator)) {
                    // SKT
                    if (strNetworkOperator.indexOf("05") != -1)
                        strCarrier = CARRIER_SKT;
                        // KTF
                    else if ((strNetworkOperator.indexOf("02") != -1) ||
                             (strNetworkOperator.indexOf("04") != -1) ||
                             (strNetworkOperator.indexOf("08") != -1))
                    {
                        strCarrier = CARRIER_KTF;
                    }
                    // LGT
                    else if (strNetworkOperator.indexOf("06") != -1)
                        strCarrier = CARRIER_LGT;
                }
            }
        }
        MyLog.e(context, "-- return : " + strCarrier);
        return strCarrier;
    }

    /**
     * Acts only on Samsung devices at API level 10 or below. When the reflective method is missing
     * or the call fails, the exception is dropped and the list keeps its default scrolling.
     */
    public static void disableListViewOverScroll(ListView lvList) {
        // check the current version of Android and the brand of phone
        if (android.os.Build.VERSION.SDK_INT <= 10
                && android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            // Disable Excessive Overscrolling
            try {
                // setEnableExcessScroll (boolean isTrue); via reflection
                Method setEnableExcessScroll = lvList.getClass().getMethod(
                        "setEnableExcessScroll", boolean.class);

                // passing false disables excessive overscrolling
                setEnableExcessScroll.invoke(lvList, false);
            } catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Locale 국가 코드 얻기
     */
    public static String getLocaleCountryCode(Context context) {
        // 국가코드와 언어코드 얻기
        Locale locale = context.getResources().getConfiguration().locale;
        // Reads the country of the Resources configuration locale; Locale returns "" when no
        // country is set.
        return locale.getCountry();
    }

    /**
     * Locale 언어 얻기
     */
    public static String getLocaleLanguage(Context context) {
        // 국가코드와 언어코드 얻기
        Locale locale = context.getResources().getConfiguration().locale;
        // Language code of the Resources configuration locale; Locale returns "" when none is set.
        return locale.getLanguage();
    }

    /**
     * TimeZone ID 얻기
     */
    public static String getTimeZone(Context context) {
        // A fresh Calendar carries the default time zone, so the ID reflects the device setting at
        // call time, for example "Europe/London".
        Calendar calendar = Calendar.getInstance();
        java.util.TimeZone tz = calendar.getTimeZone();
        return tz.getID();
    }

    /**
     * 디바이스의 Orientation 얻기
     * <ul>
     * <li>1:Portrait</li>
     * <li>2:Landscape</li>
     * <li>3:Square</li>
     * </ul>
     */
    @SuppressWarnings("deprecation")
    public static int getScreenOrientation(Activity activity) {
        int orientation = 0;
        // screen의 방향을 구하자
        Display getOrient = activity.getWindowManager().getDefaultDisplay();

        // Compares the raw pixel width and height of the default display, so 1080×1920 reports
        // portrait, 1920×1080 reports landscape, and equal sides give ORIENTATION_SQUARE.
        if (getOrient.getWidth() == getOrient.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (getOrient.getWidth() < getOrient.getHeight()) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }
    /**
     * The top of the decor view's visible display frame is the number of pixels that system UI
     * covers above the window, which this method returns as the status bar height.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect rectgle= new Rect();
        Window window= activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        return rectgle.top;
    }

    //화면 세로 사이즈 얻기
    public static int getDisplayHeight(Activity activity){

        // Height of the default display in pixels, from the deprecated Display.getHeight.
        WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        Display dsp = wm.getDefaultDisplay();

        return dsp.getHeight();
    }

    //화면 세로 사이즈를 반환
    public static int getDisplayDPI(Activity activity){

        WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        Display dsp = wm.getDefaultDisplay();
        return dsp.getHeight();
    }

    //화면 가로 사이즈 얻기
    public static int getDisplayWidth(Activity activity){

        // Width of the default display in pixels, from the deprecated Display.getWidth.
        WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        Display dsp = wm.getDefaultDisplay();
        return dsp.getWidth();
    }

    /**
     * Prefixes the store ID from Constants to a 32-character MD5 hex digest of the telephony
     * device ID, or of Build.SERIAL when the device ID is null, so the same hardware yields the
     * same value.
     */
    public static String getDeviceId(Context context) {
        String deviceId = ((TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE)).getDeviceId();
        if( deviceId != null) {
            return Constants.getStoreId() + getMD5(deviceId);
        }else{
            return Constants.getStoreId() + getMD5(Build.SERIAL);
        }
    }

    /**
     * Each digest byte becomes two lowercase hex digits. Adding 0x100 to the unsigned byte forces
     * a three-digit hex string, and substring(1) drops the leading 1. Byte 0x0a gives 266, then
     * "10a", then "0a"; byte 0xff gives 511, then "1ff", then "ff". The input is encoded with the
     * platform default charset, and null is returned only when MD5 is unavailable.
     */
    private static String getMD5(String str) {
        String MD5 = null;
        try{
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte byteData[] = md.digest();
            StringBuffer sb = new StringBuffer();
            for(int i = 0 ; i < byteData.length ; i++){
                sb.append(Integer.toString((byteData[i]&0xff) + 0x100, 16).substring(1));
            }
            MD5 = sb.toString();

        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
            MD5 = null;
        }
        return MD5;
    }

    /**
     * Combines three identifiers into a UUID. The ANDROID_ID hash forms the high 64 bits; for the
     * low 64 bits, the device-ID hash is shifted into the upper half and OR'd with the SIM serial
     * hash. Prefixing with "" turns a null identifier into the text "null" instead of failing.
     */
    private String GetDevicesUUID(Context mContext) {
        final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(mContext.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }

    /**
     * 어플리케이션 버전 코드
     */
    public static String getAppVersionCode(Context context) {
        // 어플리케이션 버전 얻기
        String strAppVersion = "1";
        // Falls back to "1" when the package lookup throws; otherwise the integer versionCode is
        // returned as decimal text.
        try {
            PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            strAppVersion = "" + i.versionCode;
        } catch (Exception e) {

        }
        return strAppVersion;
    }


    /**
     * Compares the installed versionName with strLatestVersion through compareVersion.
     */
    public static boolean isAppUpdateNecessary(Context context, String strLatestVersion) {
        String strCurrentVersion = DeviceUtil.getAppVersionName(context);

        // True only when the current version is strictly lower, part by part, so an equal version
        // needs no update.
        return compareVersion(strCurrentVersion, strLatestVersion) < 0;
    }

    /**
     * Splits both strings on dots and compares the parts as integers, treating a missing part as
     * 0. So "1.2" equals "1.2.0", and "1.10" is above "1.9" because 10 > 9. A non-numeric part
     * throws NumberFormatException to the caller. The result is -1, 0 or 1.
     */
    private static int compareVersion(String strA, String strB) {
        StringTokenizer tokA = new StringTokenizer(strA, ".");
        StringTokenizer tokB = new StringTokenizer(strB, ".");
        while (tokA.hasMoreTokens() || tokB.hasMoreTokens()) {
            int nA = tokA.hasMoreTokens() ? Integer.parseInt(tokA.nextToken()) : 0;
            int nB = tokB.hasMoreTokens() ? Integer.parseInt(tokB.nextToken()) : 0;
            if (nA != nB) {
                return nA < nB ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 어플리케이션 버전 이름
     */
    public static String getAppVersionName(Context context) {
        // 어플리케이션 버전 얻기
        String strAppVersion = "1.0.0";
        // Falls back to "1.0.0" when the lookup throws; concatenation with "" turns a null
        // versionName into "null".
        try {
            PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            strAppVersion = "" + i.versionName;
        } catch (Exception e) {

        }
        return strAppVersion;
    }

    /**
     * A NameNotFoundException from the lookup means the package is absent and gives false; any
     * other exception propagates to the caller.
     */
    public static boolean isPackageInstalled(Context ctx, String pkgName) {
        try {
            ctx.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * Device 모델명
     */
    public static String getModelName() {
        // Device 모델명
        return Build.MODEL;
    }

    /**
     * OS 버전
     * <ul>
     * <li>2.2</li>
     * <li>2.3</li>
     * <li>3.0</li>
     * <li>4.0</li>
     * <li>....</li>
     * </ul>
     */
    public static String getOSVersion() {
        // Device의 OSVersion
        return Build.VERSION.RELEASE;
    }

    /**
     * Checks build properties in three groups and returns as soon as one matches. The first group
     * looks for fingerprint or model text seen on emulator images. The second requires brand and
     * device both to start with "generic". The third requires a product named "google_sdk".
     */
    public static boolean isRunningOnEmulator() {
        boolean result = Build.FINGERPRINT.startsWith("generic") ||
                Build.FINGERPRINT.startsWith("unknown") ||
                Build.MODEL.contains("google_sdk") ||
                Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("Android SDK built for x86");
        if (result) return true;
        result |= Build.BRAND.startsWith("generic") &&
                Build.DEVICE.startsWith("generic");
        if (result) return true;
        result |= "google_sdk".equals(Build.PRODUCT);
        return result;
    }

    /**
     * 디바이스의 Installation ID
     */
    public static class Installation {
        /**
         * Name of the file under the app's files directory that holds the installation ID.
         */
        private static final String INSTALLATION = "INSTALLATION";
        /**
         * Process-wide cache; once it is set, later calls return it without touching the file.
         */
        private static String sID = null;

        /**
         * Synchronized so that concurrent first calls cannot both create or read the file. The
         * first call writes a new random UUID if the file is missing and then reads it back, so
         * the ID stays the same across launches while the file remains. Any I/O failure is
         * rethrown as an unchecked RuntimeException.
         */
        public synchronized static String id(Context context) {
            if (sID == null) {
                File installation = new File(context.getFilesDir(), INSTALLATION);
                try {
                    if (!installation.exists()) {
                        writeInstallationFile(installation);
                    }
                    sID = readInstallationFile(installation);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            return sID;
        }

        private static String readInstallationFile(File installation) throws IOException {
            RandomAccessFile f = new RandomAccessFile(installation, "r");
            // Sizes the buffer to the whole file and decodes it with the default charset, giving
            // back the exact text that writeInstallationFile wrote.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            f.close();
            return new String(bytes);
        }

        private static void writeInstallationFile(File installation) throws IOException {
            FileOutputStream out = new FileOutputStream(installation);
            // Random UUID text, 36 characters including hyphens, written once when the file is
            // first created.
            String id = UUID.randomUUID().toString();
            out.write(id.getBytes());
            out.close();
        }
    }
}
