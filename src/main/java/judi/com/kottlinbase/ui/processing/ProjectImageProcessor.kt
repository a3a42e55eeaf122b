/*
 * Renders and stores edits for one project kept in <filesDir>/projects/<projectName>. applyFilter
 * takes a background image, runs the background filter group on it and the foreground group on the
 * base picture, and mixes the two through the project mask with OpenCV. It then runs a final EV
 * group over that mix. Filter settings come as FilterInfo objects, parsed by Gson from a raw
 * resource or from a style folder's filter.json, and scaleLevel maps their 0..100 levels per
 * filter type. File names inside the project folder come from the ProjectFiles helper built in
 * init. exportPng cuts the base picture out with a hard-edged mask and saves it as a PNG.
 */
package judi.com.kottlinbase.ui.processing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.util.Log
import androidx.core.graphics.component1
import androidx.core.graphics.component2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.judi.darkportrait.R
import image.project.support.AlphaMaskFilter
import image.project.support.ProjectFiles
import java.io.File
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter
import judi.com.kottlinbase.model.Blur
import judi.com.kottlinbase.model.FilterInfo
import judi.com.kottlinbase.model.FilterType
import judi.com.kottlinbase.model.Mask
import judi.com.kottlinbase.model.Target
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository
import judi.com.kottlinbase.ui.gpufilter.BokehBlurFilter
import judi.com.kottlinbase.ui.gpufilter.BokehFilter
import judi.com.kottlinbase.ui.gpufilter.CrossBlurFilter
import judi.com.kottlinbase.ui.gpufilter.DirectionalBlurFilter
import judi.com.kottlinbase.ui.gpufilter.HexagonOverlayFilter
import judi.com.kottlinbase.ui.gpufilter.HorizontalMotionFilter
import judi.com.kottlinbase.ui.gpufilter.LayerFilter
import judi.com.kottlinbase.ui.gpufilter.LayerLevelFilter
import judi.com.kottlinbase.ui.gpufilter.LevelFilter
import judi.com.kottlinbase.ui.gpufilter.OldTvFilter
import judi.com.kottlinbase.ui.gpufilter.PassThroughFilter
import judi.com.kottlinbase.ui.gpufilter.SquareGridFilter
import judi.com.kottlinbase.ui.gpufilter.TriangleGridFilter
import judi.com.kottlinbase.ui.gpufilter.VerticalMotionFilter
import judi.com.kottlinbase.util.FileUtil
import judi.com.kottlinbase.util.FilterRanges
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

/**
 * The constructor tries to create the project folder before anything else, so later saves and
 * lookups resolve against an existing directory.
 */
class ProjectImageProcessor(val projectName: String, private val context: Context) : BackgroundPresenter {
    private val TAG ="ProjectFile"
    /**
     * Rooted at the project folder path; it supplies the base, mask and export file names and the
     * directory used for every save here.
     */
    private val cache : ProjectFiles
    init{
         if(!getProjectDir().exists()){
             getProjectDir().mkdirs()
         }
         cache = ProjectFiles(getProjectDir().path)
    }

    /**
     * Picks a two-input blend for the noise texture; any type outside the six blend cases falls
     * back to lighten. The texture is scaled and center-cropped by Glide to size, so when size
     * comes from getImageSize it matches the base picture.
     */
    private fun createBlendFilter(type: FilterType, texturePath: String, size: Point): GPUImageFilter {
        val filter: GPUImageTwoInputFilter = when (type) {
            FilterType.BLEND_DARKEN -> GPUImageDarkenBlendFilter()
            FilterType.BLEND_MULTIPLY -> GPUImageMultiplyBlendFilter()
            FilterType.BLEND_LIGHTEN -> GPUImageLightenBlendFilter()
            FilterType.BLEND_SCREEN -> GPUImageScreenBlendFilter()
            FilterType.BLEND_OVERLAY -> GPUImageOverlayBlendFilter()
            FilterType.BLEND_SOFT_LIGHT -> GPUImageSoftLightBlendFilter()
            else -> GPUImageLightenBlendFilter()
        }
        filter.setBitmap(BitmapLoader.loadBitmapSized(context, texturePath, size.x, size.y))
        return filter
    }

