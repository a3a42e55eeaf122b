precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float iTime;
uniform float level;

float rand(vec2 p) {
    return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);
}

// Glitch 4: a worn digital signal: rows wobbling sideways, colours cut to fewer steps and lines of
// noise across the picture (up to 8% of the rows), all growing with level (0..1).
void main() {
    float t = floor(iTime * 12.0);
    vec2 uv = textureCoordinate;
    uv.x += sin(uv.y * 40.0 + iTime * 6.0) * 0.004 * level;
    vec3 c = texture2D(inputImageTexture, uv).rgb;
    float steps = mix(32.0, 4.0, level);
    c = mix(c, floor(c * steps + 0.5) / steps, level);
    float line = step(1.0 - 0.08 * level, rand(vec2(floor(uv.y * iResolution.y / 3.0), t)));
    c = mix(c, vec3(rand(floor(uv * iResolution.xy) + t)), 0.8 * line);
    gl_FragColor = vec4(c, 1.0);
}
