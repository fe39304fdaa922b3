/*
 * Zooms a presented scene out of its rectangle on the board until it fills the host, and reverses
 * the zoom when the scene is dismissed. AdventZoomHost remembers the shared MutableStates (phase,
 * portal, flight, scale, shadow alpha, bounds, progress, start marker). pushFlight runs once per
 * scene id and writes those states every frame from ZoomFlight.stateAt. dismissZoom switches the
 * phase to Dismissing, which ends the push loop on its next frame, then launches dismissFlight to
 * run the flight backwards and call onDismissed. The draw and graphicsLayer helpers only read the
 * current PortalState to place the board, clip and fade the day content, and paint the scrim and
 * glow.
 */
package advent.calendar

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import com.velmerel.advent.SceneStyle
import advent.calendar.AdventPresentedDay as AdventScene
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * Used in pushFlight, converted to pixels, as the rightward shift of the opening card's left edge,
 * and exposed through getCardRadius.
 */
private val cardRadius: Dp = 8.dp
/**
 * Always paints the full-size scrim at the portal's scrimAlpha. The gold glow and border are drawn
 * only while the shadow-alpha state is above zero, so pushFlight's writing 0 for non-opening
 * scenes leaves only the scrim.
 */
private fun drawCardShadowInternal(
    portal: PortalState,
    scale:  MutableState<Float>,
    palette: AdventPalette,
    scope:   androidx.compose.ui.graphics.drawscope.DrawScope
) {
    scope.drawRect(color = Color.Black.copy(alpha = portal.scrimAlpha))
    if (getShadowAlpha(scale) > 0.0f) {
        // The blur mask spreads the filled rounded rect into a soft 16dp halo, and the 1dp stroke
        // drawn after it gives a sharp edge at the same bounds.
        val shadowPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
        shadowPaint.color = palette.gold.copy(alpha = getShadowAlpha(scale)).toArgb()
        shadowPaint.maskFilter = android.graphics.BlurMaskFilter(
            with(scope) {
                16.dp.toPx()
            },
            android.graphics.BlurMaskFilter.Blur.NORMAL
        )
        val borderPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
        borderPaint.style = android.graphics.Paint.Style.STROKE
        borderPaint.strokeWidth = with(scope) {
            1.dp.toPx()
        }
        borderPaint.color = palette.gold.copy(alpha = getShadowAlpha(scale)).toArgb()
        // The native canvas is used because Paint mask filters are set on android.graphics.Paint,
        // which the Compose drawRoundRect API does not take.
        val nativeCanvas = scope.drawContext.canvas.nativeCanvas
        val portalBounds = portal.portal
        // portalScale serves as the corner radius here and in drawClippedInternal, so the glow
        // outline and the clip of the day content keep the same shape.
        val radius = portal.portalScale
        nativeCanvas.drawRoundRect(portalBounds.left, portalBounds.top, portalBounds.right, portalBounds.bottom, radius, radius, shadowPaint)
        nativeCanvas.drawRoundRect(portalBounds.left, portalBounds.top, portalBounds.right, portalBounds.bottom, radius, radius, borderPaint)
    }
}
/**
 * Despite the parameter name, the value in scale is written to the layer's alpha, so it fades the
 * day content. Without a portal the content is fully opaque whatever the state holds.
 */
private fun applyScaleInternal(
    portal: PortalState?,
    scale:  MutableState<Float>,
    scope:  androidx.compose.ui.graphics.GraphicsLayerScope
) {
    val currentScale = if (portal == null) 1.0f else getScale(scale)
    scope.alpha = currentScale
}
/**
 * Clips the day content to the portal's rounded rectangle while a flight is in progress. After
 * settling, the portal is null and the content draws unclipped across the host.
 */