    // Maps a 0..100 level onto the working range of the given filter type
    fun scaleLevel(type: FilterType, level: Float): Float {
        // Types not listed return the raw level and skip interpolation, e.g. LENS_BLUR and SKETCH.
        // With a linear FilterRanges.interpolate, GAUSSIAN_BLUR at level 50 becomes 2 and BOX_BLUR
        // at level 50 becomes 10.
        val (min, max) =  when(type){
            FilterType.LOOKUP_TABLE,
            FilterType.LENS_HEXAGON,
            FilterType.GLITCH_1,
            FilterType.GLITCH_3,
            FilterType.GLITCH_4,
            FilterType.TEST-> 0f to 1f
            FilterType.GLITCH_2 -> 0f to 0.08f
            FilterType.GAUSSIAN_BLUR->0f to 4f
            FilterType.BOX_BLUR->0f to 20f
            // KUWAHARA starts at 1, so the lowest level still yields a radius of 1 rather than 0
            // once buildFilterGroup casts it to Int.
            FilterType.KUWAHARA->1f to 5f
            FilterType.OLD_TV_1,
            FilterType.OLD_TV_2,
            FilterType.OLD_TV_3,
            FilterType.OLD_TV_4,
            FilterType.OLD_TV_5,
            FilterType.OLD_TV_6 -> 0.1f to 0.3f
            FilterType.MOTION_H,
            FilterType.MOTION_V-> 0.1f to 0.9f
            FilterType.SQUARE_GRID,
            FilterType.TRIANGLE_GRID -> 1f to 10f
            FilterType.DIRECTION-> 2f to 20f
            FilterType.CROSS_BLUR -> 1f to 30f
            FilterType.CIRCLE_BOKEH -> 3f to 9f
            FilterType.RADIAN -> 2f to 30f
            FilterType.HEX_OVER -> 1f to 30f
            FilterType.HALFTONE->0.01f to 0.09f
            // The SHARPEN range is signed, so with a linear mapping levels below 50 give negative
            // sharpness and levels above 50 give positive sharpness.
            FilterType.SHARPEN->-4f to 4f
            else -> return level
        }
        return FilterRanges.interpolate(level, 0f, 100f, min, max)

    }



    /**
     * w and h only size the bitmap that the mask blend writes into. compositeLayers multiplies bg,
     * fg and mask element-wise, so w×h has to match the base picture's size; process passes
     * getImageSize. Every image load goes through Glide's blocking submit().get(), so this runs
     * off the main thread.
     */
    fun applyFilter(filterInfo: FilterInfo, w:Int, h:Int ): Bitmap {
        Log.d(TAG, "applyFilter: ${filterInfo}")
        val resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)


        // One GPUImage serves all three passes; each setFilter replaces the previous group.
        val gpuImage = GPUImage(this.context)
        // With no blur input name, the background is the base picture at its decoded size.
        // Otherwise the named file is center-cropped to the base picture's size so it lines up
        // with the foreground.
        val glBg = if(filterInfo.blur.inputName.isEmpty()) {
            val baseBitmap = BitmapLoader.loadBitmap(
                context,
                getBaseFile()
            )
            baseBitmap
        }else{
            val (filterW, filterH) = getImageSize()
            val filterFile = File(filterInfo.blur.inputName)
            BitmapLoader.loadBitmapSized(context, filterFile.path, filterW, filterH)
        }

        val bgMat = Mat()
        val bgGroup = buildFilterGroup(Target.BG, filterInfo)
        // An empty group skips the GPU pass and converts the source bitmap straight to a Mat.
        if(bgGroup.filters.isNotEmpty()){
            gpuImage.setFilter(bgGroup)
            val textureBitmap = gpuImage.getBitmapWithFilterApplied(glBg)
            Utils.bitmapToMat(textureBitmap, bgMat)
        }else{
            Utils.bitmapToMat(glBg, bgMat)
        }



