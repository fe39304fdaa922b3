/*
 * Turns one animation progress value into a zoom scale, an alpha and an offset fraction. Each of
 * the three switches to a different curve at a progress threshold.
 */
package advent.calendar

internal class ProgressCurve(progress: Double) {

    val curve = ProgressCurves.instance.computeProgress(progress)

    /**
     * The two factors are the gaps 1 − 0.96 and 1.06 − 1. So the early spring is offset from 0.96
     * and the late one from 1.
     */
    val scale = if (progress < 0.1) {
        EarlyCurve.response(1.0, progress).toFloat() * 0.04000002f + 0.96f
    } else {
        LateCurve.response(1.0, progress - 0.1).toFloat() * 0.059999943f + 1f
    }

    val alpha = if (progress < 0.25) {
        SizeHelpers.easeIn((progress - 0.12) / 0.2).toFloat() * 0.4f
    } else {
        SizeHelpers.easeOut((progress - 0.25) / 0.6).toFloat() * 0.6f + 0.4f
    }

    val offset = SizeHelpers.easeIn((progress - 0.25) / 0.6).toFloat()

    private companion object {
        val EarlyCurve = SpringResponse(0.18, 0.0)
        val LateCurve = SpringResponse(0.46, 0.0)
    }
}
