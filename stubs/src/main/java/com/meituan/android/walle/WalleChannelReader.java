// Stand-in for the Walle channel reader (com.meituan.android.walle.WalleChannelReader), which no
// registry serves. The channel is read from the installed package file: a zip entry named
// META-INF/channel whose UTF-8 text (trimmed) is the channel name. With no package file or no such
// entry it answers null.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class WalleChannelReader {

    /** The package file entry that holds the channel name. */
    public static final String CHANNEL_ENTRY = "META-INF/channel";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null || !new File(info.sourceDir).isFile()) {
            return null;
        }
        ZipFile apk = null;
        try {
            apk = new ZipFile(info.sourceDir);
            ZipEntry entry = apk.getEntry(CHANNEL_ENTRY);
            if (entry == null) {
                return null;
            }
            String channel = readText(apk.getInputStream(entry)).trim();
            return channel.isEmpty() ? null : channel;
        } catch (IOException e) {
            return null;
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
