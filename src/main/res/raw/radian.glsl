precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float level;

// Radial blur: samples along the line from the picture centre, zooming in by up to level * 0.4%,
// so the picture streaks outwards and more so towards the edges.
void main() {
    vec2 fromCentre = textureCoordinate - 0.5;
    vec3 sum = vec3(0.0);
    for (float i = 0.0; i < 24.0; i += 1.0) {
        sum += texture2D(inputImageTexture, 0.5 + fromCentre * (1.0 - level * 0.004 * i / 23.0)).rgb;
    }
    gl_FragColor = vec4(sum / 24.0, 1.0);
}
