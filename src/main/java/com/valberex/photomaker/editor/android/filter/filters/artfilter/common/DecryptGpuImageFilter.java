/*
 * Builds GPU image filters whose fragment shader comes from an encrypted asset that is decrypted
 * while the filter is being constructed. The constructor hands BaseFilter a fixed pass-through
 * vertex shader and the result of decryptShader, so decryption finishes before the superclass
 * constructor body runs. decryptShader sends the app's signing SHA-1 to the native
 * checkSignInfoValidity. Only a non-empty key leads to reading and decrypting the asset. Otherwise
 * a plain texture-copy fragment shader is used, so the filter draws its input unchanged. The
 * static initializer loads the native library so the native method is bound before the first
 * constructor calls it.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.text.TextUtils;
import android.util.Log;

import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class DecryptGpuImageFilter extends BaseFilter {

    static {
        try {
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.enabled = true;
            AppState.level = 2;
            AppState.marker = "a".charAt(0);
            AppState.stage = !AppState.loaded ? 1 : 0;
            AppState.marker = "a".charAt(0);
            System.loadLibrary("cartoonfilterdecrypt");
            AppState.stage = !AppState.loaded ? 1 : 0;
            AppState.marker = "a".charAt(0);
        } catch (Exception e) {
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.loaded = true;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.level = 2;
            AppState.marker = "a".charAt(0);
            AppState.notReady = !AppState.ready ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.enabled = true;
        }
    }

    /**
     * The vertex shader copies position into gl_Position and passes the xy of
     * inputTextureCoordinate on as textureCoordinate, the varying the fallback fragment shader
     * samples with. decryptShader is static because it runs as an argument to super(), before this
     * object has any state. The Filter5, Filter6 and Filter7 subclasses each pass their own asset
     * path, such as "shader/artfilter/common/filter5.glsl".
     */
    public DecryptGpuImageFilter(String fragmentShaderAssetPath) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", decryptShader(fragmentShaderAssetPath));
        AppState.stage = !AppState.loaded ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.loaded = true;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.ready = false;
        AppState.marker = "a".charAt(0);
    }

    /**
     * Bound to the cartoonfilterdecrypt library. It takes the signature SHA-1 string and returns
     * the key that decryptShader passes to AllUtils.decrypt. A null or empty result means no key.
     */
    protected static native String checkSignInfoValidity(String signatureSha1);

    // Returns a pass-through shader unless the signature check yields a key for decrypting the asset.
    private static String decryptShader(String assetPath) {
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.loaded = true;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.loaded = false;
        // The signature is read from the application object, not from a caller's context, so every
        // filter in the process gets the same value.
        String signatureSha1 = AllUtils.getSignatureSha1(GalleryApplication.getApplication());
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.notReady = !AppState.ready ? 1 : 0;
        AppState.marker = "a".charAt(0);
        // Writes the signature to the debug log under the tag "SHA1" every time a filter of this
        // type is built.
        Log.d("SHA1", signatureSha1);
        AppState.enabled = false;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.stage = !AppState.loaded ? 1 : 0;
        AppState.marker = "a".charAt(0);
        // Fallback fragment shader that samples inputImageTexture at textureCoordinate and outputs
        // it, giving an identity filter. It is returned whenever no key comes back.
        String shader = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";
        AppState.stage = !AppState.loaded ? 1 : 0;
        AppState.marker = "a".charAt(0);
        String key = DecryptGpuImageFilter.checkSignInfoValidity(signatureSha1);
        AppState.notReady = !AppState.ready ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.notReady = !AppState.ready ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.loaded = true;
        AppState.marker = "a".charAt(0);
        // TextUtils.isEmpty is true for both null and "", so either result from the native check
        // keeps the fallback and skips reading the asset.
        if (!TextUtils.isEmpty(key)) {
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.loaded = true;
            AppState.marker = "a".charAt(0);
            AppState.level = 2;
            AppState.marker = "a".charAt(0);
            AppState.enabled = false;
            AppState.marker = "a".charAt(0);
            // The encrypted asset is read only inside this branch. When there is no key, the file
            // is never opened.
            String encrypted = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), assetPath);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.loaded = false;
            AppState.level = 2;
            AppState.marker = "a".charAt(0);
            AppState.loaded = true;
            AppState.marker = "a".charAt(0);
            AppState.enabled = true;
            // Whatever AllUtils.decrypt returns replaces the fallback as a whole and goes straight
            // to BaseFilter as the fragment shader, without further checks here.
            shader = AllUtils.decrypt(encrypted, key);
            AppState.loaded = true;
            AppState.marker = "a".charAt(0);
        }

        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.loaded = false;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.stage = !AppState.loaded ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.loaded = true;
        AppState.marker = "a".charAt(0);
        return shader;
    }
}
