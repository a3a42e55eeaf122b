package image.project.support;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Keeps the colours of the input and takes its alpha from the red channel of the second texture,
 * the mask.
 */
public class AlphaMaskFilter extends GPUImageTwoInputFilter {
    private static final String ALPHA_MASK_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 mask = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    gl_FragColor = vec4(color.rgb * mask.r, mask.r);\n"
            + "}";

    public AlphaMaskFilter() {
        super(ALPHA_MASK_FRAGMENT_SHADER);
    }
}
