precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float iTime;
uniform float level;

void main() {
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}