private fun drawClippedInternal(
    portal: PortalState?,
    scope:  androidx.compose.ui.graphics.drawscope.ContentDrawScope
) {
    if (portal == null) {
        scope.drawContent()
    } else {
        val path = androidx.compose.ui.graphics.Path()
        val rect = portal.portal
        val radius = portal.portalScale
        path.addRoundRect(
            RoundRect(
                rect         = rect,
                cornerRadius = CornerRadius(radius, radius)
            )
        )
        scope.clipPath(path) {
            scope.drawContent()
        }
    }
}
/**
 * Moves and uniformly scales the inner day layer from portalTransform. PortalTransform.Default is
 * used when there is no portal.
 */
private fun applyTransformInternal(
    portal: PortalState?,
    scope:  androidx.compose.ui.graphics.GraphicsLayerScope
) {
    val transform = portal?.portalTransform ?: PortalTransform.Default
    scope.translationX = transform.boundsPoint.x
    scope.translationY = transform.boundsPoint.y
    scope.scaleX       = transform.scale
    scope.scaleY       = transform.scale
}
/**
 * Places the board using the portal's world transform, so the board moves along with the flight.
 * isTakingOff only switches the board's alpha between 0 and 1, and the host passes hideBoard for
 * it.
 */
private fun applyLayerInternal(
    portal:       PortalState?,
    isTakingOff:  Boolean,
    scope:        androidx.compose.ui.graphics.GraphicsLayerScope
) {
    val tint = portal?.world ?: PortalTransform.Default
    scope.translationX = tint.boundsPoint.x
    scope.translationY = tint.boundsPoint.y
    scope.scaleX       = tint.scale
    scope.scaleY       = tint.scale
    scope.alpha        = if (isTakingOff) 0.0f else 1.0f
}
fun drawCardShadow(portal: PortalState, scale: MutableState<Float>, palette: AdventPalette, scope: androidx.compose.ui.graphics.drawscope.DrawScope) {
    drawCardShadowInternal(portal, scale, palette, scope)
}
fun applyScale(portal: PortalState?, scale: MutableState<Float>, scope: androidx.compose.ui.graphics.GraphicsLayerScope) {
    applyScaleInternal(portal, scale, scope)
}
fun drawClipped(portal: PortalState?, scope: androidx.compose.ui.graphics.drawscope.ContentDrawScope) {
    drawClippedInternal(portal, scope)
}
/**
 * Public entry used by the host's dismiss lambda and the back handler; the state arguments must be
 * the same remembered instances that pushFlight writes.
 */
fun dismissZoom(
    displayingScene: AdventScene?,
    scope: CoroutineScope,
    phaseState: MutableState<ZoomPhase>,
    portalTransformState: MutableState<ZoomFlight?>,
    boundsState: MutableState<Rect?>,
    shadowAlphaState: MutableState<Float>,
    onDismissed: () -> Unit,
    portalState: MutableState<PortalState?>,
    scaleState: MutableState<Float>
) {
    dismissZoomInternal(displayingScene, scope, phaseState, portalTransformState, boundsState, shadowAlphaState, onDismissed, portalState, scaleState)
}
fun applyTransform(portal: PortalState?, scope: androidx.compose.ui.graphics.GraphicsLayerScope) {
    applyTransformInternal(portal, scope)
}
fun applyLayer(portal: PortalState?, isTakingOff: Boolean, scope: androidx.compose.ui.graphics.GraphicsLayerScope) {
    applyLayerInternal(portal, isTakingOff, scope)
}
/**
 * Runs the given lambda at once on the caller's thread; the back handler uses it to fire the
 * host's dismiss lambda.
 */
fun invokeCallback(callback: () -> Unit) {
    runCallback(callback)
}
private fun runCallback(function0: () -> Unit) {
    function0()
}
private fun readPortal(portal: MutableState<PortalState?>): PortalState? {
    return portal.value
}
private fun writePortal(portal: MutableState<PortalState?>, portalState: PortalState?) {
    portal.value = portalState
}
private fun readPortalTransform(state: MutableState<ZoomFlight?>): ZoomFlight? {
    return state.value
}
private fun writePortalTransform(state: MutableState<ZoomFlight?>, transform: ZoomFlight?) {
    state.value = transform
}
/**
 * Thin setters over the shared MutableStates; each write is a snapshot state change, so
 * composables and draw blocks reading the state are invalidated.
 */
