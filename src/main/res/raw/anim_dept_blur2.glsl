precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec3 iResolution;
uniform float level;

void main() {
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 second = texture2D(inputImageTexture2, textureCoordinate2);
    gl_FragColor = mix(base, second, level);
}