        val fgGroup = buildFilterGroup(Target.FG, filterInfo)
        // The foreground is loaded from the base file whatever the blur input is, so masked-in
        // areas show the original picture with only FG steps applied.
        val fgBitmap = BitmapLoader.loadBitmap(
            context,
            getBaseFile()
        )
        val fgMat = Mat()
        if(fgGroup.filters.isNotEmpty()){
            gpuImage.setFilter(fgGroup)
            val fText = gpuImage.getBitmapWithFilterApplied(fgBitmap)
            Utils.bitmapToMat(fText, fgMat)
        }else{
            Utils.bitmapToMat(fgBitmap, fgMat)
        }



        // resultBitmap receives fg where the mask is bright and bg where it is dark (see
        // compositeLayers).
        blendWithMask(bgMat, fgMat, resultBitmap, filterInfo.mask)


        val topGroup = buildFilterGroup(Target.EV, filterInfo)

        Log.d(TAG, "overlay filter size : ${topGroup.filters.size}")
        // A third GPU pass runs only when some EV step exists. Otherwise the blended bitmap is
        // returned as it is.
        if (topGroup.filters.isNullOrEmpty().not()){
            gpuImage.deleteImage()
            gpuImage.setFilter(topGroup)
            return gpuImage.getBitmapWithFilterApplied(resultBitmap)
        }