fun setScale(state: MutableState<Float>, value: Float) { setScaleValue(state, value) }
fun setShadowAlpha(state: MutableState<Float>, value: Float) { setShadowAlphaValue(state, value) }
fun setBounds(state: MutableState<Rect?>, value: Rect?) { setBoundsValue(state, value) }
fun setProgress(state: MutableState<Double>, value: Double) { setProgressValue(state, value) }
fun setStartTime(state: MutableState<Long?>, value: Long?) { setStartTimeValue(state, value) }
fun setPhase(state: MutableState<ZoomPhase>, value: ZoomPhase) { setPhaseValue(state, value) }
fun setPortal(state: MutableState<PortalState?>, value: PortalState?) { writePortal(state, value) }
fun setPortalTransform(state: MutableState<ZoomFlight?>, value: ZoomFlight?) { writePortalTransform(state, value) }
fun getCardRadius(): Dp {
    return cardRadius
}
private fun getScale(scale: MutableState<Float>): Float {
    return scale.value
}
private fun setScaleValue(scale: MutableState<Float>, value: Float) {
    scale.value = value
}
private fun getShadowAlpha(shadowAlpha: MutableState<Float>): Float {
    return shadowAlpha.value
}
private fun setShadowAlphaValue(shadowAlpha: MutableState<Float>, value: Float) {
    shadowAlpha.value = value
}
private fun getBounds(bounds: MutableState<Rect?>): Rect? {
    return bounds.value
}
private fun setBoundsValue(bounds: MutableState<Rect?>, rect: Rect?) {
    bounds.value = rect
}
private fun getPhase(phase: MutableState<ZoomPhase>): ZoomPhase {
    return phase.value
}
private fun getProgress(progress: MutableState<Double>): Double {
    return progress.value
}
private fun setProgressValue(progress: MutableState<Double>, value: Double) {
    progress.value = value
}
private fun getStartTime(startTime: MutableState<Long?>): Long? {
    return startTime.value
}
private fun setStartTimeValue(startTime: MutableState<Long?>, value: Long?) {
    startTime.value = value
}
/**
 * Does nothing while already dismissing or when no scene is shown, so repeated back presses launch
 * one reverse flight at most.
 */
