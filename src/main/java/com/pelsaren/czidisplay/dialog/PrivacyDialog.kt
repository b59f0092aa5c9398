/*
 * Shows a non-cancellable dialog whose body text carries two tappable links and two buttons whose
 * actions are handed to optional listeners. onCreate sets the layout first, then
 * createLoadingDialog finds views in it, so the call order matters. Each link opens WebActivity
 * with a "url" and a "title" extra.
 */
package com.pelsaren.czidisplay.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.pelsaren.czidisplay.R
import com.pelsaren.czidisplay.activity.WebActivity

class PrivacyDialog(context: Context) : Dialog(context){
    private lateinit var mContext: Context
    /**
     * Both listeners are nullable, so a tap on a button with no listener set has no effect;
     * neither button dismisses the dialog itself.
     */
    var onSureClickListener: OnSureClickListener? = null
    var onCancelClickListener: OnCancelClickListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = context
        setContentView(R.layout.dialog_privacy)
        createLoadingDialog()
    }
    /**
     * Must run after setContentView, because findViewById returns null before the layout exists.
     */
    fun createLoadingDialog() {
        val content = context.getString(R.string.privacy)

        val style = SpannableStringBuilder(content)

        // 设置部分文字点击事件
        findViewById<TextView>(R.id.content_tv).movementMethod = LinkMovementMethod.getInstance()

        val userClick = UserClick()
        val privacyClick = PrivacyClick()

        // Span ends are exclusive, so this span covers indices 58 to 63 (six characters) and the
        // next covers 65 to 70; the string resource must be at least 71 characters long or setSpan
        // throws.
        style.setSpan(userClick, 58, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(privacyClick, 65, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.content_tv).text = style
        findViewById<TextView>(R.id.agree_tv).setOnClickListener {
            onSureClickListener?.sure()
        }
        findViewById<TextView>(R.id.disagree_tv).setOnClickListener {
            onCancelClickListener?.cancel()
        }
        // With both flags off, neither the back key nor an outside touch can close the dialog, so
        // it stays open until the caller dismisses it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    interface OnSureClickListener {
        fun sure()
    }
    interface OnCancelClickListener {
        fun cancel()
    }
    private class UserClick: ClickableSpan() {

        override fun onClick(widget: View) {
            val intent = Intent(widget.context, WebActivity::class.java)
            intent.putExtra("url", "https://dev.company.example/after-sale/#/wisdom-audio-agree")
            intent.putExtra("title", widget.context.getString(R.string.user_agreement))
            widget.context.startActivity(intent)
        }

        /**
         * Replaces the default link styling without calling super, so the text gets this fixed
         * color and no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#4CA7FF")
        }

    }

    private class PrivacyClick: ClickableSpan() {

        override fun onClick(widget: View) {
            val intent = Intent(widget.context, WebActivity::class.java)
            intent.putExtra("url", "https://dev.company.example/after-sale/#/treaty")
            intent.putExtra("title", widget.context.getString(R.string.privacy_policy))
            widget.context.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#4CA7FF")
        }

    }
}
