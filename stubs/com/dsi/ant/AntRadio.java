// Stand-in for the ANT radio (the ANT Radio Service of phones with ANT hardware). Such a radio
// cannot be had on this machine and no registry serves its library: get() answers "not
// available" (null), so no channel is ever opened here.
package com.dsi.ant;

import android.content.Context;

public class AntRadio {

    /** Receives each broadcast data page (8 bytes) of an open channel. */
    public interface Listener {
        void onChannelData(int deviceType, byte[] page);
    }

    /** The radio of this device, or null when it has none. */
    public static AntRadio get(Context context) {
        return null;
    }

    /** Opens a channel searching for deviceType/deviceNumber (0 = any); pages go to listener. */
    public void openChannel(int deviceType, int deviceNumber, Listener listener) {
    }

    public void closeAll() {
    }
}
