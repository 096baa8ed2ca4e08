/*
 * Connects over GATT to the strap address stored in settings and turns on Heart Rate Measurement
 * notifications once services are discovered. Each notification is parsed into the heartRate field
 * that SensorConnection shares. start opens the connection and reports CONNECTING, and the
 * callback then reports CONNECTED or LOST and sets up notifications. stop disconnects, closes and
 * drops the GATT handle.
 */
package com.braretia.android.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.braretia.android.Prefs;

import java.util.UUID;

/**
 * Bluetooth Smart heart-rate strap: connects over GATT to the device chosen in settings
 * (Prefs bleDeviceAddress), subscribes to Heart Rate Measurement (service 0x180D,
 * characteristic 0x2A37) and keeps the latest beats per minute.
 */
public class BluetoothSmartManager extends SensorConnection {

    static final UUID HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    static final UUID HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    /**
     * Client Characteristic Configuration descriptor; writing the enable value to it on the strap
     * is what makes the strap send notifications.
     */
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothGatt gatt;

    public BluetoothSmartManager(Context context) {
        super(context);
    }

    /**
     * GATT client calls need API 18 (JELLY_BEAN_MR2).
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isAvailable(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled()
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Override
    public void start() {
        String address = Prefs.getBleDeviceAddress(context);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter or a malformed stored address ends here as UNAVAILABLE, with no
        // connection attempt.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            setState(STATE_UNAVAILABLE);
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        setState(STATE_CONNECTING);
        // With autoConnect true, the connection waits until the strap is in range instead of
        // failing on a short timeout.
        gatt = device.connectGatt(context, true, callback);
    }

    @Override
    public void stop() {
        if (gatt != null) {
            gatt.disconnect();
            // close after disconnect releases the client. Setting gatt to null means a second stop
            // does nothing but report the state.
            gatt.close();
            gatt = null;
        }
        setState(STATE_NONE);
    }

    /** Heart Rate Measurement value: flags bit 0 set → 16-bit bpm, else 8-bit. */
    static int parseHeartRate(byte[] value) {
        if (value == null || value.length < 2) {
            return 0;
        }
        // Example: {0x01, 0x2C, 0x01} is read little-endian as 0x012C = 300 bpm, and {0x00, 72}
        // gives 72. A flagged value with only two bytes falls back to the 8-bit read.
        if ((value[0] & 0x01) != 0 && value.length >= 3) {
            return (value[1] & 0xff) | ((value[2] & 0xff) << 8);
        }
        return value[1] & 0xff;
    }

    final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                setState(STATE_CONNECTED);
                // Services must be discovered before getService can find the heart-rate service in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                setState(STATE_LOST);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(HEART_RATE_SERVICE);
            if (service == null) {
                Log.w("BluetoothSmartManager", "no heart rate service");
                return;
            }
            BluetoothGattCharacteristic measurement = service.getCharacteristic(HEART_RATE_MEASUREMENT);
            if (measurement == null) {
                return;
            }
            // This only enables delivery on the phone's side; the descriptor write below tells the
            // strap to start sending.
            gatt.setCharacteristicNotification(measurement, true);
            BluetoothGattDescriptor config = measurement.getDescriptor(CLIENT_CONFIG);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(config);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
                heartRate = parseHeartRate(characteristic.getValue());
            }
        }
    };
}
