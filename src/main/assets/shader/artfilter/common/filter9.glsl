// Edge combine: darkens inputImageTexture2 where the image differs from its blur u_Sigma pixels wide (u_Size is the output size).
precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec2 u_Size;
uniform float u_Sigma;

void main()
{
    vec2 d = u_Sigma / u_Size;
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec4 b = (texture2D(inputImageTexture, textureCoordinate + vec2(d.x, 0.0))
            + texture2D(inputImageTexture, textureCoordinate - vec2(d.x, 0.0))
            + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, d.y))
            + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, d.y))) * 0.25;
    float edge = clamp(length(c.rgb - b.rgb) * 4.0, 0.0, 1.0);
    vec4 other = texture2D(inputImageTexture2, textureCoordinate);
    gl_FragColor = vec4(other.rgb * (1.0 - edge), other.a);
}
