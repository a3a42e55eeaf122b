precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float level;

// Cross-shaped blur: the average of samples along a horizontal and a vertical arm reaching
// 2 * level pixels to each side.
void main() {
    vec2 stepSize = level / 4.0 / iResolution.xy;
    vec3 sum = vec3(0.0);
    for (float i = -8.0; i <= 8.0; i += 1.0) {
        sum += texture2D(inputImageTexture, textureCoordinate + vec2(i * stepSize.x, 0.0)).rgb;
        sum += texture2D(inputImageTexture, textureCoordinate + vec2(0.0, i * stepSize.y)).rgb;
    }
    gl_FragColor = vec4(sum / 34.0, 1.0);
}
