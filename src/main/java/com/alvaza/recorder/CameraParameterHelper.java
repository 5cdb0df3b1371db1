/*
 * Reads and changes white balance and the auto-exposure and auto-white-balance locks of an
 * android.hardware.Camera supplied through setCamera. Each method checks for a camera, then reads
 * Camera.Parameters; setters change that copy and write it back with setParameters. With no
 * camera, or when the camera throws a RuntimeException, getters return false or null and setters
 * return false after printing the stack trace.
 */
package com.alvaza.recorder;

import android.hardware.Camera;

import java.util.List;

/**
 * 相机参数帮助类，使用前需调用{@link CameraParameterHelper#setCamera(Camera)}设置相机
 */
public class CameraParameterHelper {
    /**
     * Null until setCamera is called; every method treats null as no camera.
     */
    private Camera camera;

    /**
     * 初始化Camera
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * 获取是否曝光开关开启
     */
    public boolean isAutoExposureLocked() {
        // Parameters are read fresh on each call, so the result reflects the camera's current
        // state.
        if (camera != null) {
            try {
                return camera.getParameters().getAutoExposureLock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 设置白平衡
     *
     * @param value {@link Camera.Parameters#WHITE_BALANCE_AUTO} 等
     */
    public boolean setWhiteBalance(String value) {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setWhiteBalance(value);
                // A change takes effect only once written back; a value the camera rejects makes
                // setParameters throw, which yields false.
                camera.setParameters(parameters);
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 设置曝光开关
     */
    public boolean setAutoExposureLock(boolean enabled) {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setAutoExposureLock(enabled);
                camera.setParameters(parameters);
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取是否白平衡开关开启
     */
    public boolean isAutoWhiteBalanceLocked() {
        if (camera != null) {
            try {
                return camera.getParameters().getAutoWhiteBalanceLock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 设置白平衡开关
     *
     * @return 是否设置成功
     */
    public boolean setAutoWhiteBalanceLock(boolean enabled) {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setAutoWhiteBalanceLock(enabled);
                camera.setParameters(parameters);
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取支持的白平衡设置
     *
     * @return 返回结果为{@link Camera.Parameters#WHITE_BALANCE_AUTO} 等
     */
    public List< String> getSupportedWhiteBalance2() {
        // Null either with no camera or when the camera reports white balance as unsupported.
        if (camera != null) {
            try {
                return camera.getParameters().getSupportedWhiteBalance();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the current white balance value, or null with no camera or on a RuntimeException.
     */
    public String getWhiteBalance2() {
        if (camera != null) {
            try {
                return camera.getParameters().getWhiteBalance();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
