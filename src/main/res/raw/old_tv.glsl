precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float iTime;
uniform float level;
uniform int type;

float rand(vec2 p) {
    return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);
}

// Old TV: scan lines, moving noise and a dark vignette, all as strong as level (0.1..0.3). The type
// picks the screen: 1 colour, 2 black and white, 3 sepia, 5 green, 6 a curved screen with colour
// fringes.
void main() {
    vec2 uv = textureCoordinate;
    vec2 v = uv - 0.5;
    vec3 c;
    if (type == 6) {
        uv = 0.5 + v * (1.0 + 2.0 * level * dot(v, v));
        vec2 d = vec2(level * 0.01, 0.0);
        c = vec3(texture2D(inputImageTexture, uv + d).r, texture2D(inputImageTexture, uv).g,
                 texture2D(inputImageTexture, uv - d).b);
        c *= step(0.0, uv.x) * step(uv.x, 1.0) * step(0.0, uv.y) * step(uv.y, 1.0);
    } else {
        c = texture2D(inputImageTexture, uv).rgb;
    }
    float grey = dot(c, vec3(0.299, 0.587, 0.114));
    if (type == 2) c = vec3(grey);
    if (type == 3) c = grey * vec3(1.07, 0.88, 0.62);
    if (type == 5) c = grey * vec3(0.35, 1.0, 0.45);
    c *= 1.0 - level * (0.5 + 0.5 * sin(uv.y * iResolution.y * 1.5707963));
    c += (rand(floor(uv * iResolution.xy) + fract(iTime) * 100.0) - 0.5) * level;
    c *= 1.0 - 4.0 * level * dot(v, v);
    gl_FragColor = vec4(c, 1.0);
}
