package com.pelsaren.czidisplay.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the page of the extra "url", titled with the extra "title".
 */
class WebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        title = intent.getStringExtra("title")
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url")!!)
    }
}
