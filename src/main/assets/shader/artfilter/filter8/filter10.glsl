// Brightness: adds u_Brightness to every channel.
precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float u_Brightness;

void main()
{
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec3 m = c.rgb;
    m = m + u_Brightness;
    gl_FragColor = vec4(clamp(m, 0.0, 1.0), c.a);
}
