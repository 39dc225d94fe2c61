// Stand-in for VirtualApp's NativeLibraryHelperCompat (com.lody.virtual.helper.compat, repackaged):
// reads the ABIs from the lib/<abi>/ entries of an APK.
package com.app.lib.helper.compat;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibraryHelperCompat {

    /** The ABI folder names holding .so files under lib/; null when the file is not a readable zip. */
    public static Set<String> getABIsFromApk(String apk) {
        try (ZipFile zip = new ZipFile(apk)) {
            Set<String> abis = new HashSet<>();
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                String[] parts = name.split("/");
                if (parts.length == 3 && parts[0].equals("lib") && parts[2].endsWith(".so")) {
                    abis.add(parts[1]);
                }
            }
            return abis;
        } catch (Exception e) {
            return null;
        }
    }
}
