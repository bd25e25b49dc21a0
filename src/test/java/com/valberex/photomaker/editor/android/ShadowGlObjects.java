/*
 * Records which GL framebuffer, texture and program names are still alive. Each gen or create call
 * first lets ShadowGLES20 fill in the names, then adds them to a static set. Each delete call
 * removes them from that set. Because the sets are static, they are shared by every caller in the
 * same JVM and keep their contents between calls. The shader, query and status overrides only
 * forward to ShadowGLES20 and record nothing.
 */
package com.valberex.photomaker.editor.android;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.HashSet;
import java.util.Set;

/**
 * Robolectric's GL stand-in (ShadowGLES20), which also keeps the framebuffer, texture and
 * program names made and not yet deleted. Registered for every test in robolectric.properties.
 */
@Implements(GLES20.class)
public class ShadowGlObjects extends ShadowGLES20 {
    /**
     * Being a Set, a name made twice is held once, and removing a name that is not held changes
     * nothing.
     */
    public static final Set<Integer> framebuffers = new HashSet<>();
    public static final Set<Integer> textures = new HashSet<>();
    public static final Set<Integer> programs = new HashSet<>();

    @Implementation
    protected static void glGenFramebuffers(int n, int[] names, int offset) {
        // The parent call must run first, because keep reads the names it writes into the array.
        ShadowGLES20.glGenFramebuffers(n, names, offset);
        keep(framebuffers, true, n, names, offset);
    }

    @Implementation
    protected static void glDeleteFramebuffers(int n, int[] names, int offset) {
        // Only drops the n names from the set and does not call the parent.
        keep(framebuffers, false, n, names, offset);
    }

    @Implementation
    protected static void glGenTextures(int n, int[] names, int offset) {
        ShadowGLES20.glGenTextures(n, names, offset);
        keep(textures, true, n, names, offset);
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] names, int offset) {
        keep(textures, false, n, names, offset);
    }

    /**
     * Walks names[offset] to names[offset + n - 1], adding each one when made is true and removing
     * it otherwise. For example, n = 2, offset = 1 and names = {0, 5, 6} touches 5 and 6. With n =
     * 0 nothing changes, and an offset + n past the array's end throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void keep(Set<Integer> live, boolean made, int n, int[] names, int offset) {
        for (int i = 0; i < n; i++) {
            if (made) {
                live.add(names[offset + i]);
            } else {
                live.remove(names[offset + i]);
            }
        }
    }

    @Implementation
    protected static int glCreateShader(int type) {
        // Shaders are not tracked, so this only returns the parent's value.
        return ShadowGLES20.glCreateShader(type);
    }

    @Implementation
    protected static int glCreateProgram() {
        // The number comes from the parent before it is recorded, so the set holds exactly what
        // the caller gets back.
        int program = ShadowGLES20.glCreateProgram();
        programs.add(program);
        return program;
    }

    @Implementation
    protected static void glDeleteProgram(int program) {
        programs.remove(program);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int name, int[] params, int offset) {
        ShadowGLES20.glGetShaderiv(shader, name, params, offset);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int name, int[] params, int offset) {
        ShadowGLES20.glGetProgramiv(program, name, params, offset);
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        return ShadowGLES20.glCheckFramebufferStatus(target);
    }
}
