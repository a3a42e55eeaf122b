precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float level;
uniform float angle;

// Directional blur: the average of samples on a line at angle degrees through the pixel, reaching
// 2 * level pixels to each side.
void main() {
    float a = radians(angle);
    vec2 stepSize = vec2(cos(a), sin(a)) * level / 4.0 / iResolution.xy;
    vec3 sum = vec3(0.0);
    for (float i = -8.0; i <= 8.0; i += 1.0) {
        sum += texture2D(inputImageTexture, textureCoordinate + i * stepSize).rgb;
    }
    gl_FragColor = vec4(sum / 17.0, 1.0);
}
