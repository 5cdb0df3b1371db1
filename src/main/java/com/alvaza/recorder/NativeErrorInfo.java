/*
 * Turns recorder result codes into error descriptions. Codes below -65535 carry a source line in
 * the high bits and a native error number in the low 16 bits. That number is looked up in a fixed
 * table, and when it is absent a new entry is built from it. All other codes are wrapped as they
 * are, with zero treated as -1.
 */
package com.alvaza.recorder;

import com.alvaza.utils.Log;

import java.util.Locale;

/**
 * Native error description</p>
 */
class NativeErrorInfo {
    static private final NativeErrorInfo[] ERROR_TABLE = {
            new NativeErrorInfo(4, -11, "Open video encoder failed"),
            new NativeErrorInfo(5, -12, "Open audio encoder failed"),

            new NativeErrorInfo(6, -13, "Open video decoder failed"),
            new NativeErrorInfo(7, -14, "Open audio decoder failed"),

            new NativeErrorInfo(8, -15, "Video encode failed！"),
            new NativeErrorInfo(9, -16, "Audio encode failed"),
            new NativeErrorInfo(10, -17, "Video decode failed！"),
            new NativeErrorInfo(11, -18, "Audio decode failed"),

            new NativeErrorInfo(14, -19, "Invalid parameter"),

            new NativeErrorInfo(10056, -201,
                    "ImageReader invalid surface format"),
            new NativeErrorInfo(401, -401, "auth failed"),
    };

    public final int nativeErrorNo; // native error no
    public final int appResult;     // appResult
    public final String errorInfo; // 错误描述
    public final int nativeErrorLine;   // native error line

    public NativeErrorInfo(int nErrorNo, int nAppResult, String strErrorInfo) {
        this(nErrorNo, nAppResult, strErrorInfo, 0);
    }

    public NativeErrorInfo(int nErrorNo, int nAppResult, String strErrorInfo, int nErrorLine) {
        this.nativeErrorNo = nErrorNo;
        this.appResult = nAppResult;
        this.errorInfo = strErrorInfo;
        this.nativeErrorLine = nErrorLine;
    }

    public static NativeErrorInfo fromResultCode(int resultCode) {
        NativeErrorInfo info = null;
        if (resultCode < -65535) {
            resultCode = -resultCode;
            int float_result = resultCode >> 16;  //右移16位可以获取C传过来的LINE数值
            int nativeErrorNo = resultCode & 0xFFFF;
            for (int i = 0; i < ERROR_TABLE.length; i++) {
                if (ERROR_TABLE[i].nativeErrorNo == nativeErrorNo) {//只比较ID
                    Log.e("Recorder", String.format(Locale.getDefault(), "errorLine:%d,errorNo:%d," +
                                    "appResult:%d"
                            , float_result, ERROR_TABLE[i].nativeErrorNo, ERROR_TABLE[i].appResult));
                    info = ERROR_TABLE[i];
                    break;
                }
            }
            if (info == null) {
                info = new NativeErrorInfo(-nativeErrorNo, -nativeErrorNo, "", float_result);
            }
        } else {
            // -65535 itself lands here, and zero becomes -1, so a result of zero is never returned
            // as a code.
            resultCode = resultCode == 0 ? -1 : resultCode;
            info = new NativeErrorInfo(resultCode, resultCode, null);
        }
        return info;
    }

    @Override
    public String toString() {
        return "NativeErrorInfo [nAppResult=" + appResult + ", nNativeErrorNo=" + nativeErrorNo
                + ", strErrorInfo=" + errorInfo + ", nNativeErrorLine=" + nativeErrorLine + "]";
    }
}
