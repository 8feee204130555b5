package net.dorlevik.etrip.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.function.Function;

/**
 * Signs that the app runs in an emulator: build values, the telephony identities the emulator
 * reports, its device files and its system properties.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class FindEmulator {

    private static final String[] KNOWN_DEVICE_IDS = {"000000000000000", "e21833235b6eef10", "012345678912345"};
    private static final String KNOWN_IMSI = "310260000000000";
    private static final String KNOWN_SIM_SERIAL = "89014103211118510720";
    /** The emulator's numbers are 155552155 + its console port (5554, 5556 ... 5584). */
    private static final String KNOWN_PHONE_PREFIX = "155552155";
    private static final String[] PIPES = {"/dev/socket/qemud", "/dev/qemu_pipe"};
    private static final String[] GENY_FILES = {"/dev/socket/genyd", "/dev/socket/baseband_genyd"};
    private static final String[] DRIVER_FILES = {"/proc/tty/drivers", "/proc/cpuinfo"};
    private static final String QEMU_DRIVER = "goldfish";
    /** System properties and the values an emulator gives them (null: any value). */
    private static final String[][] QEMU_PROPS = {
            {"init.svc.qemud", null},
            {"init.svc.qemu-props", null},
            {"qemu.hw.mainkeys", null},
            {"qemu.sf.fake_camera", null},
            {"qemu.sf.lcd_density", null},
            {"ro.kernel.android.qemud", null},
            {"ro.kernel.qemu.gles", null},
            {"ro.kernel.qemu", "1"},
            {"ro.hardware", "goldfish"},
            {"ro.hardware", "ranchu"},
            {"ro.product.device", "generic"},
            {"ro.product.model", "sdk"},
            {"ro.product.name", "sdk"},
            {"ro.serialno", null}};
    /** At least this many matching properties make an emulator. */
    private static final int MIN_QEMU_PROPS = 5;

    private final Context context;

    public FindEmulator(Context context) {
        this.context = context;
    }

    public boolean hasEmulatorBuild() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.equals("sdk") || Build.PRODUCT.equals("google_sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    /** A telephony value; null when unknown or not permitted. */
    private String telephony(Function<TelephonyManager, String> value) {
        try {
            return value.apply((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getDeviceId() {
        return telephony(TelephonyManager::getDeviceId);
    }

    public String getImsi() {
        return telephony(TelephonyManager::getSubscriberId);
    }

    public String getPhoneNumber() {
        return telephony(TelephonyManager::getLine1Number);
    }

    public String getSerialNumber() {
        return telephony(TelephonyManager::getSimSerialNumber);
    }

    public String getOperatorName() {
        return telephony(TelephonyManager::getNetworkOperatorName);
    }

    public boolean hasKnownDeviceId() {
        String id = getDeviceId();
        for (String known : KNOWN_DEVICE_IDS) {
            if (known.equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasKnownImsi() {
        return KNOWN_IMSI.equals(getImsi());
    }

    public boolean hasKnownPhoneNumber() {
        String number = getPhoneNumber();
        return number != null && number.length() == 11 && number.startsWith(KNOWN_PHONE_PREFIX);
    }

    public boolean hasKnownSerialNumber() {
        return KNOWN_SIM_SERIAL.equals(getSerialNumber());
    }

    public boolean isOperatorNameAndroid() {
        return "android".equalsIgnoreCase(getOperatorName());
    }

    public boolean hasPipes() {
        return getFirstExistsPipe() != null;
    }

    public String getFirstExistsPipe() {
        return firstExisting(PIPES);
    }

    public boolean hasGenyFiles() {
        return getFirstExistsGenyFile() != null;
    }

    public String getFirstExistsGenyFile() {
        return firstExisting(GENY_FILES);
    }

    public boolean hasQEmuDrivers() {
        return getFristQEmuDriver() != null;
    }

    /** The first of the driver lists that names the emulator's driver, or null. */
    public String getFristQEmuDriver() {
        for (String path : DRIVER_FILES) {
            File file = new File(path);
            if (file.canRead() && readText(file).contains(QEMU_DRIVER)) {
                return path;
            }
        }
        return null;
    }

    public boolean hasQEmuProps() {
        int count = 0;
        for (String[] prop : QEMU_PROPS) {
            if (matches(prop, getProp(prop[0]))) {
                count++;
            }
        }
        return count >= MIN_QEMU_PROPS;
    }

    /** The emulator properties found, as "name=value" lines. */
    public String getQEmuProps() {
        StringBuilder sb = new StringBuilder();
        for (String[] prop : QEMU_PROPS) {
            String value = getProp(prop[0]);
            if (matches(prop, value)) {
                sb.append(prop[0]).append('=').append(value).append('\n');
            }
        }
        return sb.toString();
    }

    private static boolean matches(String[] prop, String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        return prop[1] == null || value.contains(prop[1]);
    }

    /** A system property through the hidden android.os.SystemProperties; null if unreadable. */
    private static String getProp(String name) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }

    private static String firstExisting(String[] paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return path;
            }
        }
        return null;
    }

    private static String readText(File file) {
        StringBuilder sb = new StringBuilder();
        byte[] buffer = new byte[1024];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                sb.append(new String(buffer, 0, n));
            }
        } catch (IOException e) {
            return "";
        }
        return sb.toString();
    }
}
