// Overlay blend of the texture in inputImageTexture2 onto the image (a mid-grey texture leaves it unchanged).
precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec3 top = texture2D(inputImageTexture2, textureCoordinate).rgb;
    vec3 low = 2.0 * base.rgb * top;
    vec3 high = 1.0 - 2.0 * (1.0 - base.rgb) * (1.0 - top);
    vec3 m = mix(low, high, step(0.5, base.rgb));
    gl_FragColor = vec4(clamp(m, 0.0, 1.0), base.a);
}
