/*
 * Steers in-page navigation in a WebView. Links to the app's own host open through an ACTION_VIEW
 * intent limited to this package. Every other URL is passed through UrlRouter.route, and the
 * result is loaded in the same view instead of the original.
 */
package app.webview

import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.res.ResourceIds
import urls.UrlLocalizer as UrlRouter

class LinkInterceptingWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // When the request, its URL or the view's context is missing, the default WebViewClient
        // behaviour decides.
        if (request == null) return super.shouldOverrideUrlLoading(view, request as WebResourceRequest?)
        val uri = request.url ?: return super.shouldOverrideUrlLoading(view, request)
        val context = view?.context ?: return super.shouldOverrideUrlLoading(view, request)

        // Links to the app's own host are handed to the app itself
        if (uri.host == context.getString(ResourceIds.appLinkHost)) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName)
            )
            // Returning true stops the WebView from loading the original URL itself.
            return true
        }

        val url = uri.toString()

        val result = UrlRouter.route(context, url)
        view.loadUrl(result)
        return true
    }
}
