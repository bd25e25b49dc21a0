// Edge-aware smoothing: 3x3 mean (u_TexelWidth/u_TexelHeight apart) weighting each neighbour by its colour closeness to the centre.
precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float u_TexelWidth;
uniform float u_TexelHeight;

void main()
{
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec3 sum = vec3(0.0);
    float total = 0.0;
    for (int i = -1; i <= 1; i++) {
        for (int j = -1; j <= 1; j++) {
            vec3 s = texture2D(inputImageTexture, textureCoordinate + vec2(float(i) * u_TexelWidth, float(j) * u_TexelHeight)).rgb;
            float w = 1.0 - clamp(length(s - c.rgb) * 2.0, 0.0, 1.0);
            sum += s * w;
            total += w;
        }
    }
    gl_FragColor = vec4(sum / total, c.a);
}