private fun dismissZoomInternal(
    displayingScene: AdventScene?,
    scope: CoroutineScope,
    phaseState: MutableState<ZoomPhase>,
    portalTransformState: MutableState<ZoomFlight?>,
    boundsState: MutableState<Rect?>,
    shadowAlphaState: MutableState<Float>,
    onDismissed: () -> Unit,
    portalState: MutableState<PortalState?>,
    scaleState: MutableState<Float>
) {
    if (getPhase(phaseState) != ZoomPhase.Dismissing && displayingScene != null) {
        // The flight is read before any state changes so the coroutine reverses the same geometry
        // the push used; it is null when the source frame was missing, and dismissFlight then
        // finishes at once.
        val flight = readPortalTransform(portalTransformState)
        // Setting Dismissing first makes a running pushFlight loop return on its next frame
        // instead of overwriting the reverse flight's portal and scale.
        setPhaseValue(phaseState, ZoomPhase.Dismissing)
        // Clearing bounds and shadow alpha removes the OpeningOverlay and the gold glow at the
        // start of the dismissal.
        setBoundsValue(boundsState, null)
        setShadowAlphaValue(shadowAlphaState, 0f)
        scope.launch {
            dismissFlight(flight, onDismissed, portalState, scaleState)
        }
    }
}
private fun setPhaseValue(phase: MutableState<ZoomPhase>, phase2: ZoomPhase) {
    phase.value = phase2
}
@Composable
fun AdventZoomHost(
    displayingScene: AdventScene?,
    sourceFrame: (Int) -> Rect?,
    onDismissed: () -> Unit,
    board: @Composable () -> Unit,
    day: @Composable (AdventScene, Boolean, () -> Unit) -> Unit,
    modifier: Modifier = Modifier
) {
    // Density is captured here and passed down so pixel sizes in pushFlight and the host frame are
    // measured with the same density.
    val palette = adventPalette()
    val contentScope = LocalDensity.current
    val scope = rememberCoroutineScope()
    androidx.compose.foundation.layout.BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        renderBoxWithConstraints(contentScope, displayingScene, sourceFrame, scope, onDismissed, palette, board, day)
    }
}
@Composable
fun BoxWithConstraintsScope.renderBoxWithConstraints(
    contentScope: Density,
    displayingScene: AdventScene?,
    sourceFrame: (Int) -> Rect?,
    scope: CoroutineScope,
    onDismissed: () -> Unit,
    palette: AdventPalette,
    board: @Composable () -> Unit,
    day: @Composable (AdventScene, Boolean, () -> Unit) -> Unit
) {
    boxWithConstraintsContent(contentScope, displayingScene, sourceFrame, scope, onDismissed, palette, board, day)
}
@Composable
private fun BoxWithConstraintsScope.boxWithConstraintsContent(
    contentScope: Density,
    displayingScene: AdventScene?,
    sourceFrame: (Int) -> Rect?,
    scope: CoroutineScope,
    onDismissed: () -> Unit,
    palette: AdventPalette,
    board: @Composable () -> Unit,
    day: @Composable (AdventScene, Boolean, () -> Unit) -> Unit
) {
    // The host rectangle in pixels, from the constraints' maximum size; for 400dp by 800dp at
    // density 2 it is 0,0 to 800,1600. pushFlight uses it as the flight's full-size end.
    val hostFrame = androidx.compose.ui.geometry.Rect(
        left   = 0f,
        top    = 0f,
        right  = with(contentScope) { maxWidth.toPx() },
        bottom = with(contentScope) { maxHeight.toPx() }
    )
    val phaseState = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(ZoomPhase.Settled) }
    val portalState = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(null as PortalState?) }
    val portalTransformState = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(null as ZoomFlight?) }
    val scaleState = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(1f) }
    val shadowAlphaState = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(0f) }
    val boundsState = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(null as Rect?) }
    val progressState = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(0.0) }
    val startTimeState = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(null as Long?) }
    // Keyed on the scene id only, so a different scene cancels the running push and starts a new
    // one, while a change of hostFrame or sourceFrame alone does not restart it.
    androidx.compose.runtime.LaunchedEffect(displayingScene?.id) {
        pushFlight(
            scene                = displayingScene,
            sourceFrame          = sourceFrame,
            contentScope         = contentScope,
            hostFrame            = hostFrame,
            portalState          = portalState,
            portalTransformState = portalTransformState,
            phaseState           = phaseState,
            startTimeState       = startTimeState,
            scaleState           = scaleState,
            shadowAlphaState     = shadowAlphaState,
            boundsState          = boundsState,
            progressState        = progressState
        )
    }
    // The lambda captures the displayingScene of this composition, so the dismissZoom guard checks
    // the scene that was shown when the lambda was built.
    val dismiss: () -> Unit = {
        dismissZoom(displayingScene, scope, phaseState, portalTransformState, boundsState, shadowAlphaState, onDismissed, portalState, scaleState)
    }
    // Back presses are only intercepted while a scene is shown; otherwise the press goes to the
    // next handler.
    BackHandler(enabled = displayingScene != null) { invokeCallback(dismiss) }
    // The portal is read during composition, so every write of a new PortalState recomposes this
    // host and the graphicsLayer blocks below read a fresh value.
    val portal = readPortal(portalState)
    // The board is hidden once the day has fully zoomed in and settled.
    val hideBoard = displayingScene != null &&
        getStartTime(startTimeState) == displayingScene.id &&
        portal == null &&
        getPhase(phaseState) == ZoomPhase.Settled
    Box(modifier = Modifier.fillMaxSize().graphicsLayer { applyLayer(portal, hideBoard, this) }) {
        board()
    }
    // The start marker equals the scene id only after pushFlight has begun for this scene, which
    // keeps the day content and scrim from appearing before the flight's first state is set.
    if (displayingScene != null && getStartTime(startTimeState) == displayingScene.id) {
        if (portal != null) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                drawCardShadow(portal, shadowAlphaState, palette, this)
            }
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { applyScale(portal, scaleState, this) }
                .drawWithContent { drawClipped(portal, this) }
        ) {
            Box(modifier = Modifier.fillMaxSize().graphicsLayer { applyTransform(portal, this) }) {
                // The second argument is true only once the flight has settled with no portal.
                day(displayingScene, getPhase(phaseState) == ZoomPhase.Settled && portal == null, dismiss)
            }
        }
        val bounds = getBounds(boundsState)
        val flight = readPortalTransform(portalTransformState)
        // The overlay appears only during the push of an opening scene, because bounds are set to
        // the shifted rect just for isOpening. It receives elapsed seconds, not the eased value.
        if (bounds != null && flight != null && getPhase(phaseState) == ZoomPhase.Pushing) {
            OpeningOverlay(
                bounds,
                getProgress(progressState),
                portal?.flightTransform ?: PortalTransform.Default,
                Modifier.fillMaxSize()
            )
        }
    }
}
/**
 * Runs the forward zoom for one scene. A null scene, or a missing or zero-width source frame,
 * settles at once with no portal; the animated case loops once per frame until 2.3 s have passed
 * or a dismissal starts.
 */
