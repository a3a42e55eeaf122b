precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float level;
uniform int layer;

// One pass of a layered blur, run with layer 0..4: the average of four diagonal samples
// (layer + 0.5) * level pixels away, so each pass reaches further and together they blur smoothly.
void main() {
    vec2 d = (float(layer) + 0.5) * level / iResolution.xy;
    vec3 sum = texture2D(inputImageTexture, textureCoordinate + vec2(d.x, d.y)).rgb
             + texture2D(inputImageTexture, textureCoordinate + vec2(-d.x, d.y)).rgb
             + texture2D(inputImageTexture, textureCoordinate + vec2(d.x, -d.y)).rgb
             + texture2D(inputImageTexture, textureCoordinate + vec2(-d.x, -d.y)).rgb;
    gl_FragColor = vec4(sum / 4.0, 1.0);
}
