// Stand-in for the zxing scanner library (plain stand-in, no camera).
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * The setters only store private fields that have no getters, so no option changes anything.
 */
public class ZxingConfig implements Serializable {
    private boolean showAlbum = true, playBeep = true, shake = true, decodeBarCode = true, fullScreenScan = true;
    private int reactColor, frameLineColor, scanLineColor;

    public void setShowAlbum(boolean v) { showAlbum = v; }
    public void setPlayBeep(boolean v) { playBeep = v; }
    public void setShake(boolean v) { shake = v; }
    public void setDecodeBarCode(boolean v) { decodeBarCode = v; }
    public void setReactColor(int v) { reactColor = v; }
    public void setFrameLineColor(int v) { frameLineColor = v; }
    public void setScanLineColor(int v) { scanLineColor = v; }
    public void setFullScreenScan(boolean v) { fullScreenScan = v; }
}
