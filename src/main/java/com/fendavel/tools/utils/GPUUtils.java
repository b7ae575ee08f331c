/*
 * Reads the GPU vendor, renderer and GL version by making a throwaway 1x1 pbuffer EGL context. It
 * stores the results in a singleton map and hands a copy to the callback. getGpuInfo returns null
 * until initGpuInfo has run once, and each later run replaces the map. The EGL work runs on
 * whichever thread calls initGpuInfo, and the display is terminated in every case once it was
 * obtained.
 */
package com.fendavel.tools.utils;

import android.app.Application;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.fendavel.tools.utils.asynctask.IDevStrExcute;

import java.util.HashMap;
import java.util.Map;

/**
 * GL vendor, renderer and version, read once through an off-screen EGL context.
 */
public class GPUUtils {
    private static final GPUUtils instance = new GPUUtils();
    /**
     * Null until initGpuInfo finishes. It is assigned on every call, including calls where the try
     * failed.
     */
    private Map<String, String> gpuInfo;

    public static GPUUtils getInstance() {
        return instance;
    }

    public Map<String, String> getGpuInfo() {
        return gpuInfo;
    }

    /**
     * Collects the info and then calls back, also when the GPU cannot be read (values null).
     */
    public void initGpuInfo(Application application, IDevStrExcute excute) {
        Map<String, String> info = new HashMap<>();
        EGLDisplay display = null;
        try {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // The version array receives the major number at index 0 and the minor number at index
            // 1.
            EGL14.eglInitialize(display, version, 0, version, 1);
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Requests at most one config that supports OpenGL ES 2; only configs[0] is used
            // afterwards.
            EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE}, 0, configs, 0, 1, count, 0);
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0], new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            // glGetString needs a context that is current on this thread, so the pbuffer and
            // context are bound before the three reads.
            EGL14.eglMakeCurrent(display, surface, surface, context);
            info.put("gpuVendor", GLES20.glGetString(GLES20.GL_VENDOR));
            info.put("gpuRenderer", GLES20.glGetString(GLES20.GL_RENDERER));
            info.put("gpuVersion", GLES20.glGetString(GLES20.GL_VERSION));
            // Unbinds first so the surface and context are not current on this thread while they
            // are destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (display != null) {
                try {
                    EGL14.eglTerminate(display);
                } catch (Throwable ignored) {
                }
            }
        }
        // Stored even when the try failed partway, so keys read before the failure are kept and
        // the later keys are absent.
        gpuInfo = info;
        if (excute != null) {
            // The callback gets its own copy typed as Map<String, Object>, so changes it makes do
            // not reach gpuInfo.
            excute.Successful(new HashMap<String, Object>(info));
        }
    }
}
