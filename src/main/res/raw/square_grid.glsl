precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float level;

// Square mosaic: each square cell (level / 120 of the height wide) takes the colour at its centre,
// with a darker line between the cells.
void main() {
    float size = max(level * iResolution.y / 120.0, 1.0);
    vec2 p = textureCoordinate * iResolution.xy / size;
    vec2 f = fract(p);
    vec3 c = texture2D(inputImageTexture, (floor(p) + 0.5) * size / iResolution.xy).rgb;
    float edge = min(min(f.x, f.y), min(1.0 - f.x, 1.0 - f.y));
    c *= 1.0 - 0.35 * (1.0 - smoothstep(0.0, 0.06, edge)) * step(3.0, size);
    gl_FragColor = vec4(c, 1.0);
}
