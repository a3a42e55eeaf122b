precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float level;

// Triangle mosaic: the picture in rows of equilateral triangles (level / 120 of the height wide),
// each taking the colour at its centre, with a darker line between them. In skewed coordinates
// the triangles are the halves of unit squares.
void main() {
    float size = max(level * iResolution.y / 120.0, 1.0);
    vec2 p = textureCoordinate * iResolution.xy / size;
    vec2 k = vec2(p.x - p.y * 0.5773503, p.y * 1.1547005);
    vec2 f = fract(k);
    vec2 t = floor(k) + (f.x > f.y ? vec2(2.0, 1.0) : vec2(1.0, 2.0)) / 3.0;
    vec2 centre = vec2(t.x + t.y * 0.5, t.y * 0.8660254);
    vec3 c = texture2D(inputImageTexture, centre * size / iResolution.xy).rgb;
    float edge = min(min(min(f.x, f.y), 1.0 - max(f.x, f.y)), abs(f.x - f.y));
    c *= 1.0 - 0.35 * (1.0 - smoothstep(0.0, 0.05, edge)) * step(3.0, size);
    gl_FragColor = vec4(c, 1.0);
}
