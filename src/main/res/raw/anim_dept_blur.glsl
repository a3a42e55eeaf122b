precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float level;

// First of the two passes after the preview's Gaussian blur: keeps the blurred picture and puts the
// person mask of the second texture (light = person) into alpha for anim_dept_blur2, its edge
// softened over level (0.2) either side of the middle grey.
void main() {
    float mask = texture2D(inputImageTexture2, textureCoordinate2).r;
    float person = clamp((mask - 0.5) / max(2.0 * level, 0.01) + 0.5, 0.0, 1.0);
    gl_FragColor = vec4(texture2D(inputImageTexture, textureCoordinate).rgb, person);
}
