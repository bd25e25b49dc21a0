// Multiply blend: the image times the second input in inputImageTexture2.
precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 other = texture2D(inputImageTexture2, textureCoordinate);
    gl_FragColor = vec4(base.rgb * other.rgb, base.a);
}
