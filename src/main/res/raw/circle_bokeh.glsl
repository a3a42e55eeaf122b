precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float level;

// Circular bokeh: 64 samples spread evenly over a disc of radius 4 * level pixels (a golden-angle
// spiral), in linear light; bright samples weigh more, so highlights open into round discs.
void main() {
    vec2 radius = 4.0 * level / iResolution.xy;
    vec3 sum = vec3(0.0);
    float total = 0.0;
    for (float i = 0.0; i < 64.0; i += 1.0) {
        float a = i * 2.39996;
        vec2 offset = vec2(cos(a), sin(a)) * sqrt((i + 0.5) / 64.0) * radius;
        vec3 c = pow(texture2D(inputImageTexture, textureCoordinate + offset).rgb, vec3(2.2));
        float w = 1.0 + 20.0 * pow(dot(c, vec3(0.299, 0.587, 0.114)), 4.0);
        sum += c * w;
        total += w;
    }
    gl_FragColor = vec4(pow(sum / total, vec3(1.0 / 2.2)), 1.0);
}
