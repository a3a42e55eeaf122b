/*
 * Blurs the image in one fragment-shader pass that gives bright samples more weight, so highlights
 * spread into discs. An intensity from 0 to 100 is mapped onto two uniforms, factor and radius.
 * onInit finds them after GlFilter's lookups, onInitialized uploads the stored intensity, and
 * setIntensity re-uploads at once. iResolution comes from GlFilter's onOutputSizeChanged.
 */
package judi.com.kottlinbase.ui.gpufilter;

import android.opengl.GLES20;

public class BokehBlurFilter extends GlFilter {


    /**
     * Intensity on a 0 to 100 scale; it is read only in onInitialized.
     */
    private float intensity;
    private int radiusLocation;
    private int factorLocation;
    /**
     * radius scales each grid offset in pixels: at level 100 it is 3.0, so the outermost sample, 6
     * steps out, lands 18 pixels away. Levels above 100 extrapolate, because mapRange does not
     * clamp.
     */
    private float radiusMax = 3.0f;
    /**
     * factor sets how much brightness adds weight: each sample weighs 1 + col^4 * factor per
     * channel, so at 40 a white sample counts 41 times as much as a black one.
     */
    private float factorMax = 40.0f;
    /**
     * For each pixel it flips v and converts samples to linear with pow 2.2. It then adds 105
     * weighted samples: the 9 by 9 square from -4 to 4, five-sample rows and columns at ±5, and
     * single samples at ±6 on each axis. Finally it divides by the total weight and converts back
     * with pow 1/2.2.
     */
    private static String fragmentShader =
        "precision highp float;"+
        "uniform vec3                iResolution;\n" +
        "uniform float               iTime;\n" +
        "uniform float               factor;\n" +
        "uniform float               radius;\n" +
        "uniform sampler2D           inputImageTexture; //textureCoordinate\n" +
        "varying vec2                textureCoordinate; //textureCoordinate\n" +

        "vec2 texel;\n" +
        "vec2 pixel;\n" +
        "\n" +

        "void globalInit(){\n" +
        "\ttexel = 1.0/iResolution.xy;\n" +
        "\tpixel = 1.0/iResolution.xy;\n" +
        "\n" +

        "\t}\n" +
        "\n" +

        "vec4 tex(vec2 uv){\n" +
        "\treturn pow(texture2D(inputImageTexture, uv), vec4(2.2));\n" +
        "\t}\n" +
        "\n" +

        "vec4 accumCol = vec4(0.0);\n" +
        "vec4 accumW = vec4(0.0);\n" +
        "\n" +

        "const float mas = 3.0;\n" +
        "\n" +

        "void add(vec2 uv, float i, float j){\n" +
        "    vec2 offset = pixel * vec2(i, j);\n" +
        "\tvec4 col = tex(uv + offset * radius);\n" +

        "\tvec4 bokeh = vec4(1.0) + pow(col, vec4(4.0)) * vec4(factor);\n" +
        "\taccumCol += col * bokeh;\n" +
        "\taccumW += bokeh;\n" +
        "\t}\n" +
        "\n" +

        "vec4 blur(vec2 uv){\n" +
        "\n" +

        "\tfor (float j = -7.0 + mas; j <= 7.0 - mas; j += 1.0)\n" +
        "\t\tfor (float i = -7.0 + mas; i <=7.0 - mas; i += 1.0){\n" +
        "\t\t\tadd(uv, i, j);\n" +
        "\t\t\t}\n" +
        "    \n" +

        "    for (float i = -5.0 + mas; i <=5.0 - mas; i+=1.0){\n" +
        "        add(uv, i, -8.0 + mas);\n" +
        "        add(uv, i, 8.0 - mas);\n" +
        "    \t}\n" +
        "    for (float j = -5.0 + mas; j <=5.0 - mas; j+=1.0){\n" +
        "        add(uv, -8.0 + mas, j);\n" +
        "        add(uv, 8.0 - mas, j);\n" +
        "    \t}\n" +
        "    \n" +

        "    for (float i = -3.0 +mas; i <=3.0 -  mas; i+=1.0){\n" +
        "        add(uv, i, -9.0 + mas);\n" +
        "        add(uv, i, 9.0 - mas);\n" +
        "    \t}\n" +
        "    for (float j = -3.0 + mas; j <=3.0 - mas; j+=1.0){\n" +
        "        add(uv, -9.0 + mas, j);\n" +
        "        add(uv, 9.0 - mas, j);\n" +
        "    \t}\n" +
        "\n" +

        "\treturn accumCol/accumW;\n" +
        "\t}\n" +
        "\n" +

        "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
        "{\n" +
        "    globalInit();\n" +
        "\tvec2 uv = fragCoord.xy / iResolution.xy;\n" +
        "\tfragColor = pow(blur(vec2(0.0, 1.0) + uv * vec2(1.0, -1.0)),1.0/vec4(2.2));\n" +
        "}" +
        "void main(){\n" +
        "\tmainImage(gl_FragColor, textureCoordinate * iResolution.xy);\n" +
        "}\n\n";

    /**
     * The inline vertex shader only passes position and texture coordinate through; the intensity
     * waits for GL initialization.
     */
    public BokehBlurFilter(float intensity) {
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                fragmentShader);
        this.intensity = intensity;
    }

    private void applyFactor(float level){
        // Level 50 gives 50 * 40 / 100 = 20.
        float a = mapRange(level, 0, 100, 0, factorMax);
        setFloat(factorLocation, a);
    }

    private void applyRadius(float level){
        // Level 50 gives 50 * 3 / 100 = 1.5.
        float a = mapRange(level, 0, 100, 0, radiusMax);
        setFloat(radiusLocation, a);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }

    /**
     * Uploads at once without changing the intensity field, so the next onInitialized() restores the
     * constructor value.
     */
    public void setIntensity(float level){
        applyFactor(level);
        applyRadius(level);
    }

    // looks up the uniform locations
    @Override
    public void onInit() {
        // super.onInit() builds the program that these lookups query, so it has to come first.
        super.onInit();
        factorLocation = GLES20.glGetUniformLocation(getProgram(), "factor");
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
    }

    // uploads the uniform values
    @Override
    public void onInitialized() {
        super.onInitialized();
        // Relies on onInit() having found factorLocation and radiusLocation first.
        setIntensity(intensity);
    }
}
