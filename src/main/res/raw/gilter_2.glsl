precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float iTime;
uniform float level;

float rand(vec2 p) {
    return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);
}

// Glitch 2: the picture cut into 8 to 40 horizontal slices, about half of which jump sideways by
// up to level (0..0.08) of the width, wrapping round; re-cut about ten times a second.
void main() {
    float t = floor(iTime * 10.0);
    float slice = floor(textureCoordinate.y * floor(mix(8.0, 40.0, rand(vec2(t, 1.0)))));
    float shift = (rand(vec2(slice, t)) - 0.5) * 2.0 * level * step(0.5, rand(vec2(t, slice + 7.0)));
    gl_FragColor = vec4(texture2D(inputImageTexture, vec2(fract(textureCoordinate.x + shift), textureCoordinate.y)).rgb, 1.0);
}