private suspend fun pushFlight(
    scene: AdventScene?,
    sourceFrame: (Int) -> Rect?,
    contentScope: Density,
    hostFrame: Rect,
    portalState: MutableState<PortalState?>,
    portalTransformState: MutableState<ZoomFlight?>,
    phaseState: MutableState<ZoomPhase>,
    startTimeState: MutableState<Long?>,
    scaleState: MutableState<Float>,
    shadowAlphaState: MutableState<Float>,
    boundsState: MutableState<Rect?>,
    progressState: MutableState<Double>
) {
    if (scene == null) {
        setPortal(portalState, null)
        setPortalTransform(portalTransformState, null)
        setPhase(phaseState, ZoomPhase.Settled)
        return
    }
    val frame = sourceFrame(scene.entry.day)
    if (frame == null || frame.width <= 0f) {
        setPortal(portalState, null)
        setPortalTransform(portalTransformState, null)
        setPhase(phaseState, ZoomPhase.Settled)
        // Recording the id even without a flight lets the host show the day content at once, full
        // size and unclipped.
        setStartTime(startTimeState, scene.id)
        return
    }
    val style = SceneStyle.forScene(scene.entry.scene)
    // Opening scenes start the flight from a card 6% larger than the frame.
    val zoom = if (scene.isOpening) 1.06f else 1.0f
    // The target is a square centred on the frame, sized from the frame's width only, then inset
    // on every side. For a 100px-wide frame, an opening zoom of 1.06 and a 10px inset, the square
    // is 106px wide before inset and 106 − 2·10.6 = 84.8px after.
    val target = Rect(frame.center, 0f)
        .inflate(frame.width * zoom / 2)
        .deflate(with(contentScope) { AdventCardMetrics.inset.toPx() } * zoom)
    // For opening scenes the left edge moves right by cardRadius in pixels, 16px at density 2.
    // shifted becomes the OpeningOverlay's bounds.
    val shift = if (scene.isOpening) with(contentScope) { cardRadius.toPx() } else 0f
    val shifted = Rect(target.left + shift, target.top, target.right, target.bottom)
    val flight = ZoomFlight(
        hostFrame,
        target,
        shifted,
        with(contentScope) { AdventCardMetrics.cornerRadius.toPx() },
        style.baseColor,
        sceneBackdropColor(style, 0f, hostFrame.height)
    )
    setPortalTransform(portalTransformState, flight)
    setPhase(phaseState, ZoomPhase.Pushing)
    // Scale and shadow alpha start at 0 so the day content is invisible and the glow is off on the
    // first frame.
    setScale(scaleState, 0f)
    setShadowAlpha(shadowAlphaState, 0f)
    setPortal(portalState, flight.stateAt(0f))
    setStartTime(startTimeState, scene.id)
    setBounds(boundsState, if (scene.isOpening) shifted else null)
    // The first frame time is the zero point, so elapsed in the loop counts whole frames after the
    // flight is first drawn.
    val startTime = withFrameNanos { it }
    // The zoom runs for 2.3 s; the day content fades in between 0.65 s and 0.9 s.
    while (true) {
        val elapsed = withFrameNanos { frameTime -> (frameTime - startTime) / 1E9 }
        // The phase is checked after each frame wait, so a dismissal started during the wait stops
        // this loop before it writes again.
        if (getPhase(phaseState) == ZoomPhase.Dismissing) return
        setProgress(progressState, elapsed)
        // pushEasing takes the linear fraction of 2.3 s; at 1.15 s it receives 0.5.
        val state = flight.stateAt(ZoomFlight.pushEasing(elapsed / 2.3))
        setPortal(portalState, state)
        // Content alpha stays 0 until 0.65 s and reaches 1 at 0.9 s; at 0.775 s it is (0.775 −
        // 0.65) / 0.25 = 0.5.
        setScale(scaleState, ((elapsed - 0.65) / 0.25).coerceIn(0.0, 1.0).toFloat())
        setShadowAlpha(
            shadowAlphaState,
            if (scene.isOpening) min(1.0, elapsed / 0.65).toFloat() * state.glowAlpha else 0f
        )
        // The final writes replace this frame's values with the settled state: no portal, full
        // opacity, no glow or overlay.
        if (elapsed >= 2.3) {
            setPortal(portalState, null)
            setScale(scaleState, 1f)
            setShadowAlpha(shadowAlphaState, 0f)
            setBounds(boundsState, null)
            setPhase(phaseState, ZoomPhase.Settled)
            return
        }
    }
}
/**
 * Runs the reverse zoom for one second, then clears the portal and calls onDismissed exactly once.
 * A null flight skips the animation.
 */
