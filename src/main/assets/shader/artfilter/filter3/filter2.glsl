// Soft blur: averages each pixel with its four neighbours one pixel away (u_Size is the output size in pixels).
precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 u_Size;

void main()
{
    vec2 d = 1.0 / u_Size;
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec4 b = (texture2D(inputImageTexture, textureCoordinate + vec2(d.x, 0.0))
            + texture2D(inputImageTexture, textureCoordinate - vec2(d.x, 0.0))
            + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, d.y))
            + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, d.y))) * 0.25;
    gl_FragColor = (c + b) * 0.5;
}
