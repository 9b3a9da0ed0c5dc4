/*
 * Checks under Robolectric how a TextAppearance built from a style id is applied to a paint, and
 * how its font is fetched, cached and reported. It also checks how ResourceHelper resolves
 * colours, drawables and the large font scale, and how ApplyFontCallback and PaintFontCallback
 * pass results on. Recorder logs each report as a string and keeps the typeface and the paint's
 * typeface at that moment, so tests can assert order and timing. Posted reports arrive only when
 * idle drains the main looper, so tests assert both before and after it.
 */
package textfont

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Looper
import android.text.TextPaint
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.TintTypedArray
import com.draledor.aster.launcher.R
import com.google.android.material.resources.TextAppearanceFontCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import texthelper.TypefaceHelper
import texthelper.TypefaceHelperHost

@RunWith(RobolectricTestRunner::class)
class TextFontTest {
    /**
     * The app theme lets theme attributes such as textColorSecondary resolve when platform styles
     * are read.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /** Records each report and what the paint held when it arrived. */
    private class Recorder(val paint: TextPaint? = null) : TextAppearanceFontCallback() {
        val calls = mutableListOf<String>()
        var typeface: Typeface? = null
        // Taken inside the callback, so it shows whether the paint was already updated when the
        // report came.
        var paintTypeface: Typeface? = null
        override fun onFontRetrieved(typeface: Typeface?, isFallback: Boolean) {
            calls += "retrieved fallback=$isFallback"
            this.typeface = typeface
            paintTypeface = paint?.typeface
        }
        override fun onFontRetrievalFailed(reason: Int) { calls += "failed $reason" }
    }

    /** Robolectric's paint drops the shadow layer, so this one keeps it. */
    private class ShadowRecordingPaint : TextPaint() {
        /**
         * Null until setShadowLayer is called, so null means no shadow was applied. Otherwise it
         * holds radius, dx, dy and colour, in that order.
         */
        var shadow: List<Any>? = null
        override fun setShadowLayer(radius: Float, dx: Float, dy: Float, color: Int) {
            shadow = listOf(radius, dx, dy, color)
            // The call still reaches the paint, so its own state changes as usual.
            super.setShadowLayer(radius, dx, dy, color)
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun appliesSizeColourStyleShadowAndLetterSpacingOnlyWhenPresent() {
        // Starting from 0.5 shows whether a style without letterSpacing leaves the paint's value
        // alone.
        val paint = ShadowRecordingPaint().apply { letterSpacing = 0.5f }
        TextAppearance(context, android.R.style.TextAppearance_Small).applyToPaint(context, paint, Recorder())
        val metrics = context.resources.displayMetrics
        // The expected 14sp is converted with the same display metrics, so the check does not
        // depend on screen density.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, metrics), paint.textSize, 0.01f)
        val secondary = context.obtainStyledAttributes(intArrayOf(android.R.attr.textColorSecondary))
        // The expected colour is the default of the theme's textColorSecondary list.
        assertEquals(secondary.getColorStateList(0)!!.defaultColor, paint.color)
        secondary.recycle()
        assertEquals("no letterSpacing in the style: paint keeps its own", 0.5f, paint.letterSpacing, 0f)

        TextAppearance(context, com.google.android.material.R.style.TextAppearance_Material3_BodyLarge)
            .applyToPaint(context, paint, Recorder())
        // Any font work the apply posted runs before letterSpacing is checked.
        idle()
        assertEquals(0.03125f, paint.letterSpacing, 1e-6f)

        TextAppearance(context, android.R.style.TextAppearance_Holo_WindowTitle).applyToPaint(context, paint, Recorder())
        assertEquals("textStyle bold, carried by the typeface", Typeface.BOLD, paint.typeface.style)
        assertFalse("so not faked", paint.isFakeBoldText)

        // Widget.KeyboardView: shadowColor #bb000000, shadowRadius 2.75, no textColor.
        TextAppearance(context, android.R.style.Widget_KeyboardView).applyToPaint(context, paint, Recorder())
        assertEquals(listOf(2.75f, 0f, 0f, 0xbb000000.toInt()), paint.shadow)
        assertEquals("no textColor: opaque black", 0xff000000.toInt(), paint.color)
    }

    @Test
    fun withoutFontResourceFallsBackToFamilyIndexAndReportsOnce() {
        val small = TextAppearance(context, android.R.style.TextAppearance_Small)
        assertEquals(0, small.fontResId)
        val recorder = Recorder()
        // With no font resource, the report comes inside fetchFont itself, before any idle, as a
        // fallback. The idle after it shows that nothing else was posted.
        small.fetchFont(context, recorder)
        assertEquals(listOf("retrieved fallback=true"), recorder.calls)
        idle()
        assertEquals("reported exactly once", 1, recorder.calls.size)
        assertTrue(small.fontResolved)
        assertEquals("family index 1 is sans-serif", Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), recorder.typeface)
    }

