precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float level;
uniform float layer;

// Hexagonal lens blur, one pass per layer (1..4): each pass averages, in linear light, the pixel
// and the six corners of a hexagon whose size doubles from pass to pass (up to level * 3.2% of
// the height), so the four passes together spread each point into a hexagon.
void main() {
    vec2 radius = level * 0.004 * exp2(layer - 1.0) * vec2(iResolution.y / iResolution.x, 1.0);
    vec3 sum = pow(texture2D(inputImageTexture, textureCoordinate).rgb, vec3(2.2));
    for (float i = 0.0; i < 6.0; i += 1.0) {
        float a = radians(30.0 + 60.0 * i);
        sum += pow(texture2D(inputImageTexture, textureCoordinate + vec2(cos(a), sin(a)) * radius).rgb, vec3(2.2));
    }
    gl_FragColor = vec4(pow(sum / 7.0, vec3(1.0 / 2.2)), 1.0);
}
