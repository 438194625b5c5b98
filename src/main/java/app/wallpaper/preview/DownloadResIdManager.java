/*
 * Keeps an in-memory list of downloaded resource config file names, gathered from the ".xml" files
 * in three storage directories, and answers whether an item is downloaded by looking up its resId
 * plus that suffix. The constructor fills the list, so the first getInstance call scans the disk.
 * addOfficialResId appends a name to the list and creates the matching empty config file, so a
 * later scan finds the same entry again.
 */
package app.wallpaper.preview;

import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import app.valrilor.StorageHelper;
import app.imagecache.PelsaLiaLog;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

public final class DownloadResIdManager {
    private static final String TAG = "MoodDownloadResIdManager";
    public final String CONFIG_SUFFIX = ".xml";
    public static volatile DownloadResIdManager INSTANCE;
    /**
     * Holds full file names such as "abc.xml", not bare ids. Entries are added without a duplicate
     * check.
     */
    public ArrayList<String> mResIds = new ArrayList<>();
    public FilenameFilter mFilter = new FilenameFilter() {
        @Override
        public boolean accept(File file, String name) {
            return name.endsWith(CONFIG_SUFFIX);
        }
    };

    public DownloadResIdManager() {
        initResIdsList();
    }

    /**
     * Double-checked locking. INSTANCE is volatile, so a thread that sees it non-null also sees
     * the list the constructor filled.
     */
    public static DownloadResIdManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DownloadResIdManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloadResIdManager();
                }
            }
        }
        return INSTANCE;
    }

    public final void loadResIdsByType(int type) {
        String fullPath = StorageHelper.getInstance().getFullDir(type);
        PelsaLiaLog.debug(TAG, " getResIdsByType: type " + type + " path " + fullPath);
        // listFiles returns null when the path is not a directory or cannot be read, and then
        // nothing is added for this type.
        File[] fs = new File(fullPath).listFiles(this.mFilter);
        if (fs != null) {
            for (File file : fs) {
                String name = file.getName();
                PelsaLiaLog.debug(TAG, "addResIdsByType: " + name);
                this.mResIds.add(name);
            }
        }
    }

    /**
     * Only these three type directories are scanned. Items of any other type count as downloaded
     * only after addOfficialResId.
     */
    public final void initResIdsList() {
        loadResIdsByType(9);
        loadResIdsByType(2);
        loadResIdsByType(13);
        PelsaLiaLog.debug(TAG, " initResIdsList success. ");
    }

    public boolean isDownloaded(ResItem item) {
        // Inner resources and items without a resId always count as not downloaded.
        if (!(item == null || item.resId == null || this.mResIds == null || item.mIsInnerRes)) {
            if (this.mResIds.contains(item.resId + CONFIG_SUFFIX)) {
                return true;
            }
        }
        return false;
    }

    public void addOfficialResId(ResItem item) {
        PelsaLiaLog.debug(TAG, " updateOfficialDownloadList ");
        if (!(item == null || this.mResIds == null)) {
            // The name goes into memory before the file is written, so it stays listed even if the
            // write below fails.
            this.mResIds.add(item.resId + CONFIG_SUFFIX);
            PelsaLiaLog.debug(TAG, " update official list : " + item.resId);
            writeConfigFile(item.resId, item.category);
        }
    }

    public void writeConfigFile(String resId, int resType) {
        PelsaLiaLog.debug(TAG, " writeConfigXml: resId: " + resId + ", resType: " + resType);
        String dir = StorageHelper.getInstance().getFullDir(resType);
        try {
            File configDir = new File(dir);
            // A failed mkdirs is only logged. createNewFile below then throws, and the IOException
            // is caught and logged.
            if (!configDir.exists() && !configDir.mkdirs()) {
                PelsaLiaLog.error(TAG, "writeConfigXml, directory(" + dir + ") mkdirs failed");
            }
            // The path is joined with no separator, so getFullDir must return a directory path
            // ending in one.
            File file = new File(dir + resId + CONFIG_SUFFIX);
            if (!file.exists()) {
                // Creates an empty file. Only its name is ever read back, by the scan in
                // loadResIdsByType.
                boolean ret = file.createNewFile();
                PelsaLiaLog.debug(TAG,
                        " res config file: " + file.getPath() + ", create result:" + ret);
            }
        } catch (IOException e) {
            PelsaLiaLog.error(TAG, "writeConfigXml IOException:" + e);
        }
    }
}