    @Test
    fun failedLoadIsResolvedAndNotRetried() {
        // Material3 BodyLarge's fontFamily is a string resource, so the font load fails.
        val style = com.google.android.material.R.style.TextAppearance_Material3_BodyLarge
        val async = TextAppearance(context, style)
        assertNotEquals(0, async.fontResId)
        val first = Recorder()
        // With a font resource the load is posted: nothing is reported until idle, and then the
        // failure arrives with reason -3.
        async.fetchFont(context, first)
        assertEquals(emptyList<String>(), first.calls)
        idle()
        assertEquals(listOf("failed -3"), first.calls)
        assertTrue(async.fontResolved)
        val second = Recorder()
        // The failed load left the appearance resolved, so a second fetch answers at once with the
        // fallback instead of loading again.
        async.fetchFont(context, second)
        assertEquals("no second load: reported at once", listOf("retrieved fallback=true"), second.calls)

        val sync = TextAppearance(context, style)
        // The sync load still returns a typeface when the font fails, and it marks the appearance
        // resolved.
        assertNotEquals(null, sync.loadTypefaceSync(context))
        assertTrue("a failed sync load is resolved too", sync.fontResolved)
        // Clearing the cached typeface by hand and getting null back shows that a resolved
        // appearance returns resolvedTypeface without loading again.
        sync.resolvedTypeface = null
        assertEquals("cached value returned without reloading", null, sync.loadTypefaceSync(context))
    }

    @Test
    fun resourceHelperPrefersResourceIdThenOwnValue() {
        val attrs = intArrayOf(android.R.attr.textColor)
        // TextAppearance_Small's textColor is a resource reference, so the helper must hand back
        // the very ColorStateList that AppCompatResources gives for that id.
        val reference = context.obtainStyledAttributes(android.R.style.TextAppearance_Small, attrs)
        val compat = AppCompatResources.getColorStateList(context, reference.getResourceId(0, 0))
        assertSame(compat, ResourceHelper.resolveColorStateList(context, reference, 0))
        reference.recycle()
        val tinted = TintTypedArray.obtainStyledAttributes(context, android.R.style.TextAppearance_Small, attrs)
        assertSame(compat, ResourceHelper.resolveColorStateListCompat(context, tinted, 0))
        tinted.recycle()

        // A literal colour in an attribute set carries no resource id, so the helpers fall back to
        // the typed array's own value. The drawable for it is a ColorDrawable of that colour.
        val literalSet = Robolectric.buildAttributeSet().addAttribute(android.R.attr.textColor, "#ff112233").build()
        val literal = context.obtainStyledAttributes(literalSet, attrs)
        assertEquals(0xff112233.toInt(), ResourceHelper.resolveColorStateList(context, literal, 0)!!.defaultColor)
        val drawable = ResourceHelper.resolveDrawable(context, literal, 0) as android.graphics.drawable.ColorDrawable
        assertEquals(0xff112233.toInt(), drawable.color)
        literal.recycle()
        val tintedLiteral = TintTypedArray.obtainStyledAttributes(context, literalSet, attrs)
        assertEquals(0xff112233.toInt(), ResourceHelper.resolveColorStateListCompat(context, tintedLiteral, 0)!!.defaultColor)
        tintedLiteral.recycle()
    }

    @Test
    fun largeFontScaleStartsAt1_3() {
        // Copies the current configuration and changes only fontScale, so nothing else about the
        // resources differs.
        fun scaled(scale: Float) = context.createConfigurationContext(
            Configuration(context.resources.configuration).apply { fontScale = scale })
        assertTrue(ResourceHelper.isLargeFontScale(scaled(1.3f)))
        assertFalse(ResourceHelper.isLargeFontScale(scaled(1.15f)))
    }

    @Test
    fun applyFontCallbackUpdatesHelperUntilCancelled() {
        val helper = TypefaceHelper(TextView(context))
        val callback = ApplyFontCallback(TypefaceHelperHost(helper), Typeface.MONOSPACE)
        // A failure falls back to the constructor's typeface. A success replaces it on both the
        // helper and its TextView.
        callback.onFontRetrievalFailed(-3)
        assertSame("failure applies the constructor's typeface", Typeface.MONOSPACE, helper.typeface)
        callback.onFontRetrieved(Typeface.SERIF, false)
        assertSame(Typeface.SERIF, helper.typeface)
        assertSame(Typeface.SERIF, helper.textView.typeface)
        // Once cancelled is set, neither kind of report changes the helper, so the earlier SERIF
        // stays.
        callback.cancelled = true
        callback.onFontRetrievalFailed(-3)
        callback.onFontRetrieved(Typeface.SANS_SERIF, false)
        assertSame("cancelled: nothing applied", Typeface.SERIF, helper.typeface)
    }

    @Test
    fun paintFontCallbackUpdatesPaintBeforeForwarding() {
        val paint = TextPaint()
        val wrapped = Recorder(paint)
        val callback = PaintFontCallback(TextAppearance(context, android.R.style.TextAppearance_Small), context, paint, wrapped)
        // The wrapped Recorder shares the paint, so its paintTypeface shows the paint was set
        // before the report was forwarded.
        callback.onFontRetrieved(Typeface.SERIF, false)
        assertSame("paint already has it inside the wrapped callback", Typeface.SERIF, wrapped.paintTypeface)
        assertSame(Typeface.SERIF, wrapped.typeface)
        // A failure is forwarded with its reason and leaves the paint's typeface as it was.
        callback.onFontRetrievalFailed(1)
        assertEquals(listOf("retrieved fallback=false", "failed 1"), wrapped.calls)
        assertSame(Typeface.SERIF, paint.typeface)
    }
}
