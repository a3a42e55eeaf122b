precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float iTime;
uniform float level;

float rand(vec2 p) {
    return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);
}

// Glitch 3: the picture in a 12 x 20 grid of blocks; a share of the blocks (up to 40% at level 1)
// shows a piece from nearby with its colour channels swapped; the pick changes five times a second.
void main() {
    float t = floor(iTime * 5.0);
    vec2 block = floor(textureCoordinate * vec2(12.0, 20.0));
    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;
    if (rand(block + t) < level * 0.4) {
        vec2 jump = vec2(rand(block + t + 1.3), rand(block + t + 2.7)) - 0.5;
        c = texture2D(inputImageTexture, fract(textureCoordinate + jump * 0.1)).brg;
    }
    gl_FragColor = vec4(c, 1.0);
}