        return resultBitmap
    }

    // Runs one effect type at the given level on the project image (TestActivity's filter run) and
    // saves it in the project folder as <type>.jpg; a project without a picture is left as it is.
    fun process(type: FilterType, level: Int) {
        if (isResultMissing()) return
        val (w, h) = getImageSize()
        // Only blur is set, so the BG group gets this one effect. Every other FilterInfo field
        // keeps its default.
        val bmp = applyFilter(FilterInfo(blur = Blur(filterType = type, level = level.toFloat())), w, h)
        // The file name is the enum's toString, e.g. GAUSSIAN_BLUR.jpg.
        FileUtil.saveBitmap(context, Bitmap.CompressFormat.JPEG, File(cache.directoryPath()), bmp, "$type.jpg")
    }


    /**
     * For BG the group gets, in this order, the noise blend, then the single blur-slot effect,
     * then BG steps. FG and EV get only their steps. GPUImageFilterGroup runs filters in sequence,
     * so this order decides what each filter sees. The group comes back empty when nothing
     * applies, and applyFilter checks for that to skip a pass.
     */
    fun buildFilterGroup(target: Target, filterInfo: FilterInfo): GPUImageFilterGroup {
        val group = GPUImageFilterGroup()
        if(target == Target.BG){
            // getImageSize decodes only the base file's bounds, so the noise texture is fitted to
            // the base picture.
            val (filterW, filterH) = getImageSize()
            filterInfo.noise?.let {
                // Noise is added only when its path is non-empty and the file exists; otherwise it
                // is left out without a log.
                if(it.texturePath.isNotEmpty() && File(it.texturePath).exists()){
                       val fil =  createBlendFilter(
                            it.filterType,
                            it.texturePath,
                            Point(filterW, filterH)
                        )
                    group.addFilter(fil)
                }

            }
            // Mapped once for whichever blur type is chosen. For types with no range in scaleLevel
            // (LENS_BLUR, SKETCH) this is the raw 0..100 value.
            val blurLevel = scaleLevel(filterInfo.blur.filterType, filterInfo.blur.level)
            when(filterInfo.blur.filterType){
                FilterType.TEST ->{
                    // TEST stacks LayerFilter indices 0 to 4 at a fixed 1f and ignores the level.
                    group.addFilter(LayerFilter(this.context,0, 1f))
                    group.addFilter(LayerFilter(this.context,1, 1f))
                    group.addFilter(LayerFilter(this.context,2, 1f))
                    group.addFilter(LayerFilter(this.context,3, 1f))
                    group.addFilter(LayerFilter(this.context,4, 1f))
                }
                FilterType.LENS_BLUR ->{
                    // LENS_BLUR receives the unmapped level, since scaleLevel has no case for it;
                    // a PassThroughFilter follows the bokeh pass.
                    group.addFilter(BokehBlurFilter(blurLevel))
                    group.addFilter(PassThroughFilter())
                }
                FilterType.LENS_HEXAGON ->{
                    // Four passes of the same shader resource, differing only in the third
                    // argument (1 to 4), all at the same mapped level.
                    group.addFilter(LayerLevelFilter(this.context, R.raw.hexsagon1, 1f, blurLevel))
                    group.addFilter(LayerLevelFilter(this.context, R.raw.hexsagon1, 2f, blurLevel))
                    group.addFilter(LayerLevelFilter(this.context, R.raw.hexsagon1, 3f, blurLevel))
                    group.addFilter(LayerLevelFilter(this.context, R.raw.hexsagon1, 4f, blurLevel))
                }
                FilterType.GAUSSIAN_BLUR ->{
                    group.addFilter(GPUImageGaussianBlurFilter(blurLevel))

                }
                FilterType.BOX_BLUR ->{
                    group.addFilter(GPUImageBoxBlurFilter(blurLevel))

                }
                FilterType.GLITCH_1 ->{
                    group.addFilter(LevelFilter(this.context, R.raw.gilter_1, blurLevel))
                }
                FilterType.GLITCH_2 ->{
                    group.addFilter(LevelFilter(this.context, R.raw.gilter_2, blurLevel))
                }
                FilterType.GLITCH_3 ->{
                    group.addFilter(LevelFilter(this.context, R.raw.gilter_3, blurLevel))
                }
                FilterType.GLITCH_4 ->{
                    group.addFilter(LevelFilter(this.context, R.raw.gilter_4, blurLevel))
                }
                FilterType.SKETCH ->{
                    group.addFilter(GPUImageSketchFilter())
                }
                FilterType.HALFTONE ->{
                    group.addFilter(GPUImageHalftoneFilter(blurLevel))
                }
                FilterType.KUWAHARA ->{
                    // The mapped 1..5 float is truncated by toInt, e.g. 3.9 becomes radius 3.
                    val filter = GPUImageKuwaharaFilter()
                    group.addFilter(filter)
                    filter.setRadius(blurLevel.toInt())
                }
                FilterType.OLD_TV_1 ->{
                    group.addFilter(OldTvFilter(this.context, OldTvFilter.TYPE_1, blurLevel))
                }
                FilterType.OLD_TV_2 ->{
                    group.addFilter(OldTvFilter(this.context, OldTvFilter.TYPE_2, blurLevel))
                }
                FilterType.OLD_TV_3 ->{
                    group.addFilter(OldTvFilter(this.context, OldTvFilter.TYPE_3, blurLevel))
                }
                FilterType.OLD_TV_4 ->{
                    // OLD_TV_4 uses TYPE_6A and OLD_TV_6 uses TYPE_6B, so the enum numbers and
                    // shader type constants do not line up one to one.
                    group.addFilter(OldTvFilter(this.context, OldTvFilter.TYPE_6A, blurLevel))
                }
                FilterType.OLD_TV_5 ->{
                    group.addFilter(OldTvFilter(this.context, OldTvFilter.TYPE_5, blurLevel))
                }
                FilterType.OLD_TV_6 ->{
                    group.addFilter(OldTvFilter(this.context, OldTvFilter.TYPE_6B, blurLevel))
                }
                FilterType.CROSS_BLUR ->{
                    group.addFilter(CrossBlurFilter(this.context, blurLevel))
                }
                FilterType.HEX_OVER ->{
                    group.addFilter(HexagonOverlayFilter(this.context, blurLevel))
                }
                FilterType.MOTION_V ->{
                    group.addFilter(VerticalMotionFilter(this.context, blurLevel))
                }
                FilterType.MOTION_H ->{
                    group.addFilter(HorizontalMotionFilter(this.context, blurLevel))
                }
                FilterType.SQUARE_GRID ->{
                    group.addFilter(SquareGridFilter(this.context, blurLevel))
                }
                FilterType.TRIANGLE_GRID ->{
                    group.addFilter(TriangleGridFilter(this.context, blurLevel))
                }
                FilterType.CIRCLE_BOKEH ->{
                    group.addFilter(BokehFilter(this.context, blurLevel))
                }
                FilterType.RADIAN ->{
                    group.addFilter(LevelFilter(this.context, R.raw.radian, blurLevel))
                }
                FilterType.DIRECTION ->{
                    // The first argument is fixed at 90f; only the second follows the mapped 2..20
                    // level.
                    group.addFilter(DirectionalBlurFilter(this.context, 90f, blurLevel))
                }
                else ->{}
            }

        }


        // Steps are scanned on every call, including BG after the blur effect. A step joins the
        // group only when its target equals the requested one, so each step lands in at most one
        // of the three passes.
        filterInfo.steps.forEach { step ->

            if(step.target != target) return@forEach
            // GRAYSCALE and the texture blend cases ignore this value; only SHARPEN uses it, and
            // LOOKUP_TABLE recomputes the same number below.
            val level = scaleLevel(step.filterType, step.level)
            Log.d(TAG, ":range ${level} raw -${step.level}")
            when(step.filterType){
                FilterType.GRAYSCALE->{
                    group.addFilter(GPUImageGrayscaleFilter())
                }
                FilterType.SHARPEN->{
                    group.addFilter(GPUImageSharpenFilter(level))
                }
                FilterType.LOOKUP_TABLE -> {
                    val textureFile  = File(step.texturePath)
                    // Texture steps share this guard: an empty path or missing file drops the step
                    // with a debug log instead of attempting a load.
                    if(step.texturePath.isNotEmpty() && textureFile.exists()){
                        val intensity = scaleLevel(FilterType.LOOKUP_TABLE, step.level)
                        val filter = GPUImageLookupFilter(intensity)
                        val textureBitmap = BitmapLoader.loadBitmap(
                            context,
                            textureFile
                        )
                        filter.setBitmap(textureBitmap)
                        group.addFilter(filter)
                    }else{
                        Log.d(TAG, ": LOOKUP_TABLE empty pah")
                    }
                }
                FilterType.BLEND_SOFT_LIGHT -> {
                    val textureFile  = File(step.texturePath)
                    if(step.texturePath.isNotEmpty() && textureFile.exists()){
                        val filter = GPUImageSoftLightBlendFilter()
                        // The step's rotation and flips are applied to the texture input before
                        // its bitmap is set.
                        filter.setRotation(step.textureRotation.asRotation(), step.textureRotation.isFlipHorizontal, step.textureRotation.isFlipVertical)
                        val bitmap = BitmapLoader.loadBitmap(
                            context,
                            textureFile
                        )
                        filter.setBitmap(bitmap)
                        step.texturePath
                        group.addFilter(filter)
                    }else{
                        Log.d(TAG, ": BLEND_SOFT_LIGHT empty pah")
                    }
                }
                FilterType.BLEND_SCREEN ->{
                    val textureFile  = File(step.texturePath)
                    if(step.texturePath.isNotEmpty() && textureFile.exists()){
                        val filter = GPUImageScreenBlendFilter()
                        filter.setRotation(step.textureRotation.asRotation(), step.textureRotation.isFlipHorizontal, step.textureRotation.isFlipVertical)
                        val bitmap = BitmapLoader.loadBitmap(
                            context,
                            textureFile
                        )
                        filter.setBitmap(bitmap)
                        group.addFilter(filter)
                    }else{
                        Log.d(TAG, ": BLEND_SCREEN empty pah")
                    }
                }
                FilterType.BLEND_LIGHTEN ->{
                    val textureFile  = File(step.texturePath)
                    if(step.texturePath.isNotEmpty() && textureFile.exists()){
                        val filter = GPUImageLightenBlendFilter()
                        val bitmap = BitmapLoader.loadBitmap(
                            context,
                            textureFile
                        )
                        filter.setBitmap(bitmap)
                        group.addFilter(filter)
                    }else{
                        Log.d(TAG, ": BLEND_LIGHTEN empty pah")
                    }
                }
                FilterType.BLEND_OVERLAY ->{
                    Log.d(TAG, ": blend over ${step.texturePath}")
                    val textureFile  = File(step.texturePath)
                    if(step.texturePath.isNotEmpty() && textureFile.exists()){
                        val filter = GPUImageOverlayBlendFilter()
                        filter.setRotation(step.textureRotation.asRotation(), step.textureRotation.isFlipHorizontal, step.textureRotation.isFlipVertical)
                        val bitmap = BitmapLoader.loadBitmap(
                            context,
                            textureFile
                        )
                        filter.setBitmap(bitmap)
                        group.addFilter(filter)
                    }else{
                        Log.d(TAG, ": BLEND_OVERLAY empty pah")
                    }
                }
                FilterType.BLEND_ADD ->{
                    Log.d(TAG, ": blend over ${step.texturePath}")
                    val textureFile  = File(step.texturePath)
                    if(step.texturePath.isNotEmpty() && textureFile.exists()){
                        val filter = GPUImageAddBlendFilter()
                        filter.setRotation(step.textureRotation.asRotation(), step.textureRotation.isFlipHorizontal, step.textureRotation.isFlipVertical)
                        val bitmap = BitmapLoader.loadBitmap(
                            context,
                            textureFile
                        )
                        filter.setBitmap(bitmap)
                        group.addFilter(filter)
                    }else{
                        Log.d(TAG, ": BLEND_ADD empty pah")
                    }
                }
                else ->{}

            }
        }
        return group
    }

    /**
     * An empty styleName reads the bundled default JSON from raw resources; otherwise filter.json
     * is read from <styleDir>/<styleName>. Any exception, such as a missing file or malformed
     * JSON, is logged and returned as null, so callers must handle null.
     */
    fun loadFilterInfo(styleName: String = ""): FilterInfo? {
        try {

            if(styleName.isEmpty()){
                val text = FileUtil.readFileFromRaw(context,R.raw.filter)
                val filterInfo = Gson().fromJson(text, FilterInfo::class.java)
                return filterInfo
            }else{
                val rootPath = getStyleDir()
                val filepath = File(rootPath, styleName)
                val text = FileUtil.readText(File(filepath, "filter.json"))
                val filterInfo = Gson().fromJson(text, FilterInfo::class.java)
                Log.d(TAG, "before : ${filterInfo}")
                // Texture paths are only rewritten when resName is non-empty. An empty path or one
                // that already exists is kept; any other is treated as relative to the style
                // folder, e.g. "tex.png" becomes <styleDir>/<styleName>/tex.png.
                if(filterInfo.resName.length > 0){
                    // Paths are rewritten in place on the parsed objects, so the returned
                    // FilterInfo carries absolute texture paths ready for buildFilterGroup's
                    // existence checks.
                    filterInfo.noise?.let {
                        val textureFile = File(it.texturePath)
                        if(it.texturePath.isNotEmpty() && !textureFile.exists()){
                            it.texturePath = File(filepath, it.texturePath).path
                        }
                    }
                    filterInfo.steps.forEach{ step ->
                        val textureFile = File(step.texturePath)
                        if(step.texturePath.isNotEmpty() && !textureFile.exists()){
                            step.texturePath = File(filepath, step.texturePath).path
                        }
                    }
                }

                Log.d(TAG, "after: ${filterInfo}")
                return filterInfo
            }
        }catch (e: Exception){
            Log.e(TAG, ": $e")
            return null
        }

    }

    /**
     * Writes the bitmap as a JPEG under the base file name. Later applyFilter calls therefore
     * start from this saved picture.
     */
    fun saveResult(bmp: Bitmap){
        FileUtil.saveBitmap(
            context,
            Bitmap.CompressFormat.JPEG, File(cache.directoryPath()), bmp, cache.baseFileName())
    }

    /**
     * Loads the mask as one channel at the output size, zeroes its weak values, then hands off to
     * compositeLayers.
     */
    fun blendWithMask(bgMat: Mat, fgMat: Mat, out: Bitmap, mask: Mask?) {
        // LoadMask
        val maskImage = Mat()
        if(getMaskFile().exists()){
            BitmapLoader.loadMat(context, getMaskFile(),maskImage)
        }else{
            // With no mask file, an all-white 128x128 bitmap is used; after resizing it keeps the
            // foreground over the whole image.
            val bitmap = Bitmap.createBitmap(128,128, Bitmap.Config.RGB_565)
            bitmap.eraseColor(Color.WHITE)
            Utils.bitmapToMat(
                bitmap,
                maskImage
            )
        }
        // bitmapToMat yields a 4-channel Mat, which is collapsed to one channel. It is then
        // stretched to the output size so it aligns pixel for pixel with bg and fg.
        Imgproc.cvtColor(maskImage, maskImage, Imgproc.COLOR_BGRA2GRAY, 1)
        Imgproc.resize(maskImage, maskImage, Size(out.width.toDouble(), out.height.toDouble()))


        val threshold = mask?.let {
            Log.d(TAG, ": threshold${it.threshold}")
            // mask.threshold 0..100 maps onto 0..128. THRESH_TOZERO sets pixels at or below it to
            // 0 and leaves brighter ones unchanged. For example, a linear mapping turns 50 into
            // 64, so a mask value of 60 drops to 0 while 200 stays 200. Without a Mask the
            // threshold is 0, and only pure black is zeroed.
            val muluniThresh = FilterRanges.interpolate(it.threshold, 0f, 100f, 0f, 128f)
            muluniThresh
        }?:0f
        Imgproc.threshold(maskImage, maskImage, threshold.toDouble(), 255.0, Imgproc.THRESH_TOZERO)
        compositeLayers(bgMat, fgMat, maskImage, out)
    }

    fun compositeLayers(bgMat: Mat, fgMat: Mat, maskMat: Mat, out: Bitmap) {
        // Starts as all ones, in float with three channels at the output size; after the
        // subtraction below it holds 1 − mask, the background weight.
        val invertMat = Mat(out.height, out.width, CvType.CV_32FC3, Scalar(1.0, 1.0, 1.0))
        Log.d(TAG, "bg: ${bgMat.toString()}")
        Log.d(TAG, "fg: ${fgMat.toString()}")
        Log.d(TAG, "mask: ${maskMat.toString()}")
        Log.d(TAG, "invert: ${invertMat.toString()}")
        // The mask is spread to three channels and scaled to 0..1 floats so it can multiply the
        // RGB float layers element-wise.
        Imgproc.cvtColor(maskMat, maskMat, Imgproc.COLOR_GRAY2RGB)
        maskMat.convertTo(maskMat, CvType.CV_32FC3, 1.0 / 255.0)

        Log.d(TAG, "maskMat convet : ${maskMat.toString()}")

        Core.subtract(invertMat, maskMat, invertMat)
        // Alpha is dropped from both layers and values are scaled to 0..1, so out = fg·m + bg·(1 −
        // m) stays in range. A mask of 255 gives pure foreground, 0 gives pure background, and
        // about 128 gives roughly half of each.
        Imgproc.cvtColor(fgMat, fgMat, Imgproc.COLOR_RGBA2RGB)
        Imgproc.cvtColor(bgMat, bgMat, Imgproc.COLOR_RGBA2RGB)
        fgMat.convertTo(fgMat, CvType.CV_32FC3, 1.0 / 255.0)
        bgMat.convertTo(bgMat, CvType.CV_32FC3, 1.0 / 255.0)
        val dst = Mat()

        Log.d(TAG, "bgMat: ${bgMat}")
        Log.d(TAG, "invert: ${invertMat}")
        Core.multiply(fgMat, maskMat, fgMat)
        Core.multiply(bgMat, invertMat, bgMat)
        Core.add(fgMat, bgMat, dst)
        // Scaling by 255 back into 8 bits saturates at the ends. matToBitmap then fills the ARGB
        // output, which must have the same size as dst.
        dst.convertTo(dst, CvType.CV_8UC3, 255.0)
        Utils.matToBitmap(dst, out)
    }


    /**
     * Resolved against getProjectDir on every call, under the file name ProjectFiles reports.
     */
    override fun getBaseFile(): File {
        return File(getProjectDir(), cache.baseFileName())
    }


    override fun getMaskFile(): File {
        return File(getProjectDir(), cache.maskFileName())
    }



    fun saveOriginal(bmp: Bitmap){
        FileUtil.saveBitmap(context,  File(cache.directoryPath()), bmp, cache.maskFileName())

    }

    /**
     * Cuts the base picture with the mask at a fixed level of 50 and saves the result as a PNG
     * under the export name. Unlike blendWithMask there is no white fallback, so the mask file
     * must exist.
     */
    override fun exportPng(){
        val (w,h) = getImageSize()

        val mask = Mat()
        BitmapLoader.loadMat(context, getMaskFile(), mask)
        Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2GRAY, 1)
        // The mask is resized only when its size differs from the base picture's.
        if(mask.width() != w || mask.height() != h){
            Imgproc.resize(mask, mask, Size(w.toDouble(), h.toDouble()))
        }
        // A fixed 50 on the 0..100 scale, i.e. 64 on 0..128 if the mapping is linear.
        val threshold = FilterRanges.interpolate(50f, 0f, 100f, 0f, 128f)
        Imgproc.threshold(mask, mask,threshold.toDouble(), 255.0, Imgproc.THRESH_TOZERO)
        val gpuImage = GPUImage(this.context)
        val out = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888)
        // convertTo takes only the depth from the type and keeps one channel. Multiplying by 255
        // saturates every surviving value, e.g. 65 × 255 clamps to 255, so the mask becomes hard
        // 0/255.
        mask.convertTo(mask, CvType.CV_8UC3, 255.0)
        Utils.matToBitmap(mask, out)

        // The binary mask bitmap is handed to AlphaMaskFilter, which is then run over the base
        // picture.
        val filer = AlphaMaskFilter()
        filer.setBitmap(out)
        gpuImage.setFilter(filer)

        val basebitmap = BitmapLoader.loadBitmap(context, getBaseFile())
        val maskBottom = gpuImage.getBitmapWithFilterApplied(basebitmap)
        FileUtil.saveBitmap(context, Bitmap.CompressFormat.PNG, File(cache.directoryPath()), maskBottom, cache.exportFileName())

    }

    /**
     * Reads only the file header, without decoding pixels. If the base file is missing or cannot
     * be decoded, BitmapFactory reports -1 for both sizes.
     */
    override fun getImageSize(): Point{
        val dim = BitmapFactory.Options()
        dim.inJustDecodeBounds = true
        BitmapFactory.decodeFile(getBaseFile().path, dim)
        return Point(dim.outWidth, dim.outHeight)
    }





    /**
     * Removes the folder and everything in it. Only init creates the folder, so this instance has
     * no directory to save into afterwards.
     */
    override fun clearProject(){
        val projectDir = getProjectDir()
        if(projectDir.exists()){
            projectDir.deleteRecursively()
        }
    }

    /**
     * A new ResourceRepository is created on each call.
     */
    fun getStyleDir(): File{
        return ResourceRepository(this.context).getStyleDir()
    }



    override fun name(): String {
        return projectName
    }

    /**
     * Checks the base file, the same file that saveResult writes and applyFilter reads.
     */
    fun isResultMissing(): Boolean{
        return getBaseFile().exists().not()
    }
    /**
     * Same check as on getMaskFile, with the path built directly.
     */
    fun isMaskMissing(): Boolean{
        return File(getProjectDir(), cache.maskFileName()).exists().not()
    }


    /**
     * projectName is used as given for the folder name under <filesDir>/projects.
     */
    fun getProjectDir(): File {
        val root = context.filesDir
        return File(root, "projects/$projectName")
    }

    /**
     * Every Glide load here turns off both the disk and memory caches, so a file rewritten at the
     * same path is read fresh each time. submit().get() blocks until decoding finishes.
     */
    companion object BitmapLoader{
        /**
         * override with centerCrop scales the image to cover w×h and crops the overflow, giving
         * exactly w×h. trimEnd drops trailing whitespace from the path.
         */
        fun loadBitmapSized(context: Context, path: String, w: Int, h: Int): Bitmap{
            return  Glide.with(context)
                .asBitmap()
                .override(w,h)
                .apply(RequestOptions().centerCrop())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .load(path.trimEnd().toString())
                .submit()
                .get()
        }

        fun loadBitmap(context: Context, file: File): Bitmap{
            return  Glide.with(context)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .load(File(file.path.trimEnd().toString()))
                .submit()
                .get()
        }

        fun loadMat(context: Context, file: File, out: Mat){
            loadMatFromPath(context, file.path, out)

        }

        /**
         * bitmapToMat fills out with an 8-bit four-channel RGBA Mat, which callers then convert to
         * gray.
         */
        fun loadMatFromPath(context: Context, path: String, out: Mat) {
            Utils.bitmapToMat(
                Glide.with(context)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .load(path.trimEnd().toString())
                    .submit()
                    .get(),
                out
            )
        }


    }

}
