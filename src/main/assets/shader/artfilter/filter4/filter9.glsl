// Saturation: mixes the image with its grey by u_Saturation (1.0 leaves it unchanged).
precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float u_Saturation;

void main()
{
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec3 m = c.rgb;
    m = mix(vec3(dot(m, vec3(0.299, 0.587, 0.114))), m, u_Saturation);
    gl_FragColor = vec4(clamp(m, 0.0, 1.0), c.a);
}
