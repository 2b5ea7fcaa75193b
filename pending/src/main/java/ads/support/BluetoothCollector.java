/*
 * Builds a comma-separated list of the names of bonded Bluetooth devices that report being
 * connected, skipping the device classes in the sorted table, and stores it under "bdn". The
 * constructor looks up isConnected reflectively; if that lookup failed, collect returns without
 * even clearing. A missing Bluetooth permission or an absent or disabled adapter clears the
 * collector.
 */
package ads.support;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import params.MediaAsset;

public final class BluetoothCollector extends MediaAsset {
    // Computer and phone device classes to skip, sorted for binary search
    public static final int[] DEVICE_CLASSES;
    /**
     * Null when the reflective lookup in the constructor threw; collect checks it before anything
     * else.
     */
    public Method isConnectedMethod;

    @SuppressLint("MissingPermission")
    public final void collect(final Context context) {
        if (this.isConnectedMethod == null) {
            return;
        }
        if (!MediaAsset.hasPermission("android.permission.BLUETOOTH", context)) {
            this.clear();
            return;
        }
        final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter != null && defaultAdapter.isEnabled()) {
            final Method isConnectedMethod = this.isConnectedMethod;
            final ArrayList<String> list = new ArrayList<String>();
            try {
                final Iterator<BluetoothDevice> iterator = defaultAdapter.getBondedDevices().iterator();
                while (iterator.hasNext()) {
                    final BluetoothDevice bluetoothDevice = iterator.next();
                    // Devices whose class is in the table are skipped before the reflective
                    // isConnected call is made.
                    if (Arrays.binarySearch(BluetoothCollector.DEVICE_CLASSES, bluetoothDevice.getBluetoothClass().getDeviceClass()) >= 0) {
                        continue;
                    }
                    if (!(boolean)isConnectedMethod.invoke(bluetoothDevice)) {
                        continue;
                    }
                    final String name = bluetoothDevice.getName();
                    if (TextUtils.isEmpty((CharSequence)name)) {
                        continue;
                    }
                    // Flag 2 is Base64.NO_WRAP, so an entry holds no line breaks, and the Base64
                    // alphabet has no comma, keeping entries separable; name bytes use the
                    // platform default charset.
                    list.add(new String(Base64.encode(name.getBytes(), 2), "UTF-8"));
                }
            }
            catch (Throwable t) {}
            String join;
            if (!list.isEmpty()) {
                join = TextUtils.join(",", (Iterable)list);
            }
            else {
                // An empty list stores null under "bdn" rather than an empty string.
                join = null;
            }
            this.put("bdn", join);
            return;
        }
        this.clear();
    }

    public BluetoothCollector() {
        super(2);
        try {
            this.isConnectedMethod = BluetoothDevice.class.getMethod("isConnected");
        }
        catch (Throwable t) {}
    }

    static {
        int[] deviceClasses = new int[] { 260, 272, 268, 276, 516, 520, 532, 528, 524, 512, 264, 256, 280 };
        Arrays.sort(deviceClasses);
        DEVICE_CLASSES = deviceClasses;
    }
}
