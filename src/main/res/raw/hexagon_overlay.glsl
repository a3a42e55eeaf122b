precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float level;

// Hexagon mosaic: each hexagonal cell (level / 300 of the height across) takes the colour at its
// centre, and a darker line is drawn along the cell edges.
void main() {
    float size = max(level * iResolution.y / 300.0, 1.0);
    vec2 p = textureCoordinate * iResolution.xy / size;
    vec2 s = vec2(1.0, 1.7320508);
    vec2 a = (floor(p / s) + 0.5) * s;
    vec2 b = (floor((p - 0.5 * s) / s) + 1.0) * s;
    vec2 centre = dot(p - a, p - a) < dot(p - b, p - b) ? a : b;
    vec2 q = abs(p - centre);
    float edge = max(q.x, dot(q, vec2(0.5, 0.8660254)));
    vec3 c = texture2D(inputImageTexture, centre * size / iResolution.xy).rgb;
    c *= 1.0 - 0.35 * smoothstep(0.44, 0.5, edge) * step(3.0, size);
    gl_FragColor = vec4(c, 1.0);
}
