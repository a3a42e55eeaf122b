precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float level;

// Horizontal motion blur: a trail behind each point, fading out over level * 6% of the width.
void main() {
    vec3 sum = vec3(0.0);
    float total = 0.0;
    for (float i = 0.0; i < 24.0; i += 1.0) {
        float w = 1.0 - i / 24.0;
        sum += texture2D(inputImageTexture, textureCoordinate - vec2(level * 0.06 * i / 24.0, 0.0)).rgb * w;
        total += w;
    }
    gl_FragColor = vec4(sum / total, 1.0);
}
