// Colour lookup in the 512x512 table of 8x8 tiles in inputImageTexture2.
precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    highp float blue = c.b * 63.0;
    highp vec2 q1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));
    highp vec2 q2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));
    highp vec2 rg = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;
    vec3 m = mix(texture2D(inputImageTexture2, q1 * 0.125 + rg).rgb,
                 texture2D(inputImageTexture2, q2 * 0.125 + rg).rgb, fract(blue));
    gl_FragColor = vec4(clamp(m, 0.0, 1.0), c.a);
}
