// Box blur: the mean of the 3x3 neighbourhood, u_TexelWidth and u_TexelHeight apart.
precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float u_TexelWidth;
uniform float u_TexelHeight;

void main()
{
    vec4 sum = vec4(0.0);
    for (int i = -1; i <= 1; i++) {
        for (int j = -1; j <= 1; j++) {
            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(i) * u_TexelWidth, float(j) * u_TexelHeight));
        }
    }
    gl_FragColor = sum / 9.0;
}
