/*
 * Reports whether a native library file exists for the app. It looks first in the application's
 * nativeLibraryDir and only if the file is absent there searches, through reflection, every native
 * library directory known to the class loader's path list. Any exception in either step is printed
 * and treated as not found.
 */
package com.ixrivex.common_data.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class NativeLibChecker {

    /**
     * Check whether such an nativeLibrary is available.
     * @param nativeLibName nativeLibName name, platform specific
     */
    public  boolean isNativeLibraryPresent(Context ctx, String nativeLibName) {
        String dir = null;
        try {
            dir = ctx.getApplicationInfo().nativeLibraryDir;

            // nativeLibName is joined as a plain file name under the directory, so it must include
            // the full file name, not a bare library name.
            boolean exists = new File(dir,nativeLibName).exists();
            if (!exists ){
                return hasNativeLibraryInPath(nativeLibName);
            }
            return exists;

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reflection reads the private pathList of the loader's superclass, then that object's
     * nativeLibraryDirectories, and tests each directory for the file.
     */
    private boolean hasNativeLibraryInPath(String nativeLibName) {
        try {
            ClassLoader classLoader = getClass().getClassLoader();
            // The class loader's direct superclass is taken to be the class that declares
            // pathList; if it does not, getDeclaredField throws and the method returns false.
            Class cls = classLoader.getClass().getSuperclass();
            Field pathListField = cls.getDeclaredField("pathList");
            pathListField.setAccessible(true);
            Object pathListFieldObj = pathListField.get(classLoader);

            Class dexPathList = Class.forName("dalvik.system.DexPathList");
            Field field = dexPathList.getDeclaredField("nativeLibraryDirectories");
            field.setAccessible(true);
            Object fieldObj = field.get(pathListFieldObj);

            // On API 23 and later the field is read as a List of File, before that as a File
            // array; a different type makes the cast throw and ends in false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (File file : (List<File>) fieldObj) {
                    String targetLibPath = file.getAbsolutePath() + "/" + nativeLibName;
                    if (new File(targetLibPath).exists()) {
                        return true;
                    }
                }
            } else {
                for (File file : (File[]) fieldObj) {
                    String targetLibPath = file.getAbsolutePath() + "/" + nativeLibName;
                    if (new File(targetLibPath).exists()) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
