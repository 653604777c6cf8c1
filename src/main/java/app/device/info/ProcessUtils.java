/*
 * Finds the current process name by trying three sources in order, each returning "" on failure.
 * The first is a static method reached by reflection, the second reads a decoded file, and the
 * third matches the pid in ActivityManager's running processes. An empty result moves on to the
 * next source. isMainProcess compares the final name with the package name.
 */
package app.device.info;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class ProcessUtils {

    public static String getProcessName(Context context) {
        String name = getProcessNameByReflection(context);
        if (name.isEmpty()) {
            name = readCmdline();
            if (name.isEmpty()) {
                name = getProcessNameFromActivityManager(context);
            }
        }
        return name;
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // The result is true only for a non-empty name equal to the package name; an empty name
        // from all three sources gives false.
        return packageName.equals(processName) && processName.length() > 0;
    }

    /**
     * 从文件读取当前进程名
     */
    public static String readCmdline() {
        String filename = StringDecoder2.decode(new byte[]{}, 65);
        FileInputStream in = null;
        try {
            in = new FileInputStream(filename);
            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            // Reading stops at end of stream (-1), at the first zero byte, or after 256 bytes. If
            // the file separates fields with zero bytes, only the first field is kept.
            while ((b = in.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                return new String(buffer, 0, len, StringDecoder.decode(new byte[]{}, 67));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                // If the FileInputStream constructor threw, in is still null; the resulting
                // NullPointerException is caught here, and the method returns "".
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 利用 ActivityManager 获取进程名
     */
    public static String getProcessNameFromActivityManager(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 116));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not found.
        if (processInfoList == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            // The first entry whose pid matches the current process wins.
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return "";
    }

    /**
     * 通过反射获取进程名
     */
    public static String getProcessNameByReflection(Context context) {
        try {
            // Passing false loads the class without running its static initializers. invoke(null)
            // calls the method as a static method, and any non-String result falls through to "".
            Method method = Class.forName(
                    StringDecoder.decode(new byte[]{}, 225),
                    false,
                    Application.class.getClassLoader()
            ).getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 118));
            method.setAccessible(true);
            Object res = method.invoke(null);
            if (res instanceof String) {
                return (String) res;
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
        return "";
    }
}
