/*
 * Builds directory paths for numbered resource types. It finds the internal volume by asking
 * StorageManager for its volume paths through reflection and classifying each path by substrings,
 * then appends a per-type relative directory. getFullDir uses the app's external files directory
 * as its base instead. One lazily created instance holds the StorageManager that these lookups
 * use.
 */
package app.valrilor;

import android.content.Context;
import android.os.storage.StorageManager;

import com.vivo.moodcube.MoodCubeApplication;

import java.io.File;
import java.lang.reflect.Method;

import app.imagecache.PelsaLiaLog;

public final class StorageHelper {
    public StorageManager storageManager = null;
    public int storageIndex = -1;
    public static volatile StorageHelper instance;

    public enum StorageType {
        InternalStorage,
        ExternalStorage,
        UsbStorage;

        public static StorageType[] getAllTypes() {
            return new StorageType[]{InternalStorage, ExternalStorage, UsbStorage};
        }
    }

    public StorageHelper() {
        this.storageManager = null;
        this.storageIndex = -1;
        this.storageManager = (StorageManager) MoodCubeApplication.a().getSystemService(
                Context.STORAGE_SERVICE);
    }

    /**
     * Returns "" when the external files directory is unavailable, so getFullDir then yields only
     * the relative path.
     */
    public static String getExternalFilesPath() {
        File externalDir = MoodCubeApplication.a().getExternalFilesDir(null);
        if (externalDir == null) {
            return "";
        }
        return externalDir.getAbsolutePath();
    }
    public static StorageHelper getInstance() {
        if (instance == null) {
            synchronized (StorageHelper.class) {
                if (instance == null) {
                    instance = new StorageHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null both for a null method and for any failure during the call, so callers must
     * check for null rather than catch exceptions.
     */
    public static Object invokeMethod(Method method, Object obj, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(obj, args);

        } catch (Exception e) {
            PelsaLiaLog.error("StorageManagerWrapper", "Unexpected error while invoking " + method + e.getMessage());
            return null;
        }
    }

    public static Method findMethod(Class clazz, String methodName, Class... clsArr) {
        if (clazz == null) {
            return null;
        }
        try {
            // A missing method is silently turned into null; only other lookup errors are logged.
            return clazz.getMethod(methodName, clsArr);
        } catch (NoSuchMethodException e) {

        } catch (Exception e2) {
            PelsaLiaLog.error("StorageManagerWrapper", "Unexpected error while finding method " + methodName + e2.getMessage());
        }
        return null;
    }

    public String getRelativeDir(int resType) {
        String dirPath="/.dwd/c/o/m/b/b/k/t/h/e/m/e/";
        // Types 9, 13 and 2 get their own subdirectory (W/, B/, L/). Any other type, including -1,
        // gets the base directory.
        if (resType == 9) {
            dirPath = dirPath + "W/";
        } else if (resType == 13) {
            dirPath = dirPath + "B/";
        } else if (resType ==2) {
            dirPath = dirPath + "L/";
        }
        return dirPath;
    }

    public String getFullDir(int resType) {
        return getExternalFilesPath() + getRelativeDir(resType);
    }
    /**
     * Returns the first path classified as internal, or "" when the volume list cannot be obtained
     * or every path is external or USB.
     */
    public String getInternalStoragePath() {
        String result = "";
        String[] volumes = getVolumePaths();
        if (volumes == null) {
            return "";
        }
        for (String path : volumes) {
            StorageType type = getStorageType(path);
            if (type == StorageType.InternalStorage) {
                result = path;
                break;
            }
        }
        return result;
    }

    public String getStorageDirForType(int resType) {
        return getInternalStoragePath() + getRelativeDir(resType);
    }

    public final String[] getVolumePaths() {
        // getVolumePaths is looked up by name at run time; the result is null if the lookup or the
        // call fails.
        return (String[]) invokeMethod(findMethod(StorageManager.class, "getVolumePaths"), this.storageManager, new Object[0]);
    }

    public final StorageType getStorageType(String path) {
        StorageType type= StorageType.InternalStorage;
        // "/sdcard1" is tested before the broader "/sdcard" branch. For example,
        // "/storage/sdcard1" is external, "/storage/emulated/0" is internal, "/mnt/otg" is USB,
        // and any unmatched path counts as internal.
        if(path.contains("/external_sd") || path.contains("/sdcard1")){
            type= StorageType.ExternalStorage;
        }else if(path.contains("/sdcard0")||path.contains("/sdcard")||path.contains("/emulated")){
        }else if(path.contains("/otg")){
            type= StorageType.UsbStorage;
        }
        return type;
    }
}
