// Unsharp mask: adds u_Intensity times the difference from a blur blur_size pixels wide where it passes u_Threshold (no size uniform: a nominal 1024-pixel width).
precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float u_Intensity;
uniform float u_Threshold;
uniform int blur_size;

void main()
{
    highp vec2 d = vec2(float(blur_size) / 1024.0);
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec4 b = (texture2D(inputImageTexture, textureCoordinate + vec2(d.x, 0.0))
            + texture2D(inputImageTexture, textureCoordinate - vec2(d.x, 0.0))
            + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, d.y))
            + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, d.y))) * 0.25;
    vec3 diff = c.rgb - b.rgb;
    float gate = step(u_Threshold, abs(dot(diff, vec3(0.299, 0.587, 0.114))));
    gl_FragColor = vec4(clamp(c.rgb + diff * u_Intensity * gate, 0.0, 1.0), c.a);
}
