precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

// Second pass: the input is the blurred picture with the person in alpha (from anim_dept_blur),
// the second texture the sharp base picture, which is put back where the person is.
void main() {
    vec4 blurred = texture2D(inputImageTexture, textureCoordinate);
    vec3 sharp = texture2D(inputImageTexture2, textureCoordinate2).rgb;
    gl_FragColor = vec4(mix(blurred.rgb, sharp, blurred.a), 1.0);
}
