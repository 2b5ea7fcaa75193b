/*
 * On each click, builds a mailto send intent to supportEmail with the current mailSubject and
 * extraText, stores it in intent and hands it to mailIntent, so mailSubject has to be set before
 * the click.
 */
package app.analytics

import android.content.Intent
import android.net.Uri
import android.view.View

class MailIntentClickListener(private val supportEmail: String, private val extraText: String, private val mailIntent: (Intent) -> Unit): View.OnClickListener {
    var intent = Intent()
        private set

    var mailSubject = ""
        set

    override fun onClick(v: View?) {
        intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
            putExtra(Intent.EXTRA_SUBJECT, mailSubject)
            putExtra(Intent.EXTRA_TEXT, extraText)
        }
        mailIntent(intent)
    }
}