private suspend fun dismissFlight(
    flight: ZoomFlight?,
    onDismissed: () -> Unit,
    portalState: MutableState<PortalState?>,
    scaleState: MutableState<Float>
) {
    if (flight == null) {
        setPortal(portalState, null)
        onDismissed()
        return
    }
    val startTime = withFrameNanos { it }
    // Reverses the zoom over one second while the day content fades out.
    while (true) {
        // Elapsed seconds divided by the 1 s duration; the loop writes one state per frame until
        // it reaches 1.
        val progress = withFrameNanos { frameTime -> (frameTime - startTime) / 1E9 } / 1.0
        // The eased progress is subtracted from 1, so stateAt goes from its end state at the start
        // of dismissal back to 0 at the end.
        setPortal(portalState, flight.stateAt(1 - ZoomFlight.dismissEasing(progress)))
        // Content stays opaque until 0.8 s, then fades linearly: 0.5 at 0.9 s and 0 at 1.0 s.
        setScale(scaleState, ((1 - progress) / 0.2).coerceIn(0.0, 1.0).toFloat())
        // The portal is cleared before onDismissed so the host stops clipping and transforming
        // when the scene is removed.
        if (progress >= 1.0) {
            setPortal(portalState, null)
            onDismissed()
            return
        }
    }
}
