precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec3 iResolution;
uniform float level;

// Live portrait blur: the second texture is the person mask (light = person). The background is
// blurred over a disc of level (0..1) * 4% of the height; the person keeps the sharp picture.
void main() {
    vec3 sharp = texture2D(inputImageTexture, textureCoordinate).rgb;
    float person = smoothstep(0.3, 0.7, texture2D(inputImageTexture2, textureCoordinate2).r);
    vec2 radius = level * 0.04 * vec2(iResolution.y / iResolution.x, 1.0);
    vec3 sum = vec3(0.0);
    for (float i = 0.0; i < 32.0; i += 1.0) {
        float a = i * 2.39996;
        sum += texture2D(inputImageTexture, textureCoordinate + vec2(cos(a), sin(a)) * sqrt((i + 0.5) / 32.0) * radius).rgb;
    }
    gl_FragColor = vec4(mix(sum / 32.0, sharp, person), 1.0);
}
