// Disc blur: averages the samples within u_Radius steps of u_Spacing pixels (at most 2 steps; u_Size is the output size).
precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 u_Size;
uniform float u_Radius;
uniform float u_Spacing;

void main()
{
    vec2 stepSize = u_Spacing / u_Size;
    vec4 sum = vec4(0.0);
    float count = 0.0;
    for (int i = -2; i <= 2; i++) {
        for (int j = -2; j <= 2; j++) {
            vec2 offset = vec2(float(i), float(j));
            float w = step(length(offset), u_Radius);
            sum += w * texture2D(inputImageTexture, textureCoordinate + offset * stepSize);
            count += w;
        }
    }
    gl_FragColor = sum / count;
}
