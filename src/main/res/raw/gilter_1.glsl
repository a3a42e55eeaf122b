precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float iTime;
uniform float level;

float rand(vec2 p) {
    return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);
}

// Glitch 1: red and blue pulled apart sideways by up to level * 2% of the width, and a thin band
// of rows torn twice as far; amount and band jump about ten times a second.
void main() {
    float t = floor(iTime * 10.0);
    float amount = level * 0.02 * (0.4 + 0.6 * rand(vec2(t, 3.0)));
    float band = step(abs(textureCoordinate.y - rand(vec2(t, 9.0))), 0.03);
    vec2 uv = textureCoordinate + vec2(band * amount * 2.0, 0.0);
    vec2 d = vec2(amount, 0.0);
    gl_FragColor = vec4(texture2D(inputImageTexture, uv + d).r, texture2D(inputImageTexture, uv).g,
                        texture2D(inputImageTexture, uv - d).b, 1.0);
}
