/*
 * Finds the first bonded strap by name, then opens an RFCOMM socket on a background thread and
 * scans the byte stream for STX-framed packets. Each strap data packet goes to onHxmPacket, which
 * updates the shared values in SensorConnection. start and stop work through the volatile running
 * flag and the socket. stop clears the flag and closes the socket, which ends a blocked read so
 * the thread exits without reporting LOST.
 */
package com.braretia.android.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.braretia.android.Prefs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.UUID;

/**
 * Classic Bluetooth heart-rate strap (Zephyr HxM) read over an RFCOMM serial link on its own
 * thread. Each HxM data packet (STX 0x02, id 0x26, 55 payload bytes, CRC, ETX 0x03) carries
 * battery, heart rate, distance, speed and strides.
 */
public class HeartRateManager extends SensorConnection {

    /**
     * Standard Serial Port Profile UUID, used to find the strap's RFCOMM channel.
     */
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    static final int STX = 0x02;
    static final int HXM_ID = 0x26;

    private final BluetoothAdapter adapter;
    private volatile boolean running;
    private BluetoothSocket socket;
    private Thread reader;
    private final String profile;
    /**
     * Stays -1 until the first packet, so no cadence is computed from a missing previous count.
     */
    private int lastStrides = -1;
    private long lastStrideTime;

    public HeartRateManager(Context context) {
        super(context);
        adapter = BluetoothAdapter.getDefaultAdapter();
        profile = Prefs.getCurrentCategoryProfile(context);
    }

    public static boolean isSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean hasPairedDevice() {
        return findStrap(BluetoothAdapter.getDefaultAdapter()) != null;
    }

    /** The first bonded device named like a Zephyr strap ("HXM…" or "BH …"). */
    static BluetoothDevice findStrap(BluetoothAdapter adapter) {
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        if (devices == null) {
            return null;
        }
        for (BluetoothDevice device : devices) {
            String name = device.getName();
            if (name != null && (name.startsWith("HXM") || name.startsWith("BH "))) {
                return device;
            }
        }
        return null;
    }

    @Override
    public void start() {
        final BluetoothDevice device = findStrap(adapter);
        if (device == null) {
            setState(STATE_UNAVAILABLE);
            return;
        }
        running = true;
        setState(STATE_CONNECTING);
        reader = new Thread("HeartRateManager") {
            public void run() {
                readStrap(device);
            }
        };
        reader.start();
    }

    private void readStrap(BluetoothDevice device) {
        try {
            if (Prefs.getUseInsecureBluetooth(context)) {
                socket = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            } else {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            }
            socket.connect();
            setState(STATE_CONNECTED);
            InputStream in = socket.getInputStream();
            // Holds the length payload bytes plus the two trailing bytes (CRC and ETX). All of
            // them are consumed, so the next scan starts after the packet.
            byte[] payload = new byte[256];
            while (running) {
                int b = in.read();
                if (b < 0) {
                    break;
                }
                // Bytes outside a frame are skipped until the next STX, which resynchronises the
                // reader after a partial or corrupt packet.
                if (b != STX) {
                    continue;
                }
                int id = in.read();
                int length = in.read();
                if (id < 0 || length < 0) {
                    break;
                }
                int read = 0;
                // A read can return fewer bytes than asked for, so this loops until the whole tail
                // of the frame is in.
                while (read < length + 2) {
                    int n = in.read(payload, read, length + 2 - read);
                    if (n < 0) {
                        throw new IOException("stream closed");
                    }
                    read += n;
                }
                if (id == HXM_ID && length >= 52) {
                    onHxmPacket(payload);
                }
            }
        } catch (IOException e) {
            Log.e("HeartRateManager", "strap link failed", e);
        }
        // After stop, running is false, so the failure caused by closing the socket is not
        // reported as LOST.
        if (running) {
            setState(STATE_LOST);
        }
    }

    /** payload starts after the length byte: battery at 8, heart rate at 9, distance 47-48, speed 49-50, strides 51. */
    void onHxmPacket(byte[] payload) {
        battery = payload[8] & 0xff;
        heartRate = payload[9] & 0xff;
        if (!Prefs.isHxmDataDisabled(context, profile)) {
            // Speed is sent in units of 1/256 m/s, low byte first. Example: 768 gives 3 m/s, and
            // an offset of 10 turns that into 3.3 m/s.
            int rawSpeed = (payload[49] & 0xff) | ((payload[50] & 0xff) << 8);
            // Speed offset is a percentage correction of the strap's own speed.
            speed = rawSpeed / 256.0 * (100 + Prefs.getSpeedOffset(context)) / 100.0;
            int strides = payload[51] & 0xff;
            long now = System.currentTimeMillis();
            if (lastStrides >= 0 && now > lastStrideTime) {
                // The stride count is 8-bit and wraps, so the difference is taken mod 256.
                // Example: 250 then 4 two seconds later gives 10 steps, and 10 * 60000 / 2000 =
                // 300 per minute.
                int steps = (strides - lastStrides + 256) % 256;
                cadence = (int) (steps * 60000L / (now - lastStrideTime));
            }
            lastStrides = strides;
            lastStrideTime = now;
        }
    }

    @Override
    public void stop() {
        running = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e("HeartRateManager", "close failed", e);
        }
        setState(STATE_NONE);
    }
}
