package callback;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.read.Config.ConfigMgr;

/**
 * Reading-screen display state asked by the reader's pop-up windows.
 */
public class RequestCallback {

    /**
     * Whether the reader runs full screen: the device supports immersive mode and the reading
     * settings have it on.
     */
    public static boolean isImmersiveMode() {
        return DeviceInfor.isCanImmersive(APP.getAppContext())
                && ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive;
    }
}
