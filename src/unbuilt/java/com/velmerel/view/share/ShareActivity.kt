package com.velmerel.view.share

import android.content.Context
import android.util.Size
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.painter.Painter
import com.velmerel.managers.Analytics
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.managers.ShareSocialParams
import com.velmerel.managers.ShareTextBuilder
import com.velmerel.managers.SnackbarManager
import com.velmerel.widgets.usecases.PinToWidgetUseCase
import app.model.misc.ActionType
import app.model.misc.ActionTypeMapper
import app.model.misc.BackgroundType
import app.resources.DrawableIds
import com.velmerel.vocabulary.R.string as StringIds
import app.chat.quotereport.ActivityRecordSummaryMapper
import app.chat.quotereport.ReportQuoteAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.collections.CollectionRepository
import tn.Theme2
import app.screen.toAnalyticsValue
import app.screen.withoutNullValues

private fun ShareActivity.pinWidget(
    context: Context,
    hasClickedArea: MutableState<Boolean>,
) {
    PinToWidgetUseCase.initialize(context)
    // The state takes whatever pinQuote returns, so a false result clears it.
    hasClickedArea.value = PinToWidgetUseCase.pinQuote(quote)
}

private suspend fun ShareActivity.checkResult(
    hasAddedToFavs: MutableState<Boolean>,
) {
    // The favorite lookup runs on Dispatchers.Default, and the state is written after withContext
    // returns on the caller's dispatcher.
    val isLiked = withContext(Dispatchers.Default) {
        CollectionRepository.contains(quote)
    }
    hasAddedToFavs.value = isLiked
}

private suspend fun ShareActivity.instagramShare(
    backgroundType: BackgroundType,
    isExportAds: Boolean,
    context: Context,
    originalSize: Size,
    customPhoto: Painter?,
    isLight: MutableState<Boolean>,
    scale: MutableState<Float>,
    accentColor: MutableState<Int>,
) {
    // The last argument is the caller's backgroundType, while shareToApp passes
    // BackgroundType.image there and saveImage passes none.
    storeImageAndGetFile(
        backgroundType,
        isExportAds,
        context,
        originalSize,
        this,
        customPhoto,
        isLight,
        scale,
        accentColor,
        backgroundType).onSuccess {
        ShareTextBuilder.shareToSocial(
            this,
            ShareSocialParams(
                ActionTypeMapper.toSocialApp(ActionType.Instagram),
                it,
                quoteText,
                quote
            )
        )
        // Set only when the image was stored; a failed store leaves shownAndThen unchanged.
        shownAndThen = true
    }
}

private suspend fun ShareActivity.shareToApp(
    backgroundType: BackgroundType,
    isExportAds: Boolean,
    context: Context,
    originalSize: Size,
    text: String,
    customPhoto: Painter?,
    isLight: MutableState<Boolean>,
    scale: MutableState<Float>,
    accentColor: MutableState<Int>,
) {
    storeImageAndGetFile(
        backgroundType,
        isExportAds,
        context,
        originalSize,
        this,
        customPhoto,
        isLight,
        scale,
        accentColor,
        BackgroundType.image).mapCatching {
        // mapCatching turns an exception from shareImage into a failed Result instead of letting
        // it propagate.
        ShareTextBuilder.shareImage(
            context,
            text,
            it
        )
    }
}

private suspend fun ShareActivity.saveImage(
    backgroundType: BackgroundType,
    isExportAds: Boolean,
    context: Context,
    originalSize: Size,
    customPhoto: Painter?,
    isSaved: MutableState<Boolean>,
    isLight: MutableState<Boolean>,
    scale: MutableState<Float>,
    accentColor: MutableState<Int>,
) {
    storeImageAndGetFile(
        backgroundType,
        isExportAds,
        context,
        originalSize,
        this,
        customPhoto,
        isLight,
        scale,
        accentColor).mapCatching {
        // getOrThrow turns a failed gallery save into a failure of mapCatching, so the onSuccess
        // step below is skipped.
        ShareTextBuilder.saveToGallery(
            context,
            it,
            !isExportAds
        ).getOrThrow()
    }.onSuccess {
        // The saved confirmation appears only for ad exports; when isExportAds is false,
        // saveToGallery receives true as its third argument instead.
        if (isExportAds) {
            showSuccessDrawable(context, isSaved, StringIds.imageSaved, DrawableIds.checkmark)
        }
    }
}

private suspend fun ShareActivity.quoteReport(
    actionType: ActionType,
    reason: Theme2,
    context: Context
) {

    ReportQuoteAction(actionType).flagQuote(quote, reason, source, origin)
    // A snackbar is queued only when the mapper returns a message for this action type.
    ActionTypeMapper.toSnackbarValue(actionType, context)?.also {
        SnackbarManager.addMessage(it)
    }

    // Finishes only after the quote is flagged and any message is queued.
    finishActivityWithTransition()
}

// Clears the loading flag once loading is done, also when it fails.
private suspend fun ShareActivity.loadingGuard() {
    try {
        loadShareData()
    } finally {
        isLoading = false
    }
}

private suspend fun ShareActivity.authorInfo() {
    val (url, hasAuthor) = ActivityRecordSummaryMapper().getAuthorInfo(quote)

    QuoteNotificationIntents.openUrl(this, url)

    Analytics.logEvent(
        " About this author",
        withoutNullValues(
            mapOf(
                "URL" to url,
                "Author" to hasAuthor.toAnalyticsValue(),
                "Origin" to origin
            )
        )
    )
}
